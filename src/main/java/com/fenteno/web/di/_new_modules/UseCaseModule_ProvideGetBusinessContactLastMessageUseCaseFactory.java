/*
 * Builds an IGetBusinessContactLastMessageUseCase from the UseCaseModule and an
 * IP2PMessageLocalStorage. get() resolves the storage provider, then the static method asks the
 * module for the use case and passes the result through Preconditions.checkNotNullFromProvides.
 * The constructor and create only store the module and provider, so the storage is fetched lazily,
 * once per get() call.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactlastmessage.IGetBusinessContactLastMessageUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetBusinessContactLastMessageUseCaseFactory implements Provider<IGetBusinessContactLastMessageUseCase> {
  private final UseCaseModule module;

  private final Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider;

  public UseCaseModule_ProvideGetBusinessContactLastMessageUseCaseFactory(UseCaseModule module,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    this.module = module;
    this.p2pMessageLocalStorageProvider = p2pMessageLocalStorageProvider;
  }

  @Override
  public IGetBusinessContactLastMessageUseCase get() {
    return provideGetBusinessContactLastMessageUseCase(module,
        p2pMessageLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetBusinessContactLastMessageUseCaseFactory create(UseCaseModule module,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    return new UseCaseModule_ProvideGetBusinessContactLastMessageUseCaseFactory(module,
        p2pMessageLocalStorageProvider);
  }

  public static IGetBusinessContactLastMessageUseCase provideGetBusinessContactLastMessageUseCase(UseCaseModule instance,
      IP2PMessageLocalStorage p2pMessageLocalStorage) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // caller of get() gets a non-null use case or an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideGetBusinessContactLastMessageUseCase(p2pMessageLocalStorage));
  }
}
