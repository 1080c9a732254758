/*
 * Supplies an IVoiceRecordRepository built by RepositoryModule.provideVoiceRecordRepository from a
 * single database service, which get() resolves from its provider on each call. The static create
 * and provide methods follow the same pattern as the other repository factories. A null result is
 * rejected with a NullPointerException.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideVoiceRecordRepositoryFactory implements Provider<IVoiceRecordRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideVoiceRecordRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IVoiceRecordRepository get() {
    // Nothing is cached, so each call resolves the database provider and runs the module method
    // again.
    return provideVoiceRecordRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideVoiceRecordRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideVoiceRecordRepositoryFactory(module, dbServiceProvider);
  }

  public static IVoiceRecordRepository provideVoiceRecordRepository(RepositoryModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideVoiceRecordRepository(dbService));
  }
}
