/*
 * Produces an IGetUnreadChatCountersUseCase from seven local storages: current user, client,
 * colleague, business contact, conference, support line and ticket. The module and seven providers
 * are captured at construction. get() then resolves all seven on each call and passes them, in
 * that fixed order, to the static helper, which calls UseCaseModule and rejects a null result. The
 * static create method and the constructor take identical arguments, so either can wire the
 * factory.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters.IGetUnreadChatCountersUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetUnreadChatCountersUseCaseFactory implements Provider<IGetUnreadChatCountersUseCase> {
  private final UseCaseModule module;

  /**
   * Each of the seven provider fields is read only in get(). None is null-checked when stored, so
   * a null provider fails at the first get().
   */
  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  private final Provider<IClientLocalStorage> clientLocalStorageProvider;

  private final Provider<IColleagueLocalStorage> colleagueLocalStorageProvider;

  private final Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider;

  private final Provider<IConferenceLocalStorage> conferenceLocalStorageProvider;

  private final Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider;

  private final Provider<ITicketLocalStorage> ticketLocalStorageProvider;

  /**
   * Nothing is resolved here. All seven storages are looked up only when get() runs, which keeps
   * their creation out of graph construction.
   */
  public UseCaseModule_ProvideGetUnreadChatCountersUseCaseFactory(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<IClientLocalStorage> clientLocalStorageProvider,
      Provider<IColleagueLocalStorage> colleagueLocalStorageProvider,
      Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider,
      Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider,
      Provider<ITicketLocalStorage> ticketLocalStorageProvider) {
    this.module = module;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
    this.clientLocalStorageProvider = clientLocalStorageProvider;
    this.colleagueLocalStorageProvider = colleagueLocalStorageProvider;
    this.businessContactLocalStorageProvider = businessContactLocalStorageProvider;
    this.conferenceLocalStorageProvider = conferenceLocalStorageProvider;
    this.supportLineLocalStorageProvider = supportLineLocalStorageProvider;
    this.ticketLocalStorageProvider = ticketLocalStorageProvider;
  }

  @Override
  public IGetUnreadChatCountersUseCase get() {
    // One get() makes seven provider calls and then one module call, in the order shown. If, say,
    // the conference provider throws, the support-line and ticket providers are never queried and
    // no use case is built. Each call repeats this work, since the class keeps no earlier result.
    return provideGetUnreadChatCountersUseCase(module, currentUserLocalStorageProvider.get(),
        clientLocalStorageProvider.get(), colleagueLocalStorageProvider.get(),
        businessContactLocalStorageProvider.get(), conferenceLocalStorageProvider.get(),
        supportLineLocalStorageProvider.get(), ticketLocalStorageProvider.get());
  }

  /**
   * Returns a new factory on each call, with the same fields the constructor would set.
   */
  public static UseCaseModule_ProvideGetUnreadChatCountersUseCaseFactory create(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<IClientLocalStorage> clientLocalStorageProvider,
      Provider<IColleagueLocalStorage> colleagueLocalStorageProvider,
      Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider,
      Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider,
      Provider<ITicketLocalStorage> ticketLocalStorageProvider) {
    return new UseCaseModule_ProvideGetUnreadChatCountersUseCaseFactory(module,
        currentUserLocalStorageProvider, clientLocalStorageProvider, colleagueLocalStorageProvider,
        businessContactLocalStorageProvider, conferenceLocalStorageProvider,
        supportLineLocalStorageProvider, ticketLocalStorageProvider);
  }

  /**
   * Usable without Provider wrappers when the seven storages are already at hand. Their order here
   * must mirror the module method's parameters, because they are forwarded by position.
   */
  public static IGetUnreadChatCountersUseCase provideGetUnreadChatCountersUseCase(UseCaseModule instance,
      ICurrentUserLocalStorage currentUserLocalStorage, IClientLocalStorage clientLocalStorage,
      IColleagueLocalStorage colleagueLocalStorage,
      IBusinessContactLocalStorage businessContactLocalStorage,
      IConferenceLocalStorage conferenceLocalStorage,
      ISupportLineLocalStorage supportLineLocalStorage, ITicketLocalStorage ticketLocalStorage) {
    // A null from the module is turned into a NullPointerException at this point, so the failure
    // surfaces where the use case is requested.
    return Preconditions.checkNotNullFromProvides(instance.provideGetUnreadChatCountersUseCase(currentUserLocalStorage,
        clientLocalStorage, colleagueLocalStorage, businessContactLocalStorage,
        conferenceLocalStorage, supportLineLocalStorage, ticketLocalStorage));
  }
}
