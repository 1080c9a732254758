/*
 * Supplies an IMutualConferencesInteractor by combining the InteractorModule instance with six
 * use-case providers. On every get() each provider is asked once for its use case, and the six
 * results go, in the module's parameter order, to the module's provideMutualConferencesInteractor.
 * The static method of the same name wraps that module call with a non-null check and can be used
 * directly when the use cases are already at hand. Nothing is cached between calls.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.domain.interactors.mutualconferences.IMutualConferencesInteractor;
import com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences.IGetActiveMutualConferencesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getagent.IGetAgentUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage.IGetConferenceWithLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid.IGetCurrentUserIDUseCase;
import com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual.IIsConferenceOpenAndMutualUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideMutualConferencesInteractorFactory implements Provider<IMutualConferencesInteractor> {
  /**
   * Instance whose provideMutualConferencesInteractor creates the interactor; a null module fails
   * only when get() or the static method calls it.
   */
  private final InteractorModule module;

  /**
   * The six use-case providers are kept as providers rather than resolved values, so resolution is
   * deferred to each get() and repeated on every call.
   */
  private final Provider<IGetCurrentUserIDUseCase> getCurrentUserIDUseCaseProvider;

  private final Provider<IGetAgentUseCase> getAgentUseCaseProvider;

  private final Provider<IGetConferencesLastMessagesUseCase> getConferencesLastMessagesUseCaseProvider;

  private final Provider<IGetConferenceWithLastMessageUseCase> getConferenceWithLastMessageUseCaseProvider;

  private final Provider<IIsConferenceOpenAndMutualUseCase> isConferenceOpenAndMutualUseCaseProvider;

  private final Provider<IGetActiveMutualConferencesUseCase> getActiveMutualConferencesUseCaseProvider;

  public InteractorModule_ProvideMutualConferencesInteractorFactory(InteractorModule module,
      Provider<IGetCurrentUserIDUseCase> getCurrentUserIDUseCaseProvider,
      Provider<IGetAgentUseCase> getAgentUseCaseProvider,
      Provider<IGetConferencesLastMessagesUseCase> getConferencesLastMessagesUseCaseProvider,
      Provider<IGetConferenceWithLastMessageUseCase> getConferenceWithLastMessageUseCaseProvider,
      Provider<IIsConferenceOpenAndMutualUseCase> isConferenceOpenAndMutualUseCaseProvider,
      Provider<IGetActiveMutualConferencesUseCase> getActiveMutualConferencesUseCaseProvider) {
    this.module = module;
    this.getCurrentUserIDUseCaseProvider = getCurrentUserIDUseCaseProvider;
    this.getAgentUseCaseProvider = getAgentUseCaseProvider;
    this.getConferencesLastMessagesUseCaseProvider = getConferencesLastMessagesUseCaseProvider;
    this.getConferenceWithLastMessageUseCaseProvider = getConferenceWithLastMessageUseCaseProvider;
    this.isConferenceOpenAndMutualUseCaseProvider = isConferenceOpenAndMutualUseCaseProvider;
    this.getActiveMutualConferencesUseCaseProvider = getActiveMutualConferencesUseCaseProvider;
  }

  @Override
  public IMutualConferencesInteractor get() {
    // Providers are called left to right in field order, from current user ID through active
    // mutual conferences; if one throws, the providers after it are never asked and no interactor
    // is built.
    return provideMutualConferencesInteractor(module, getCurrentUserIDUseCaseProvider.get(), getAgentUseCaseProvider.get(), getConferencesLastMessagesUseCaseProvider.get(), getConferenceWithLastMessageUseCaseProvider.get(), isConferenceOpenAndMutualUseCaseProvider.get(), getActiveMutualConferencesUseCaseProvider.get());
  }

  /**
   * Builds the factory from the same seven arguments the constructor takes, in the same order,
   * with no checks of its own.
   */
  public static InteractorModule_ProvideMutualConferencesInteractorFactory create(
      InteractorModule module,
      Provider<IGetCurrentUserIDUseCase> getCurrentUserIDUseCaseProvider,
      Provider<IGetAgentUseCase> getAgentUseCaseProvider,
      Provider<IGetConferencesLastMessagesUseCase> getConferencesLastMessagesUseCaseProvider,
      Provider<IGetConferenceWithLastMessageUseCase> getConferenceWithLastMessageUseCaseProvider,
      Provider<IIsConferenceOpenAndMutualUseCase> isConferenceOpenAndMutualUseCaseProvider,
      Provider<IGetActiveMutualConferencesUseCase> getActiveMutualConferencesUseCaseProvider) {
    return new InteractorModule_ProvideMutualConferencesInteractorFactory(module, getCurrentUserIDUseCaseProvider, getAgentUseCaseProvider, getConferencesLastMessagesUseCaseProvider, getConferenceWithLastMessageUseCaseProvider, isConferenceOpenAndMutualUseCaseProvider, getActiveMutualConferencesUseCaseProvider);
  }

  /**
   * Proxies {@link InteractorModule#provideMutualConferencesInteractor(IGetCurrentUserIDUseCase, IGetAgentUseCase, IGetConferencesLastMessagesUseCase, IGetConferenceWithLastMessageUseCase, IIsConferenceOpenAndMutualUseCase, IGetActiveMutualConferencesUseCase)}
   */
  public static IMutualConferencesInteractor provideMutualConferencesInteractor(
      InteractorModule instance, IGetCurrentUserIDUseCase getCurrentUserIDUseCase,
      IGetAgentUseCase getAgentUseCase,
      IGetConferencesLastMessagesUseCase getConferencesLastMessagesUseCase,
      IGetConferenceWithLastMessageUseCase getConferenceWithLastMessageUseCase,
      IIsConferenceOpenAndMutualUseCase isConferenceOpenAndMutualUseCase,
      IGetActiveMutualConferencesUseCase getActiveMutualConferencesUseCase) {
    // The module's return value passes through checkNotNullFromProvides, which throws
    // NullPointerException on null, so a module method that returns null fails here rather than
    // later in the code that received the interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideMutualConferencesInteractor(getCurrentUserIDUseCase, getAgentUseCase, getConferencesLastMessagesUseCase, getConferenceWithLastMessageUseCase, isConferenceOpenAndMutualUseCase, getActiveMutualConferencesUseCase));
  }
}
