/*
 * Creates an IP2PChatInteractor from seven repositories: agents, peer-to-peer messages, the
 * current user, files, local settings, voice records and partner notification statistics. The
 * constructor and create just capture the module and seven providers. get() resolves them on each
 * call and hands them to the static helper, which delegates to
 * InteractorModule.provideBaseP2PChatInteractor and refuses a null result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.chat.IP2PChatInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideBaseP2PChatInteractorFactory implements Provider<IP2PChatInteractor> {
  /**
   * The module is the receiver of every build call and is used without a null check.
   */
  private final InteractorModule module;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ILocalSettingsRepository> localSettingsRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  /**
   * All seven provider fields are final and set only by the constructor, so a factory's wiring
   * cannot change after creation.
   */
  private final Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider;

  /**
   * No provider is touched here; lookups wait until get().
   */
  public InteractorModule_ProvideBaseP2PChatInteractorFactory(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    this.module = module;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.localSettingsRepositoryProvider = localSettingsRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.partnerNotificationStatisticRepositoryProvider = partnerNotificationStatisticRepositoryProvider;
  }

  @Override
  public IP2PChatInteractor get() {
    // Providers are called left to right, the agent repository first and partner notification
    // statistics last. An exception from any of them aborts get() before the module is reached.
    // Nothing is cached, so each call performs all seven lookups again.
    return provideBaseP2PChatInteractor(module, agentRepositoryProvider.get(),
        p2pMessagesRepositoryProvider.get(), currentUserRepositoryProvider.get(),
        fileRepositoryProvider.get(), localSettingsRepositoryProvider.get(),
        voiceRecordRepositoryProvider.get(), partnerNotificationStatisticRepositoryProvider.get());
  }

  /**
   * Produces a new factory with exactly the fields the constructor would set.
   */
  public static InteractorModule_ProvideBaseP2PChatInteractorFactory create(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    return new InteractorModule_ProvideBaseP2PChatInteractorFactory(module, agentRepositoryProvider,
        p2pMessagesRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider,
        localSettingsRepositoryProvider, voiceRecordRepositoryProvider,
        partnerNotificationStatisticRepositoryProvider);
  }

  /**
   * Callable directly with ready instances. The parameter order must line up with the module
   * method's, since the helper forwards them by position.
   */
  public static IP2PChatInteractor provideBaseP2PChatInteractor(InteractorModule instance,
      IAgentRepository agentRepository, IP2PMessagesRepository p2pMessagesRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      ILocalSettingsRepository localSettingsRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IPartnerNotificationStatisticRepository partnerNotificationStatisticRepository) {
    // Throws NullPointerException if the module returns null, so injection sites never see a null
    // interactor from this path.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseP2PChatInteractor(agentRepository,
        p2pMessagesRepository, currentUserRepository, fileRepository, localSettingsRepository,
        voiceRecordRepository, partnerNotificationStatisticRepository));
  }
}
