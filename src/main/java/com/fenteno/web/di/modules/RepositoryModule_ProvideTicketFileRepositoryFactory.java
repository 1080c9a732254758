/*
 * Supplies an ITicketFileRepository by passing a database service and an XMPP service, resolved
 * from their providers on each get(), to RepositoryModule.provideTicketFileRepository. Unlike the
 * ticket history and tickets factories, it needs no connect API service or other repository. A
 * null result is rejected.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideTicketFileRepositoryFactory implements Provider<ITicketFileRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  public RepositoryModule_ProvideTicketFileRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider, Provider<XmppService> xmppServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  @Override
  public ITicketFileRepository get() {
    // The database provider is resolved before the XMPP provider. Nothing is cached, so each call
    // invokes the module method again.
    return provideTicketFileRepository(module, dbServiceProvider.get(), xmppServiceProvider.get());
  }

  public static RepositoryModule_ProvideTicketFileRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider, Provider<XmppService> xmppServiceProvider) {
    return new RepositoryModule_ProvideTicketFileRepositoryFactory(module, dbServiceProvider, xmppServiceProvider);
  }

  public static ITicketFileRepository provideTicketFileRepository(RepositoryModule instance,
      DatabaseService dbService, XmppService xmppService) {
    // A null from the module method raises a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketFileRepository(dbService, xmppService));
  }
}
