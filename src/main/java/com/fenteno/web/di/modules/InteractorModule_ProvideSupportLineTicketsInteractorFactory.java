/*
 * Supplies an ISupportLineTicketsInteractor by passing the tickets, support-line and current-user
 * repositories to InteractorModule.provideSupportLineTicketsInteractor. get() resolves the three
 * providers and routes them through the static method, which calls the module and refuses a null
 * result. No instance is kept between calls.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.tickets.ISupportLineTicketsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideSupportLineTicketsInteractorFactory implements Provider<ISupportLineTicketsInteractor> {
  private final InteractorModule module;

  /**
   * Kept as providers so that no repository is obtained until get() is called.
   */
  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideSupportLineTicketsInteractorFactory(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  /**
   * The tickets repository is requested first, then support line, then current user; if one
   * provider throws, the rest are skipped and no interactor is built.
   */
  @Override public ISupportLineTicketsInteractor get() {
    return provideSupportLineTicketsInteractor(module, ticketsRepositoryProvider.get(), supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideSupportLineTicketsInteractorFactory create(
      InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideSupportLineTicketsInteractorFactory(module, ticketsRepositoryProvider, supportLineRepositoryProvider, currentUserRepositoryProvider);
  }

  /**
   * Also callable with ready-made repositories; checkNotNullFromProvides throws a
   * NullPointerException if the module returns null, so the result is always non-null.
   */
  public static ISupportLineTicketsInteractor provideSupportLineTicketsInteractor(
      InteractorModule instance, ITicketsRepository ticketsRepository,
      ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineTicketsInteractor(ticketsRepository, supportLineRepository, currentUserRepository));
  }
}
