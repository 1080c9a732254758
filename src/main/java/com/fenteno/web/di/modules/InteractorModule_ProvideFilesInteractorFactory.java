/*
 * Builds an IFileListInteractor on request for javax.inject. The constructor or create() stores
 * the InteractorModule plus eight repository providers. Each get() then pulls one value from every
 * provider and hands them to the static provideFilesInteractor. That method forwards the eight
 * repositories unchanged to InteractorModule.provideFilesInteractor and passes the result through
 * Dagger's Preconditions.checkNotNullFromProvides, which throws NullPointerException if the module
 * returns null. No field changes after construction, so get() can be called any number of times.
 * Whether each call sees new or shared repositories depends only on the providers that were passed
 * in.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.domain.interactors.files.IFileListInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideFilesInteractorFactory implements Provider<IFileListInteractor> {
  /**
   * Target of every provideFilesInteractor call. It is not null-checked here, so a null module
   * only fails inside get(), after all eight providers have already been resolved.
   */
  private final InteractorModule module;

  /**
   * The eight provider fields are final and keep the module method's parameter order. get() reads
   * each of them exactly once per call.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> filesRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  public InteractorModule_ProvideFilesInteractorFactory(
      InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> filesRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider) {
    // Plain assignment with no checks. A null provider is accepted here and only surfaces as a
    // NullPointerException from its .get() call inside get().
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
  }

  /**
   * Java evaluates the eight .get() calls left to right, current user first and support line last.
   * An exception from one stops the rest, and no interactor is returned.
   */
  @Override
  public IFileListInteractor get() {
    return provideFilesInteractor(
        module,
        currentUserRepositoryProvider.get(),
        filesRepositoryProvider.get(),
        agentRepositoryProvider.get(),
        colleagueRepositoryProvider.get(),
        businessContactRepositoryProvider.get(),
        conferenceRepositoryProvider.get(),
        clientUserRepositoryProvider.get(),
        supportLineRepositoryProvider.get());
  }

  /**
   * Same effect as the public constructor. Both produce a factory holding the given providers
   * without calling any of them.
   */
  public static InteractorModule_ProvideFilesInteractorFactory create(
      InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> filesRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider) {
    return new InteractorModule_ProvideFilesInteractorFactory(
        module,
        currentUserRepositoryProvider,
        filesRepositoryProvider,
        agentRepositoryProvider,
        colleagueRepositoryProvider,
        businessContactRepositoryProvider,
        conferenceRepositoryProvider,
        clientUserRepositoryProvider,
        supportLineRepositoryProvider);
  }

  /**
   * Static path for a caller that already holds the repositories. It skips the providers entirely
   * but still enforces a non-null result.
   */
  public static IFileListInteractor provideFilesInteractor(
      InteractorModule instance,
      ICurrentUserRepository currentUserRepository,
      IFileRepository filesRepository,
      IAgentRepository agentRepository,
      IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository,
      IClientUserRepository clientUserRepository,
      ISupportLineRepository supportLineRepository) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideFilesInteractor(
            currentUserRepository,
            filesRepository,
            agentRepository,
            colleagueRepository,
            businessContactRepository,
            conferenceRepository,
            clientUserRepository,
            supportLineRepository));
  }
}
