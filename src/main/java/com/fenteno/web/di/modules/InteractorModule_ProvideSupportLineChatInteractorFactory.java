/*
 * Supplies an ISupportLineChatInteractor by passing eight repositories to
 * InteractorModule.provideSupportLineChatInteractor. Construction only records the module and the
 * providers. The work happens in get(), which resolves each provider and routes the values through
 * the static method that calls the module and refuses a null result. Every get() repeats the whole
 * sequence, since no interactor is stored here.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideSupportLineChatInteractorFactory implements Provider<ISupportLineChatInteractor> {
  /**
   * The call is delegated to this object; if it is null, the failure appears as a
   * NullPointerException when provideSupportLineChatInteractor dereferences it, not at
   * construction.
   */
  private final InteractorModule module;

  /**
   * Each dependency stays behind a provider until get(), so building this factory forces none of
   * the eight repositories into existence.
   */
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILocalSettingsRepository> localSettingsRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  private final Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider;

  /**
   * Field assignment only; the parameter order here must match create() and get() so that each
   * provider feeds the matching module parameter, which the distinct types enforce at compile
   * time.
   */
  public InteractorModule_ProvideSupportLineChatInteractorFactory(InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.localSettingsRepositoryProvider = localSettingsRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.partnerNotificationStatisticRepositoryProvider = partnerNotificationStatisticRepositoryProvider;
  }

  /**
   * Providers are queried in argument order, support-line repository first and notification
   * statistics last; a provider that throws stops the chain before later providers or the module
   * are reached, and the module is called afresh on every invocation.
   */
  @Override public ISupportLineChatInteractor get() {
    return provideSupportLineChatInteractor(module, supportLineRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), localSettingsRepositoryProvider.get(), voiceRecordRepositoryProvider.get(), partnerNotificationStatisticRepositoryProvider.get());
  }

  /**
   * Static factory with the same effect as the constructor; a new factory object comes back each
   * time.
   */
  public static InteractorModule_ProvideSupportLineChatInteractorFactory create(
      InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    return new InteractorModule_ProvideSupportLineChatInteractorFactory(module, supportLineRepositoryProvider, supportLineMessageRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, localSettingsRepositoryProvider, voiceRecordRepositoryProvider, partnerNotificationStatisticRepositoryProvider);
  }

  /**
   * Usable directly by code that already has the eight repositories; get() also goes through it,
   * so the null rule below applies to both routes.
   */
  public static ISupportLineChatInteractor provideSupportLineChatInteractor(
      InteractorModule instance, ISupportLineRepository supportLineRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, ILocalSettingsRepository localSettingsRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IPartnerNotificationStatisticRepository partnerNotificationStatisticRepository) {
    // checkNotNullFromProvides turns a null from the module method into a NullPointerException, so
    // callers of this method and of get() can rely on a non-null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineChatInteractor(supportLineRepository, supportLineMessageRepository, currentUserRepository, fileRepository, agentRepository, localSettingsRepository, voiceRecordRepository, partnerNotificationStatisticRepository));
  }
}
