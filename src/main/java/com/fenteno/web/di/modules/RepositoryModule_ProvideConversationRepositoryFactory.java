/*
 * Supplies an IConversationRecordRepository from a single DatabaseService provider and a
 * RepositoryModule. Each get reads the provider again and passes the value through the module
 * method and a non-null check.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.conversationrecord.IConversationRecordRepository;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideConversationRepositoryFactory implements Provider {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideConversationRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IConversationRecordRepository get() {
    // One provider lookup per call; the repository is not cached, so repeated calls return
    // whatever the module produces each time.
    return provideConversationRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideConversationRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider) {
    // No checks; a null provider fails only when get dereferences it.
    return new RepositoryModule_ProvideConversationRepositoryFactory(module, dbServiceProvider);
  }

  public static IConversationRecordRepository provideConversationRepository(RepositoryModule instance,
      DatabaseService dbService) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideConversationRepository(dbService));
  }
}
