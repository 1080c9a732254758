/*
 * Creates an IGetColleagueLastMessageUseCase lazily: get() asks the stored provider for an
 * IP2PMessageLocalStorage and forwards it with the UseCaseModule to the static
 * provideGetColleagueLastMessageUseCase. That static method delegates to the module and
 * null-checks what comes back. Nothing is cached, so each get() call fetches the storage again and
 * asks the module again.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.IGetColleagueLastMessageUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetColleagueLastMessageUseCaseFactory implements Provider<IGetColleagueLastMessageUseCase> {
  private final UseCaseModule module;

  private final Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider;

  public UseCaseModule_ProvideGetColleagueLastMessageUseCaseFactory(UseCaseModule module,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    this.module = module;
    this.p2pMessageLocalStorageProvider = p2pMessageLocalStorageProvider;
  }

  @Override
  public IGetColleagueLastMessageUseCase get() {
    return provideGetColleagueLastMessageUseCase(module, p2pMessageLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetColleagueLastMessageUseCaseFactory create(UseCaseModule module,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    return new UseCaseModule_ProvideGetColleagueLastMessageUseCaseFactory(module,
        p2pMessageLocalStorageProvider);
  }

  public static IGetColleagueLastMessageUseCase provideGetColleagueLastMessageUseCase(UseCaseModule instance,
      IP2PMessageLocalStorage p2pMessageLocalStorage) {
    // If the module hands back null, checkNotNullFromProvides throws rather than letting null
    // reach the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideGetColleagueLastMessageUseCase(p2pMessageLocalStorage));
  }
}
