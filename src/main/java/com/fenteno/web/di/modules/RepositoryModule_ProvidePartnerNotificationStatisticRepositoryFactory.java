/*
 * Supplies an IPartnerNotificationStatisticRepository that RepositoryModule builds from the API
 * service and the database service. get() obtains both from their Providers, API first, and
 * forwards them to the static method, which performs the module call and the null check. Unlike
 * the plain partner notification factory, this one also needs the API service.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidePartnerNotificationStatisticRepositoryFactory implements Provider<IPartnerNotificationStatisticRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> apiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvidePartnerNotificationStatisticRepositoryFactory(
      RepositoryModule module, Provider<ConnectApiService> apiServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  /**
   * Each invocation re-resolves both services and calls the module again, because this class keeps
   * no instance of its own.
   */
  @Override
  public IPartnerNotificationStatisticRepository get() {
    return providePartnerNotificationStatisticRepository(module, apiServiceProvider.get(), dbServiceProvider.get());
  }

  public static RepositoryModule_ProvidePartnerNotificationStatisticRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> apiServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvidePartnerNotificationStatisticRepositoryFactory(module, apiServiceProvider, dbServiceProvider);
  }

  public static IPartnerNotificationStatisticRepository providePartnerNotificationStatisticRepository(
      RepositoryModule instance, ConnectApiService apiService, DatabaseService dbService) {
    // Turns a null result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePartnerNotificationStatisticRepository(apiService, dbService));
  }
}
