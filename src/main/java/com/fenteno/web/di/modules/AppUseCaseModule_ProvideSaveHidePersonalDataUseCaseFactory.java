/*
 * Supplies an ISaveHidePersonalDataUseCase that AppUseCaseModule builds from a ProfileRepository.
 * Each get() resolves the repository from its provider and passes it to the static helper, which
 * calls the module and rejects a null result. The factory stores no result, so every get() runs
 * the module method again.
 */
package com.fenteno.web.di.modules;

import connect.core.data.repository.ProfileRepository;
import connect.core.domain.usecase.ISaveHidePersonalDataUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppUseCaseModule_ProvideSaveHidePersonalDataUseCaseFactory implements Provider<ISaveHidePersonalDataUseCase> {
  private final AppUseCaseModule module;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public AppUseCaseModule_ProvideSaveHidePersonalDataUseCaseFactory(AppUseCaseModule module,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.module = module;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public ISaveHidePersonalDataUseCase get() {
    // The repository is fetched from its provider on every call instead of once, so this class
    // never holds a repository itself.
    return provideSaveHidePersonalDataUseCase(module, profileRepositoryProvider.get());
  }

  public static AppUseCaseModule_ProvideSaveHidePersonalDataUseCaseFactory create(
      AppUseCaseModule module, Provider<ProfileRepository> profileRepositoryProvider) {
    return new AppUseCaseModule_ProvideSaveHidePersonalDataUseCaseFactory(module, profileRepositoryProvider);
  }

  public static ISaveHidePersonalDataUseCase provideSaveHidePersonalDataUseCase(
      AppUseCaseModule instance, ProfileRepository profileRepository) {
    // A null from the module method is turned into a NullPointerException, so callers never see
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideSaveHidePersonalDataUseCase(profileRepository));
  }
}
