/*
 * Provides an ITicketsListInteractor assembled by InteractorModule.provideTicketsListInteractor
 * from the tickets, support-line and current-user repositories. get resolves the three providers
 * in that order on every call and delegates to the static helper, which guards against a null
 * result from the module.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.tickets.ITicketsListInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideTicketsListInteractorFactory implements Provider<ITicketsListInteractor> {
  /**
   * Module instance used by the static helper to build the interactor.
   */
  private final InteractorModule module;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideTicketsListInteractorFactory(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    // Stores references only; repositories are fetched lazily in get.
    this.module = module;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public ITicketsListInteractor get() {
    // If a provider throws, the lookups after it are skipped and no interactor is created.
    return provideTicketsListInteractor(module, ticketsRepositoryProvider.get(), supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  /**
   * Forwards the same four arguments to the constructor.
   */
  public static InteractorModule_ProvideTicketsListInteractorFactory create(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideTicketsListInteractorFactory(module, ticketsRepositoryProvider, supportLineRepositoryProvider, currentUserRepositoryProvider);
  }

  public static ITicketsListInteractor provideTicketsListInteractor(InteractorModule instance,
      ITicketsRepository ticketsRepository, ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository) {
    // Throws NullPointerException when the module returns null, so a successful call always yields
    // a non-null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketsListInteractor(ticketsRepository, supportLineRepository, currentUserRepository));
  }
}
