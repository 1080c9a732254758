/*
 * Supplies an ITicketModelFabricInteractor built from the support-line and current-user
 * repositories by InteractorModule.provideTicketModelFabricInteractor. get resolves the two
 * providers, support line first, and passes them to the static helper, which throws if the module
 * returns null.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.domain.interactors.tickets.ITicketModelFabricInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideTicketModelFabricInteractorFactory implements Provider<ITicketModelFabricInteractor> {
  /**
   * Module that performs the construction for the static helper.
   */
  private final InteractorModule module;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideTicketModelFabricInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public ITicketModelFabricInteractor get() {
    // Each call resolves both providers again and builds through the module again; nothing is
    // memoized.
    return provideTicketModelFabricInteractor(module, supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideTicketModelFabricInteractorFactory create(
      InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideTicketModelFabricInteractorFactory(module, supportLineRepositoryProvider, currentUserRepositoryProvider);
  }

  public static ITicketModelFabricInteractor provideTicketModelFabricInteractor(
      InteractorModule instance, ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository) {
    // A null from the module method turns into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketModelFabricInteractor(supportLineRepository, currentUserRepository));
  }
}
