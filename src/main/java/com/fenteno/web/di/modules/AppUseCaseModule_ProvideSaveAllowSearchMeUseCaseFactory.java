/*
 * Supplies an ISaveAllowSearchMeUseCase that AppUseCaseModule builds from a ProfileRepository.
 * Each get() resolves the repository from its provider, then passes it through the static helper,
 * which calls the module and rejects a null result. Nothing is cached, so every get() runs the
 * module method afresh.
 */
package com.fenteno.web.di.modules;

import connect.core.data.repository.ProfileRepository;
import connect.core.domain.usecase.ISaveAllowSearchMeUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppUseCaseModule_ProvideSaveAllowSearchMeUseCaseFactory implements Provider<ISaveAllowSearchMeUseCase> {
  private final AppUseCaseModule module;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public AppUseCaseModule_ProvideSaveAllowSearchMeUseCaseFactory(AppUseCaseModule module,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.module = module;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public ISaveAllowSearchMeUseCase get() {
    // The repository is resolved at call time and passed straight on; it is not stored in this
    // factory.
    return provideSaveAllowSearchMeUseCase(module, profileRepositoryProvider.get());
  }

  public static AppUseCaseModule_ProvideSaveAllowSearchMeUseCaseFactory create(
      AppUseCaseModule module, Provider<ProfileRepository> profileRepositoryProvider) {
    return new AppUseCaseModule_ProvideSaveAllowSearchMeUseCaseFactory(module, profileRepositoryProvider);
  }

  public static ISaveAllowSearchMeUseCase provideSaveAllowSearchMeUseCase(AppUseCaseModule instance,
      ProfileRepository profileRepository) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSaveAllowSearchMeUseCase(profileRepository));
  }
}
