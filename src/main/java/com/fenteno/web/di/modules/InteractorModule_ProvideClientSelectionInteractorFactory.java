/*
 * Supplies an IClientSelectionInteractor from an InteractorModule and three repository providers.
 * A get() call resolves the support line, current user and tickets repositories in that order. It
 * hands them to the static provideClientSelectionInteractor, which asks the module for the
 * interactor and throws rather than return null.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.tickets.IClientSelectionInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideClientSelectionInteractorFactory implements Provider<IClientSelectionInteractor> {
  /**
   * Held by reference, so any state the module keeps is shared by every get() on this factory.
   */
  private final InteractorModule module;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * Stores the providers without calling them, and resolution waits until get().
   */
  public InteractorModule_ProvideClientSelectionInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  @Override
  public IClientSelectionInteractor get() {
    return provideClientSelectionInteractor(module, supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get(), ticketsRepositoryProvider.get());
  }

  public static InteractorModule_ProvideClientSelectionInteractorFactory create(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new InteractorModule_ProvideClientSelectionInteractorFactory(module, supportLineRepositoryProvider, currentUserRepositoryProvider, ticketsRepositoryProvider);
  }

  /**
   * Lets a caller that already holds the three repositories build the interactor directly. get()
   * also goes through here, so both paths share the same null check.
   */
  public static IClientSelectionInteractor provideClientSelectionInteractor(InteractorModule instance,
      ISupportLineRepository supportLineRepository, ICurrentUserRepository currentUserRepository,
      ITicketsRepository ticketsRepository) {
    // The argument order must match the module method's parameters, and the three types differ, so
    // a swap would not compile.
    return Preconditions.checkNotNullFromProvides(instance.provideClientSelectionInteractor(supportLineRepository, currentUserRepository, ticketsRepository));
  }
}
