/*
 * Assembles the ISupportLineRepository from thirteen dependencies: four services (database,
 * connect API, XMPP and preferences) and nine repositories, including the support-line message
 * repository. get() resolves each Provider and passes the values with the stored RepositoryModule
 * to provideSupportLinesRepository, whose null result is rejected. The tickets factory takes an
 * ISupportLineRepository provider, and this factory takes an ISupportLineMessageRepository
 * provider, so the three repositories form a dependency chain. The constructor, create, get and
 * the static provide method all list the dependencies in the same order, and a change to one must
 * be matched in the others.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.comment.ICommentRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.preferences.PreferenceService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideSupportLinesRepositoryFactory implements Provider<ISupportLineRepository> {
  /**
   * The RepositoryModule whose provideSupportLinesRepository does the actual construction; this
   * factory only forwards to it.
   */
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  /**
   * When this is backed by RepositoryModule_ProvideSupportLineMessageRepositoryFactory, its get()
   * in turn resolves database, API, agent, file and XMPP providers before returning. Calling it
   * here can therefore pull in that whole subgraph.
   */
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider;

  private final Provider<IPartnerReportRepository> partnerReportRepositoryProvider;

  private final Provider<ICommentRepository> commentRepositoryProvider;

  /**
   * Stores the module and the thirteen providers, fourteen references in all. No provider is
   * called until get().
   */
  public RepositoryModule_ProvideSupportLinesRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<PreferenceService> preferenceServiceProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<ICommentRepository> commentRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.partnerNotificationRepositoryProvider = partnerNotificationRepositoryProvider;
    this.partnerReportRepositoryProvider = partnerReportRepositoryProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
  }

  @Override
  public ISupportLineRepository get() {
    // Thirteen provider get() calls are evaluated left to right in the listed order. If any
    // provider throws, the later ones are not called and no repository is built. The factory keeps
    // no instance, so each call goes through the module method again unless scoping wraps this
    // provider.
    return provideSupportLinesRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), currentUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get(), supportLineMessageRepositoryProvider.get(), clientUserRepositoryProvider.get(), preferenceServiceProvider.get(), fileRepositoryProvider.get(), partnerNotificationRepositoryProvider.get(), partnerReportRepositoryProvider.get(), commentRepositoryProvider.get());
  }

  /**
   * The static entry point for wiring the factory. It takes the same fourteen arguments in the
   * same order as the constructor and adds nothing else.
   */
  public static RepositoryModule_ProvideSupportLinesRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<PreferenceService> preferenceServiceProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<ICommentRepository> commentRepositoryProvider) {
    return new RepositoryModule_ProvideSupportLinesRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, currentUserRepositoryProvider, counterpartRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, supportLineMessageRepositoryProvider, clientUserRepositoryProvider, preferenceServiceProvider, fileRepositoryProvider, partnerNotificationRepositoryProvider, partnerReportRepositoryProvider, commentRepositoryProvider);
  }

  /**
   * Lets code that already holds resolved dependencies call the module method without any Provider
   * wrappers. Each argument is forwarded in the same position it is received.
   */
  public static ISupportLineRepository provideSupportLinesRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService,
      ICurrentUserRepository currentUserRepository, ICounterpartRepository counterpartRepository,
      IAgentRepository agentRepository, XmppService xmppService,
      ISupportLineMessageRepository supportLineMessageRepository,
      IClientUserRepository clientUserRepository, PreferenceService preferenceService,
      IFileRepository fileRepository,
      IPartnerNotificationRepository partnerNotificationRepository,
      IPartnerReportRepository partnerReportRepository,
      ICommentRepository commentRepository) {
    // A null from the module method becomes a NullPointerException here through Dagger's
    // Preconditions.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLinesRepository(dbService, connectApiService, currentUserRepository, counterpartRepository, agentRepository, xmppService, supportLineMessageRepository, clientUserRepository, preferenceService, fileRepository, partnerNotificationRepository, partnerReportRepository, commentRepository));
  }
}
