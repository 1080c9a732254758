/*
 * Builds the business-contact-with-last-message use case by taking one business contact storage
 * and one peer message storage from their providers and handing both to the module's factory
 * method. The constructor and create only keep the providers, so nothing is fetched until get()
 * runs. The factory caches nothing, and each get() calls the module again. The static helper holds
 * the null check, so get() and direct callers both refuse a null result.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage.IGetBusinessContactWithLastMessageUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetBusinessContactWithLastMessageFactory implements Provider<IGetBusinessContactWithLastMessageUseCase> {
  /**
   * The same module instance serves every get() call, so any state it holds is shared across them.
   */
  private final UseCaseModule module;

  private final Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider;

  private final Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider;

  public UseCaseModule_GetBusinessContactWithLastMessageFactory(UseCaseModule module,
      Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    this.module = module;
    this.businessContactLocalStorageProvider = businessContactLocalStorageProvider;
    this.p2pMessageLocalStorageProvider = p2pMessageLocalStorageProvider;
  }

  @Override
  public IGetBusinessContactWithLastMessageUseCase get() {
    // Arguments are evaluated left to right, so the contact storage is requested first; if either
    // provider throws, the module method never runs.
    return getBusinessContactWithLastMessage(module, businessContactLocalStorageProvider.get(), p2pMessageLocalStorageProvider.get());
  }

  public static UseCaseModule_GetBusinessContactWithLastMessageFactory create(UseCaseModule module,
      Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    // Only wraps the providers, so a provider that would fail is not noticed until get().
    return new UseCaseModule_GetBusinessContactWithLastMessageFactory(module, businessContactLocalStorageProvider, p2pMessageLocalStorageProvider);
  }

  public static IGetBusinessContactWithLastMessageUseCase getBusinessContactWithLastMessage(UseCaseModule instance,
      IBusinessContactLocalStorage businessContactLocalStorage,
      IP2PMessageLocalStorage p2pMessageLocalStorage) {
    // Throws a NullPointerException when the module returns null, so a null use case never reaches
    // a consumer.
    return Preconditions.checkNotNullFromProvides(instance.getBusinessContactWithLastMessage(businessContactLocalStorage, p2pMessageLocalStorage));
  }
}
