/*
 * Supplies an ITreatmentRerouteInteractor by handing six repositories to InteractorModule. The
 * constructor, or the static create, stores the module and six dependency providers without
 * resolving them. Each get() asks every provider for a value and passes the values, with the
 * module, to the static provideTreatmentRerouteInteractor. That method calls the module's method
 * of the same name and rejects a null result. No result is kept, so each get() goes through the
 * module again.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideTreatmentRerouteInteractorFactory implements
    Provider<ITreatmentRerouteInteractor> {
  /**
   * The module is stored as given and never checked, so a null module only fails at the first
   * get(), with a NullPointerException.
   */
  private final InteractorModule module;

  /**
   * The providers are resolved on every get(), never at construction, so their own scoping decides
   * whether repeated calls see the same repositories.
   */
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  public InteractorModule_ProvideTreatmentRerouteInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ITreatmentRerouteInteractor get() {
    // Java evaluates arguments left to right, so the support-line provider is asked first and the
    // agent provider last. If one provider throws, the later providers are never asked. All six
    // parameter types differ, so swapping two arguments would fail to compile rather than wire the
    // wrong repository.
    return provideTreatmentRerouteInteractor(module, supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  /**
   * Does the same as the constructor, with no validation, and returns a new factory on every call.
   */
  public static InteractorModule_ProvideTreatmentRerouteInteractorFactory create(
      InteractorModule module, Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideTreatmentRerouteInteractorFactory(module, supportLineRepositoryProvider, clientUserRepositoryProvider, counterpartRepositoryProvider, supportLineMessageRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  /**
   * Can be called directly with repositories that are already resolved. checkNotNullFromProvides
   * throws a NullPointerException when the module returns null, so no caller receives null.
   */
  public static ITreatmentRerouteInteractor provideTreatmentRerouteInteractor(
      InteractorModule instance, ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, ICounterpartRepository counterpartRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideTreatmentRerouteInteractor(supportLineRepository, clientUserRepository, counterpartRepository, supportLineMessageRepository, currentUserRepository, agentRepository));
  }
}
