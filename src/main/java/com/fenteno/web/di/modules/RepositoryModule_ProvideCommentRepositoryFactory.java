/*
 * Creates an ICommentRepository from three providers (database, agent repository, XMPP service)
 * plus a RepositoryModule. get resolves each provider afresh and delegates to the static helper,
 * which forbids a null result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.comment.ICommentRepository;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideCommentRepositoryFactory implements Provider {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  public RepositoryModule_ProvideCommentRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  @Override
  public ICommentRepository get() {
    // Arguments are resolved in database, agent, XMPP order; if any provider throws, the module
    // method is never reached.
    return provideCommentRepository(module, dbServiceProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get());
  }

  public static RepositoryModule_ProvideCommentRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    // Thin static wrapper over the constructor, with no validation.
    return new RepositoryModule_ProvideCommentRepositoryFactory(module, dbServiceProvider, agentRepositoryProvider, xmppServiceProvider);
  }

  public static ICommentRepository provideCommentRepository(RepositoryModule instance,
      DatabaseService dbService, IAgentRepository agentRepository, XmppService xmppService) {
    // The module's return value must be non-null, or this throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentRepository(dbService, agentRepository, xmppService));
  }
}
