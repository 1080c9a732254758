/*
 * Supplies an ISupportLinesInteractor by delegating to
 * InteractorModule.provideSupportLinesInteractor with five repositories. The module and one
 * provider per repository are captured at construction, either directly or via create(). get()
 * resolves the providers and hands them to the static provideSupportLinesInteractor, which invokes
 * the module and turns a null return into an exception. Every get() call repeats both the
 * resolution and the module call.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideSupportLinesInteractorFactory implements Provider<ISupportLinesInteractor> {
  private final InteractorModule module;

  /**
   * Providers delay each repository lookup until get(), so wiring this factory into the graph does
   * not create any repository.
   */
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  /**
   * Plain assignment with no validation; a null module or provider shows up only as a
   * NullPointerException during get().
   */
  public InteractorModule_ProvideSupportLinesInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
  }

  /**
   * Arguments are evaluated in order: support line, current user, client user, support-line
   * message, then counterpart. A throwing provider halts the sequence before later repositories or
   * the module are touched.
   */
  @Override public ISupportLinesInteractor get() {
    return provideSupportLinesInteractor(module, supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), counterpartRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor; each call yields a distinct factory.
   */
  public static InteractorModule_ProvideSupportLinesInteractorFactory create(
      InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider) {
    return new InteractorModule_ProvideSupportLinesInteractorFactory(module, supportLineRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider, supportLineMessageRepositoryProvider, counterpartRepositoryProvider);
  }

  public static ISupportLinesInteractor provideSupportLinesInteractor(InteractorModule instance,
      ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository, IClientUserRepository clientUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ICounterpartRepository counterpartRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
    // never hands back null; because the five parameter types all differ, a mismatch with the
    // module's parameter order would not compile.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLinesInteractor(supportLineRepository, currentUserRepository, clientUserRepository, supportLineMessageRepository, counterpartRepository));
  }
}
