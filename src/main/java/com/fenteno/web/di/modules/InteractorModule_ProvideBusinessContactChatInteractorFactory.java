/*
 * Creates an IBusinessContactChatInteractor from eight repositories: business contacts, the
 * current user, files, agents, peer-to-peer messages, local settings, voice records and partner
 * notification statistics. Apart from the business contact repository, which comes first, these
 * are the same seven types the base peer-to-peer chat factory takes, in a different order. get()
 * resolves all eight providers on each call and routes them through the static helper to
 * InteractorModule, whose result must be non-null.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideBusinessContactChatInteractorFactory implements Provider<IBusinessContactChatInteractor> {
  /**
   * Receiver for provideBusinessContactChatInteractor, dereferenced on every get().
   */
  private final InteractorModule module;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ILocalSettingsRepository> localSettingsRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  /**
   * Read only in get(), like the other provider fields. None is checked for null when stored.
   */
  private final Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider;

  /**
   * The parameter order differs from the peer-to-peer chat factory, where agent comes before
   * current user and file. A call copied from one to the other must therefore be reordered.
   */
  public InteractorModule_ProvideBusinessContactChatInteractorFactory(InteractorModule module,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    this.module = module;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.localSettingsRepositoryProvider = localSettingsRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.partnerNotificationStatisticRepositoryProvider = partnerNotificationStatisticRepositoryProvider;
  }

  @Override
  public IBusinessContactChatInteractor get() {
    // Arguments are evaluated left to right, from the business contact repository to partner
    // notification statistics: eight provider calls before the single module call. A throwing
    // provider ends get() early with nothing built. A later get() repeats all eight lookups, since
    // no result is kept.
    return provideBusinessContactChatInteractor(module, businessContactRepositoryProvider.get(),
        currentUserRepositoryProvider.get(), fileRepositoryProvider.get(),
        agentRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(),
        localSettingsRepositoryProvider.get(), voiceRecordRepositoryProvider.get(),
        partnerNotificationStatisticRepositoryProvider.get());
  }

  /**
   * Same arguments and result as the constructor; each call makes a distinct factory.
   */
  public static InteractorModule_ProvideBusinessContactChatInteractorFactory create(InteractorModule module,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    return new InteractorModule_ProvideBusinessContactChatInteractorFactory(module,
        businessContactRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider,
        agentRepositoryProvider, p2pMessagesRepositoryProvider, localSettingsRepositoryProvider,
        voiceRecordRepositoryProvider, partnerNotificationStatisticRepositoryProvider);
  }

  /**
   * Lets a caller holding the eight repositories build the interactor without any provider.
   * Forwarding by position below ties this order to the module method's.
   */
  public static IBusinessContactChatInteractor provideBusinessContactChatInteractor(InteractorModule instance,
      IBusinessContactRepository businessContactRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IP2PMessagesRepository p2pMessagesRepository,
      ILocalSettingsRepository localSettingsRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IPartnerNotificationStatisticRepository partnerNotificationStatisticRepository) {
    // A null from the module becomes a NullPointerException here, so the interactor handed out is
    // non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideBusinessContactChatInteractor(businessContactRepository,
        currentUserRepository, fileRepository, agentRepository, p2pMessagesRepository,
        localSettingsRepository, voiceRecordRepository, partnerNotificationStatisticRepository));
  }
}
