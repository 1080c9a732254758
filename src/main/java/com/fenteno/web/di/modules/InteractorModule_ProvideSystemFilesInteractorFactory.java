/*
 * Supplies an ISystemFilesInteractor by passing the current-user and ticket-file repositories to
 * InteractorModule.provideSystemFilesInteractor. get() resolves both providers, current user
 * first, and the static method calls the module and throws a NullPointerException if it returns
 * null.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository;
import com.fenteno.web.domain.interactors.systemfilesinteractor.ISystemFilesInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideSystemFilesInteractorFactory implements Provider<ISystemFilesInteractor> {
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * Resolved only inside get(), and again on every call, since the factory stores no repository or
   * interactor.
   */
  private final Provider<ITicketFileRepository> ticketFilesRepositoryProvider;

  public InteractorModule_ProvideSystemFilesInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketFileRepository> ticketFilesRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketFilesRepositoryProvider = ticketFilesRepositoryProvider;
  }

  @Override public ISystemFilesInteractor get() {
    return provideSystemFilesInteractor(module, currentUserRepositoryProvider.get(), ticketFilesRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor; returns a new factory each time.
   */
  public static InteractorModule_ProvideSystemFilesInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketFileRepository> ticketFilesRepositoryProvider) {
    return new InteractorModule_ProvideSystemFilesInteractorFactory(module, currentUserRepositoryProvider, ticketFilesRepositoryProvider);
  }

  /**
   * Lets a caller with both repositories in hand build the interactor directly, under the same
   * non-null guarantee as get().
   */
  public static ISystemFilesInteractor provideSystemFilesInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository,
      ITicketFileRepository ticketFilesRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSystemFilesInteractor(currentUserRepository, ticketFilesRepository));
  }
}
