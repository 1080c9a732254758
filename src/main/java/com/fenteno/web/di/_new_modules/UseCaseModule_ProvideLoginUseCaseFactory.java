/*
 * Builds the login use case from an auth remote storage and a current user local storage. get()
 * asks the two providers for one instance each and passes both, in that order, to the module's
 * provide method. A null result from that method is rejected, and nothing is cached between calls.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.login.ILoginUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideLoginUseCaseFactory implements Provider<ILoginUseCase> {
  private final UseCaseModule module;

  /**
   * Remote dependency; it is read first in get(), before the local storage.
   */
  private final Provider<IAuthRemoteStorage> authRemoteStorageProvider;

  /**
   * Local dependency; its provider is only asked after the remote one has returned.
   */
  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  public UseCaseModule_ProvideLoginUseCaseFactory(UseCaseModule module,
      Provider<IAuthRemoteStorage> authRemoteStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    this.module = module;
    this.authRemoteStorageProvider = authRemoteStorageProvider;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
  }

  @Override
  public ILoginUseCase get() {
    // Java evaluates the arguments left to right, so if the auth provider throws, the current user
    // provider is never called and the module is not reached.
    return provideLoginUseCase(module, authRemoteStorageProvider.get(), currentUserLocalStorageProvider.get());
  }

  /**
   * Equivalent to the constructor; it only stores references and resolves nothing.
   */
  public static UseCaseModule_ProvideLoginUseCaseFactory create(UseCaseModule module,
      Provider<IAuthRemoteStorage> authRemoteStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    return new UseCaseModule_ProvideLoginUseCaseFactory(module, authRemoteStorageProvider, currentUserLocalStorageProvider);
  }

  public static ILoginUseCase provideLoginUseCase(UseCaseModule instance,
      IAuthRemoteStorage authRemoteStorage, ICurrentUserLocalStorage currentUserLocalStorage) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so a null
    // login use case is never returned.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginUseCase(authRemoteStorage, currentUserLocalStorage));
  }
}
