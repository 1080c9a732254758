/*
 * Supplies a NewMainHostInteractor, a concrete class rather than an interface, from the
 * InteractorModule instance and three use-case providers for unread chat counters, provided line
 * count and the full current user. Each get() resolves the three providers in that order and
 * passes the results to the module's provideNewMainHostInteractor, whose result must not be null.
 * Nothing is cached between calls.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.domain.interactors.mainhost.NewMainHostInteractor;
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount.IGetProvidedLinesCountUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters.IGetUnreadChatCountersUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideNewMainHostInteractorFactory implements Provider<NewMainHostInteractor> {
  /**
   * Module called by the static method; it is not checked here, so a null module fails on the
   * first get().
   */
  private final InteractorModule module;

  private final Provider<IGetUnreadChatCountersUseCase> getUnreadChatCountersUseCaseProvider;

  private final Provider<IGetProvidedLinesCountUseCase> getProvidedLinesCountUseCaseProvider;

  private final Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider;

  public InteractorModule_ProvideNewMainHostInteractorFactory(InteractorModule module,
      Provider<IGetUnreadChatCountersUseCase> getUnreadChatCountersUseCaseProvider,
      Provider<IGetProvidedLinesCountUseCase> getProvidedLinesCountUseCaseProvider,
      Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider) {
    this.module = module;
    this.getUnreadChatCountersUseCaseProvider = getUnreadChatCountersUseCaseProvider;
    this.getProvidedLinesCountUseCaseProvider = getProvidedLinesCountUseCaseProvider;
    this.getFullCurrentUserUseCaseProvider = getFullCurrentUserUseCaseProvider;
  }

  @Override
  public NewMainHostInteractor get() {
    // Three provider calls, left to right, then one module call; an exception from any provider
    // prevents the later ones and the module call.
    return provideNewMainHostInteractor(module, getUnreadChatCountersUseCaseProvider.get(), getProvidedLinesCountUseCaseProvider.get(), getFullCurrentUserUseCaseProvider.get());
  }

  public static InteractorModule_ProvideNewMainHostInteractorFactory create(
      InteractorModule module,
      Provider<IGetUnreadChatCountersUseCase> getUnreadChatCountersUseCaseProvider,
      Provider<IGetProvidedLinesCountUseCase> getProvidedLinesCountUseCaseProvider,
      Provider<IGetFullCurrentUserUseCase> getFullCurrentUserUseCaseProvider) {
    return new InteractorModule_ProvideNewMainHostInteractorFactory(module, getUnreadChatCountersUseCaseProvider, getProvidedLinesCountUseCaseProvider, getFullCurrentUserUseCaseProvider);
  }

  public static NewMainHostInteractor provideNewMainHostInteractor(InteractorModule instance,
      IGetUnreadChatCountersUseCase getUnreadChatCountersUseCase,
      IGetProvidedLinesCountUseCase getProvidedLinesCountUseCase,
      IGetFullCurrentUserUseCase getFullCurrentUserUseCase) {
    // A null return from the module method is turned into a NullPointerException by
    // checkNotNullFromProvides, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideNewMainHostInteractor(getUnreadChatCountersUseCase, getProvidedLinesCountUseCase, getFullCurrentUserUseCase));
  }
}
