/*
 * Supplies an ISupportLinesListInteractor from four local storages rather than repositories, by
 * delegating to InteractorModule.provideSupportLineListInteractor. The factory holds the module
 * and one provider per storage. get() resolves them and passes the values through the static
 * provideSupportLineListInteractor, which calls the module and rejects a null return.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.domain.interactors.supportlines.ISupportLinesListInteractor;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideSupportLineListInteractorFactory implements Provider<ISupportLinesListInteractor> {
  private final InteractorModule module;

  /**
   * Storage providers are resolved lazily, inside get(), so creating the factory touches none of
   * the four storages.
   */
  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  private final Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider;

  private final Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider;

  private final Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider;

  /**
   * Stores the arguments as given with no null checks; a null provider fails later, when get()
   * calls it.
   */
  public InteractorModule_ProvideSupportLineListInteractorFactory(InteractorModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider,
      Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider) {
    this.module = module;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
    this.supportLineLocalStorageProvider = supportLineLocalStorageProvider;
    this.supportLineMessageLocalStorageProvider = supportLineMessageLocalStorageProvider;
    this.counterpartLocalStorageProvider = counterpartLocalStorageProvider;
  }

  /**
   * Storages are fetched left to right before the module runs: current user, support line,
   * support-line message, then counterpart. An exception from any of them prevents the later
   * fetches, and each call asks the module again because nothing is cached here.
   */
  @Override public ISupportLinesListInteractor get() {
    return provideSupportLineListInteractor(module, currentUserLocalStorageProvider.get(), supportLineLocalStorageProvider.get(), supportLineMessageLocalStorageProvider.get(), counterpartLocalStorageProvider.get());
  }

  /**
   * Static creation equivalent to the constructor, returning a new factory per call.
   */
  public static InteractorModule_ProvideSupportLineListInteractorFactory create(
      InteractorModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider,
      Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider) {
    return new InteractorModule_ProvideSupportLineListInteractorFactory(module, currentUserLocalStorageProvider, supportLineLocalStorageProvider, supportLineMessageLocalStorageProvider, counterpartLocalStorageProvider);
  }

  public static ISupportLinesListInteractor provideSupportLineListInteractor(InteractorModule instance,
      ICurrentUserLocalStorage currentUserLocalStorage,
      ISupportLineLocalStorage supportLineLocalStorage,
      ISupportLineMessageLocalStorage supportLineMessageLocalStorage,
      ICounterpartLocalStorage counterpartLocalStorage) {
    // A null from the module method becomes a NullPointerException here, so a returned interactor
    // is never null; argument order mirrors the module's signature, and the four distinct types
    // make a swap a compile error.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineListInteractor(currentUserLocalStorage, supportLineLocalStorage, supportLineMessageLocalStorage, counterpartLocalStorage));
  }
}
