/*
 * Supplies an IGetDepartmentNameUseCase on demand from an IDepartmentLocalStorage. get() obtains
 * the storage from its provider and routes it through the static provideGetDepartmentNameUseCase,
 * which calls the UseCaseModule and null-checks the use case. create wraps the constructor, and
 * both just record the module and provider.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getdepartmentname.IGetDepartmentNameUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetDepartmentNameUseCaseFactory implements Provider<IGetDepartmentNameUseCase> {
  private final UseCaseModule module;

  private final Provider<IDepartmentLocalStorage> departmentLocalStorageProvider;

  public UseCaseModule_ProvideGetDepartmentNameUseCaseFactory(UseCaseModule module,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider) {
    this.module = module;
    this.departmentLocalStorageProvider = departmentLocalStorageProvider;
  }

  @Override
  public IGetDepartmentNameUseCase get() {
    // The storage provider is resolved here, on each call, rather than at construction time.
    return provideGetDepartmentNameUseCase(module, departmentLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetDepartmentNameUseCaseFactory create(UseCaseModule module,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider) {
    return new UseCaseModule_ProvideGetDepartmentNameUseCaseFactory(module,
        departmentLocalStorageProvider);
  }

  public static IGetDepartmentNameUseCase provideGetDepartmentNameUseCase(UseCaseModule instance,
      IDepartmentLocalStorage departmentLocalStorage) {
    // Throws NullPointerException instead of returning null if the module produces nothing.
    return Preconditions.checkNotNullFromProvides(instance.provideGetDepartmentNameUseCase(departmentLocalStorage));
  }
}
