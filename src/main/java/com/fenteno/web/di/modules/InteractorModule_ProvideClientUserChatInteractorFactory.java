/*
 * Supplies an IClientUserChatInteractor, the widest of these factories, from an InteractorModule
 * and ten repository providers. They cover client users, support lines and their messages,
 * tickets, agents, the current user, files, local settings, voice records and partner notification
 * statistics. Construction only stores the providers. Each get() resolves all ten in declaration
 * order and forwards them, position for position, to the static provideClientUserChatInteractor,
 * which calls the module and throws if it returns null. Nothing is cached here, so two get() calls
 * mean two module calls.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideClientUserChatInteractorFactory implements Provider<IClientUserChatInteractor> {
  /**
   * Module reference held for the life of this factory, and its provideClientUserChatInteractor
   * does the actual construction.
   */
  private final InteractorModule module;

  /**
   * Every provider below is final and set once in the constructor, so the set of dependencies
   * cannot change after creation.
   */
  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  /**
   * This is a separate type from ISupportLineRepository, so the two cannot be passed in each
   * other's slot.
   */
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ILocalSettingsRepository> localSettingsRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  /**
   * Last of the ten, and its value becomes the final argument of the module call.
   */
  private final Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider;

  /**
   * The ten providers arrive in a fixed order that create, get and the static method all repeat,
   * so a new dependency has to be added at the same position in each.
   */
  public InteractorModule_ProvideClientUserChatInteractorFactory(InteractorModule module,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    this.module = module;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.localSettingsRepositoryProvider = localSettingsRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.partnerNotificationStatisticRepositoryProvider = partnerNotificationStatisticRepositoryProvider;
  }

  @Override
  public IClientUserChatInteractor get() {
    // Worked through, clientUserRepositoryProvider.get() runs first and
    // partnerNotificationStatisticRepositoryProvider.get() runs tenth, each result landing in the
    // matching parameter. If the fifth, agentRepositoryProvider, throws, the last five providers
    // and the module are skipped.
    return provideClientUserChatInteractor(module, clientUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), localSettingsRepositoryProvider.get(), voiceRecordRepositoryProvider.get(), partnerNotificationStatisticRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor that adds no checks and forwards all eleven arguments as
   * given.
   */
  public static InteractorModule_ProvideClientUserChatInteractorFactory create(InteractorModule module,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    return new InteractorModule_ProvideClientUserChatInteractorFactory(module, clientUserRepositoryProvider, supportLineRepositoryProvider, supportLineMessageRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, localSettingsRepositoryProvider, voiceRecordRepositoryProvider, partnerNotificationStatisticRepositoryProvider);
  }

  /**
   * Usable directly when all ten repositories are already resolved. Keeping construction here lets
   * get() and such callers share one null check.
   */
  public static IClientUserChatInteractor provideClientUserChatInteractor(InteractorModule instance,
      IClientUserRepository clientUserRepository, ISupportLineRepository supportLineRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ITicketsRepository ticketsRepository, IAgentRepository agentRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      ILocalSettingsRepository localSettingsRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IPartnerNotificationStatisticRepository partnerNotificationStatisticRepository) {
    // Every parameter type is distinct, so a misordered argument here is a compile error rather
    // than a silent mix-up, and a null from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideClientUserChatInteractor(clientUserRepository, supportLineRepository, supportLineMessageRepository, ticketsRepository, agentRepository, currentUserRepository, fileRepository, localSettingsRepository, voiceRecordRepository, partnerNotificationStatisticRepository));
  }
}
