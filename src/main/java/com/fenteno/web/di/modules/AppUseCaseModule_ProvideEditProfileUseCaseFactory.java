/*
 * Supplies an IEditProfileUseCase that AppUseCaseModule builds from a ProfileRepository. Each
 * get() resolves the repository from its provider and passes it through the static helper, which
 * calls the module and rejects a null result. No result is kept here, so each get() calls the
 * module again.
 */
package com.fenteno.web.di.modules;

import connect.core.data.repository.ProfileRepository;
import connect.core.domain.usecase.IEditProfileUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppUseCaseModule_ProvideEditProfileUseCaseFactory implements Provider<IEditProfileUseCase> {
  private final AppUseCaseModule module;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public AppUseCaseModule_ProvideEditProfileUseCaseFactory(AppUseCaseModule module,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.module = module;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public IEditProfileUseCase get() {
    // The repository is resolved per call, so this factory never holds one itself.
    return provideEditProfileUseCase(module, profileRepositoryProvider.get());
  }

  public static AppUseCaseModule_ProvideEditProfileUseCaseFactory create(AppUseCaseModule module,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new AppUseCaseModule_ProvideEditProfileUseCaseFactory(module, profileRepositoryProvider);
  }

  public static IEditProfileUseCase provideEditProfileUseCase(AppUseCaseModule instance,
      ProfileRepository profileRepository) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEditProfileUseCase(profileRepository));
  }
}
