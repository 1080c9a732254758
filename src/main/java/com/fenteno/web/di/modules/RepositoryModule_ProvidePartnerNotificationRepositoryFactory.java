/*
 * Supplies an IPartnerNotificationRepository made by RepositoryModule from one DatabaseService,
 * which is resolved through a Provider each time the repository is requested.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidePartnerNotificationRepositoryFactory implements Provider<IPartnerNotificationRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  /**
   * Only stores the module and provider; no work happens until get().
   */
  public RepositoryModule_ProvidePartnerNotificationRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  /**
   * Delegates to the static method with a freshly resolved database service, so repeated calls
   * repeat the module call.
   */
  @Override
  public IPartnerNotificationRepository get() {
    return providePartnerNotificationRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvidePartnerNotificationRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvidePartnerNotificationRepositoryFactory(module, dbServiceProvider);
  }

  public static IPartnerNotificationRepository providePartnerNotificationRepository(
      RepositoryModule instance, DatabaseService dbService) {
    // A null from the module method raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.providePartnerNotificationRepository(dbService));
  }
}
