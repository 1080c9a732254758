/*
 * Produces the colleague-with-last-message use case from a colleague storage and a peer message
 * storage. The flow matches the other factories here: providers are stored at construction,
 * resolved inside get(), and passed to the module. The static method then rejects a null return.
 * The shown code holds no instance of its own, so whether two get() calls return the same use case
 * depends only on the module and the providers.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage.IGetColleagueWithLastMessageUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetColleagueWithLastMessageFactory implements Provider<IGetColleagueWithLastMessageUseCase> {
  private final UseCaseModule module;

  private final Provider<IColleagueLocalStorage> colleagueLocalStorageProvider;

  private final Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider;

  public UseCaseModule_GetColleagueWithLastMessageFactory(UseCaseModule module,
      Provider<IColleagueLocalStorage> colleagueLocalStorageProvider,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    this.module = module;
    this.colleagueLocalStorageProvider = colleagueLocalStorageProvider;
    this.p2pMessageLocalStorageProvider = p2pMessageLocalStorageProvider;
  }

  @Override
  public IGetColleagueWithLastMessageUseCase get() {
    // Colleague storage is resolved before the message storage, since Java evaluates arguments
    // left to right; the module sees both only after both providers succeed.
    return getColleagueWithLastMessage(module, colleagueLocalStorageProvider.get(), p2pMessageLocalStorageProvider.get());
  }

  public static UseCaseModule_GetColleagueWithLastMessageFactory create(UseCaseModule module,
      Provider<IColleagueLocalStorage> colleagueLocalStorageProvider,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider) {
    // A null module is stored without checks and fails only later, when get() dereferences it.
    return new UseCaseModule_GetColleagueWithLastMessageFactory(module, colleagueLocalStorageProvider, p2pMessageLocalStorageProvider);
  }

  public static IGetColleagueWithLastMessageUseCase getColleagueWithLastMessage(UseCaseModule instance,
      IColleagueLocalStorage colleagueLocalStorage, IP2PMessageLocalStorage p2pMessageLocalStorage) {
    // Callers that already hold both storages can use this without building a factory and still
    // get the same null check.
    return Preconditions.checkNotNullFromProvides(instance.getColleagueWithLastMessage(colleagueLocalStorage, p2pMessageLocalStorage));
  }
}
