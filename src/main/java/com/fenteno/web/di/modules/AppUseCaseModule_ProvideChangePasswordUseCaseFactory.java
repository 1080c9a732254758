/*
 * Supplies an IChangePasswordUseCase that AppUseCaseModule builds on top of a ProfileRepository.
 * Each get() resolves the repository from its provider and hands it to the static helper, which
 * calls the module and rejects a null result. The factory keeps no result, so every get() runs the
 * module method again.
 */
package com.fenteno.web.di.modules;

import connect.core.data.repository.ProfileRepository;
import connect.core.domain.usecase.IChangePasswordUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppUseCaseModule_ProvideChangePasswordUseCaseFactory implements Provider<IChangePasswordUseCase> {
  private final AppUseCaseModule module;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public AppUseCaseModule_ProvideChangePasswordUseCaseFactory(AppUseCaseModule module,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.module = module;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public IChangePasswordUseCase get() {
    // The repository is requested from its provider only at this point, never during construction.
    return provideChangePasswordUseCase(module, profileRepositoryProvider.get());
  }

  public static AppUseCaseModule_ProvideChangePasswordUseCaseFactory create(
      AppUseCaseModule module, Provider<ProfileRepository> profileRepositoryProvider) {
    return new AppUseCaseModule_ProvideChangePasswordUseCaseFactory(module, profileRepositoryProvider);
  }

  public static IChangePasswordUseCase provideChangePasswordUseCase(AppUseCaseModule instance,
      ProfileRepository profileRepository) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideChangePasswordUseCase(profileRepository));
  }
}
