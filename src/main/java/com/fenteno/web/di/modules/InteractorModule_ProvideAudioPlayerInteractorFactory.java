/*
 * Supplies an IAudioPlayerInteractor that InteractorModule builds from six repositories: business
 * contacts, colleagues, conferences, support lines, client users and tickets. Each get() resolves
 * all six from their providers and passes them, with the module, to the static helper, which calls
 * the module and rejects a null result. Nothing is cached here, so every get() resolves all six
 * repositories and runs the module method again.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.audioplayer.IAudioPlayerInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideAudioPlayerInteractorFactory implements Provider<IAudioPlayerInteractor> {
  private final InteractorModule module;

  /**
   * Each repository is held as a provider so that none is resolved until get() runs.
   */
  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * The constructor only stores the providers and resolves nothing, so building the factory has no
   * effect on the repositories.
   */
  public InteractorModule_ProvideAudioPlayerInteractorFactory(InteractorModule module,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    this.module = module;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  @Override
  public IAudioPlayerInteractor get() {
    // Java evaluates arguments left to right, so the repositories are resolved in parameter order:
    // business contacts first and tickets last. If any provider throws, the ones after it are
    // never called and the module method does not run.
    return provideAudioPlayerInteractor(module, businessContactRepositoryProvider.get(), colleagueRepositoryProvider.get(), conferenceRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), ticketsRepositoryProvider.get());
  }

  /**
   * The argument order must match the constructor's parameter order, because four of the six
   * providers share the generic Provider type and only position tells them apart.
   */
  public static InteractorModule_ProvideAudioPlayerInteractorFactory create(
      InteractorModule module,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new InteractorModule_ProvideAudioPlayerInteractorFactory(module, businessContactRepositoryProvider, colleagueRepositoryProvider, conferenceRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, ticketsRepositoryProvider);
  }

  /**
   * Static so that code already holding the module and all six repositories can build the
   * interactor without a factory. The repositories are forwarded to the module in the same order
   * they arrive.
   */
  public static IAudioPlayerInteractor provideAudioPlayerInteractor(InteractorModule instance,
      IBusinessContactRepository businessContactRepository,
      IColleagueRepository colleagueRepository, IConferenceRepository conferenceRepository,
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository,
      ITicketsRepository ticketsRepository) {
    // Throws a NullPointerException if the module returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioPlayerInteractor(businessContactRepository, colleagueRepository, conferenceRepository, supportLineRepository, clientUserRepository, ticketsRepository));
  }
}
