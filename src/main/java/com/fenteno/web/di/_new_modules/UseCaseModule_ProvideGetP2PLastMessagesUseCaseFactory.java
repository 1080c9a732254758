/*
 * Creates an IGetP2PLastMessagesUseCase lazily from an IP2PMessageLocalStorage. get() fetches the
 * storage from its provider and hands it, along with the UseCaseModule, to the static
 * provideGetP2PLastMessagesUseCase, which delegates to the module and refuses a null use case.
 * create and the constructor keep references only.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages.IGetP2PLastMessagesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetP2PLastMessagesUseCaseFactory implements Provider<IGetP2PLastMessagesUseCase> {
  private final UseCaseModule module;

  private final Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider;

  public UseCaseModule_ProvideGetP2PLastMessagesUseCaseFactory(UseCaseModule module,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    this.module = module;
    this.p2pMessageLocalStorageProvider = p2pMessageLocalStorageProvider;
  }

  @Override
  public IGetP2PLastMessagesUseCase get() {
    // One storage lookup and one module call per invocation; nothing is kept between calls.
    return provideGetP2PLastMessagesUseCase(module, p2pMessageLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetP2PLastMessagesUseCaseFactory create(UseCaseModule module,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    return new UseCaseModule_ProvideGetP2PLastMessagesUseCaseFactory(module,
        p2pMessageLocalStorageProvider);
  }

  public static IGetP2PLastMessagesUseCase provideGetP2PLastMessagesUseCase(UseCaseModule instance,
      IP2PMessageLocalStorage p2pMessageLocalStorage) {
    // Throws NullPointerException when the module returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetP2PLastMessagesUseCase(p2pMessageLocalStorage));
  }
}
