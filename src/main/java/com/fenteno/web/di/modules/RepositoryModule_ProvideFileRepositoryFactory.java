/*
 * Produces an IFileRepository from an Android Context, the database service, the XMPP service and
 * the API service, each obtained from its own Provider. get() resolves the four inputs and hands
 * them to the static provideFileRepository, which calls RepositoryModule and rejects a null
 * result. The resulting repository type is itself an input of the P2P messages and partner report
 * factories in this package.
 */
package com.fenteno.web.di.modules;

import android.content.Context;

import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideFileRepositoryFactory implements Provider<IFileRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ConnectApiService> apiServiceProvider;

  /**
   * Keeps the four providers but queries none of them here, so any exception from them surfaces on
   * the first get() rather than at construction.
   */
  public RepositoryModule_ProvideFileRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<XmppService> xmppServiceProvider, Provider<ConnectApiService> apiServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Context is resolved first and the API service last, matching the module method's parameter
   * order. Each call leads to a new call of the module method.
   */
  @Override
  public IFileRepository get() {
    return provideFileRepository(module, contextProvider.get(), dbServiceProvider.get(), xmppServiceProvider.get(), apiServiceProvider.get());
  }

  public static RepositoryModule_ProvideFileRepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<XmppService> xmppServiceProvider, Provider<ConnectApiService> apiServiceProvider) {
    return new RepositoryModule_ProvideFileRepositoryFactory(module, contextProvider, dbServiceProvider, xmppServiceProvider, apiServiceProvider);
  }

  public static IFileRepository provideFileRepository(RepositoryModule instance, Context context,
      DatabaseService dbService, XmppService xmppService, ConnectApiService apiService) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFileRepository(context, dbService, xmppService, apiService));
  }
}
