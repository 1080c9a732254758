/*
 * Supplies an IColleagueChatInteractor from an InteractorModule and eight repository providers:
 * colleague, current user, file, agent, IP2PMessagesRepository, local settings, voice record and
 * partner notification statistic. Construction stores the providers untouched. Each get() calls
 * all eight in declaration order and forwards the results by position to the static
 * provideColleagueChatInteractor. That method asks the module for the interactor and turns a null
 * result into a NullPointerException. The factory holds no interactor, so each get() makes a new
 * trip to the module method.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideColleagueChatInteractorFactory implements Provider<IColleagueChatInteractor> {
  /**
   * The module whose provideColleagueChatInteractor does the building, shared across every get().
   */
  private final InteractorModule module;

  /**
   * The colleague repository provider comes first in every argument list of this class.
   */
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Fifth slot in the constructor, get, create and module call alike.
   */
  private final Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider;

  private final Provider<ILocalSettingsRepository> localSettingsRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  /**
   * Eighth and last provider, and also the last argument of the module call.
   */
  private final Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider;

  /**
   * No provider is invoked and no argument is checked, so a null passed here fails later, at
   * get(), with a NullPointerException.
   */
  public InteractorModule_ProvideColleagueChatInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2PMessagesRepositoryProvider = p2PMessagesRepositoryProvider;
    this.localSettingsRepositoryProvider = localSettingsRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.partnerNotificationStatisticRepositoryProvider = partnerNotificationStatisticRepositoryProvider;
  }

  @Override
  public IColleagueChatInteractor get() {
    // For example, if the file provider throws, colleagueRepositoryProvider and
    // currentUserRepositoryProvider have already run, but the agent provider onward and the module
    // method are never called.
    return provideColleagueChatInteractor(module, colleagueRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), p2PMessagesRepositoryProvider.get(), localSettingsRepositoryProvider.get(), voiceRecordRepositoryProvider.get(), partnerNotificationStatisticRepositoryProvider.get());
  }

  /**
   * The parameter list mirrors the constructor exactly and is forwarded unchanged.
   */
  public static InteractorModule_ProvideColleagueChatInteractorFactory create(
      InteractorModule module, Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2PMessagesRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    return new InteractorModule_ProvideColleagueChatInteractorFactory(module, colleagueRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, p2PMessagesRepositoryProvider, localSettingsRepositoryProvider, voiceRecordRepositoryProvider, partnerNotificationStatisticRepositoryProvider);
  }

  /**
   * Entry point for callers that already hold the eight repositories. get() also routes through
   * here, so both paths get the same null check.
   */
  public static IColleagueChatInteractor provideColleagueChatInteractor(InteractorModule instance,
      IColleagueRepository colleagueRepository, ICurrentUserRepository currentUserRepository,
      IFileRepository fileRepository, IAgentRepository agentRepository,
      IP2PMessagesRepository p2PMessagesRepository,
      ILocalSettingsRepository localSettingsRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IPartnerNotificationStatisticRepository partnerNotificationStatisticRepository) {
    // All eight parameter types differ, so the compiler catches a reordering here, and a null
    // return from the module is rejected before it reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideColleagueChatInteractor(colleagueRepository, currentUserRepository, fileRepository, agentRepository, p2PMessagesRepository, localSettingsRepository, voiceRecordRepository, partnerNotificationStatisticRepository));
  }
}
