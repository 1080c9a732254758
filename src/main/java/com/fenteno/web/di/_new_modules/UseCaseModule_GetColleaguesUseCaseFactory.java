/*
 * Supplies the colleagues use case from a single colleague storage, which is resolved in get() and
 * passed to the module method. The null check on the module's return value sits in the static
 * method, so it applies on every path.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getcolleagues.IGetColleaguesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetColleaguesUseCaseFactory implements Provider<IGetColleaguesUseCase> {
  private final UseCaseModule module;

  private final Provider<IColleagueLocalStorage> colleagueLocalStorageProvider;

  public UseCaseModule_GetColleaguesUseCaseFactory(UseCaseModule module,
      Provider<IColleagueLocalStorage> colleagueLocalStorageProvider) {
    this.module = module;
    this.colleagueLocalStorageProvider = colleagueLocalStorageProvider;
  }

  @Override
  public IGetColleaguesUseCase get() {
    // The provider is asked again on each call; nothing from an earlier call is reused here.
    return getColleaguesUseCase(module, colleagueLocalStorageProvider.get());
  }

  public static UseCaseModule_GetColleaguesUseCaseFactory create(UseCaseModule module,
      Provider<IColleagueLocalStorage> colleagueLocalStorageProvider) {
    return new UseCaseModule_GetColleaguesUseCaseFactory(module, colleagueLocalStorageProvider);
  }

  public static IGetColleaguesUseCase getColleaguesUseCase(UseCaseModule instance,
      IColleagueLocalStorage colleagueLocalStorage) {
    // A null return from the module raises a NullPointerException here rather than later in the
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.getColleaguesUseCase(colleagueLocalStorage));
  }
}
