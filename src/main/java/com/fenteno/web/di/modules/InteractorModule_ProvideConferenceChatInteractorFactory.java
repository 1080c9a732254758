/*
 * Supplies an IConferenceChatInteractor to Dagger by adapting
 * InteractorModule.provideConferenceChatInteractor to the Provider interface. Construction,
 * directly or through create, only records the module and eight repository providers. Each get()
 * resolves all eight in a fixed order and forwards them to the static
 * provideConferenceChatInteractor. That method invokes the module and null-checks the result. With
 * no caching in this class, how often a new interactor appears depends on how often get() is
 * called and on what the module method returns.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideConferenceChatInteractorFactory implements Provider<IConferenceChatInteractor> {
  /**
   * Module holding provideConferenceChatInteractor; shared by every get() call on this factory.
   */
  private final InteractorModule module;

  /**
   * The eight repository providers below map one-to-one, in the same order, onto the module
   * method's eight parameters.
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILocalSettingsRepository> localSettingsRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  /**
   * Last argument in every call chain here; it is resolved only after the other seven repositories
   * have been obtained.
   */
  private final Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider;

  public InteractorModule_ProvideConferenceChatInteractorFactory(InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    // Plain field stores with no validation. A null provider fails only later, when get() calls
    // it.
    this.module = module;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.localSettingsRepositoryProvider = localSettingsRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.partnerNotificationStatisticRepositoryProvider = partnerNotificationStatisticRepositoryProvider;
  }

  @Override
  public IConferenceChatInteractor get() {
    // One get() performs nine calls: eight provider get() calls from conference repository through
    // partner notification statistic repository, then one module call. An exception in any
    // provider stops the sequence there, and no interactor is built.
    return provideConferenceChatInteractor(module, conferenceRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), localSettingsRepositoryProvider.get(), voiceRecordRepositoryProvider.get(), partnerNotificationStatisticRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor with the identical parameter list. Every parameter has
   * its own type, so swapped arguments are rejected at compile time.
   */
  public static InteractorModule_ProvideConferenceChatInteractorFactory create(
      InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    return new InteractorModule_ProvideConferenceChatInteractorFactory(module, conferenceRepositoryProvider, conferenceMessageRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, localSettingsRepositoryProvider, voiceRecordRepositoryProvider, partnerNotificationStatisticRepositoryProvider);
  }

  /**
   * Lets a caller that already holds the eight repositories obtain the interactor without Provider
   * wrappers; get() also goes through here.
   */
  public static IConferenceChatInteractor provideConferenceChatInteractor(InteractorModule instance,
      IConferenceRepository conferenceRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, ILocalSettingsRepository localSettingsRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IPartnerNotificationStatisticRepository partnerNotificationStatisticRepository) {
    // The module result passes through unchanged unless it is null, in which case
    // checkNotNullFromProvides throws NullPointerException instead of returning.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceChatInteractor(conferenceRepository, conferenceMessageRepository, currentUserRepository, fileRepository, agentRepository, localSettingsRepository, voiceRecordRepository, partnerNotificationStatisticRepository));
  }
}
