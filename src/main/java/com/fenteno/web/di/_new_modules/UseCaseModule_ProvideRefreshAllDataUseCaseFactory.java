/*
 * Assembles the refresh-all-data use case, which needs twenty-four dependencies: a
 * DatabaseService, four remote storages (support line, contacts, agent, ticket) and nineteen local
 * storages. Each dependency comes in through its own Provider held in a field. On get(), every
 * provider is resolved once, in declaration order, and the resulting objects are handed
 * positionally to the module's provide method. A null result from that method is rejected with an
 * exception. The constructor, create(), get() and the static provide method all list the
 * dependencies in the same order, so a dependency that is added or removed has to change in all
 * four places and in the module method.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICommentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IFileInfoLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IPartnerNotificationLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IPartnerReportLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IReadMarkLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IVoiceRecordLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IContactsRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ISupportLineRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.refreshalldata.IRefreshAllDataUseCase;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Serves as a Provider of the use case, so a component can hold it and call get() whenever a new
 * instance is needed; it holds no result itself.
 */
public final class UseCaseModule_ProvideRefreshAllDataUseCaseFactory implements Provider<IRefreshAllDataUseCase> {
  /**
   * Module instance passed as the receiver of the provide call; it is never replaced after
   * construction.
   */
  private final UseCaseModule module;

  /**
   * Database service dependency, resolved first in get() ahead of all the storages.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  /**
   * The four remote storage providers start here (support line, contacts, agent, ticket) and are
   * resolved right after the database service.
   */
  private final Provider<ISupportLineRemoteStorage> supportLineRemoteStorageProvider;

  private final Provider<IContactsRemoteStorage> contactsRemoteStorageProvider;

  private final Provider<IAgentRemoteStorage> agentRemoteStorageProvider;

  private final Provider<ITicketRemoteStorage> ticketRemoteStorageProvider;

  /**
   * The nineteen local storage providers start here, from current user through ticket; they are
   * resolved after the remote ones, in field order.
   */
  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  private final Provider<IAgentLocalStorage> agentLocalStorageProvider;

  private final Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider;

  private final Provider<IDepartmentLocalStorage> departmentLocalStorageProvider;

  private final Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider;

  private final Provider<IClientLocalStorage> clientLocalStorageProvider;

  private final Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider;

  private final Provider<ICommentLocalStorage> commentLocalStorageProvider;

  private final Provider<IReadMarkLocalStorage> readMarkLocalStorageProvider;

  private final Provider<IVoiceRecordLocalStorage> voiceRecordLocalStorageProvider;

  private final Provider<IPartnerReportLocalStorage> partnerReportLocalStorageProvider;

  private final Provider<IPartnerNotificationLocalStorage> partnerNotificationLocalStorageProvider;

  private final Provider<IColleagueLocalStorage> colleagueLocalStorageProvider;

  private final Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider;

  private final Provider<IConferenceLocalStorage> conferenceLocalStorageProvider;

  private final Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider;

  private final Provider<IFileInfoLocalStorage> fileInfoLocalStorageProvider;

  private final Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider;

  private final Provider<ITicketLocalStorage> ticketLocalStorageProvider;

  /**
   * Takes the module plus twenty-four providers and only stores them, so building this factory
   * triggers no dependency resolution. Each parameter has a distinct Provider type, so passing
   * arguments in the wrong order fails to compile instead of wiring the wrong storage.
   */
  public UseCaseModule_ProvideRefreshAllDataUseCaseFactory(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ISupportLineRemoteStorage> supportLineRemoteStorageProvider,
      Provider<IContactsRemoteStorage> contactsRemoteStorageProvider,
      Provider<IAgentRemoteStorage> agentRemoteStorageProvider,
      Provider<ITicketRemoteStorage> ticketRemoteStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider,
      Provider<IClientLocalStorage> clientLocalStorageProvider,
      Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider,
      Provider<ICommentLocalStorage> commentLocalStorageProvider,
      Provider<IReadMarkLocalStorage> readMarkLocalStorageProvider,
      Provider<IVoiceRecordLocalStorage> voiceRecordLocalStorageProvider,
      Provider<IPartnerReportLocalStorage> partnerReportLocalStorageProvider,
      Provider<IPartnerNotificationLocalStorage> partnerNotificationLocalStorageProvider,
      Provider<IColleagueLocalStorage> colleagueLocalStorageProvider,
      Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider,
      Provider<IFileInfoLocalStorage> fileInfoLocalStorageProvider,
      Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider,
      Provider<ITicketLocalStorage> ticketLocalStorageProvider) {
    // Plain field assignments with no checks; a null provider would only surface as a
    // NullPointerException when get() calls it.
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.supportLineRemoteStorageProvider = supportLineRemoteStorageProvider;
    this.contactsRemoteStorageProvider = contactsRemoteStorageProvider;
    this.agentRemoteStorageProvider = agentRemoteStorageProvider;
    this.ticketRemoteStorageProvider = ticketRemoteStorageProvider;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
    this.agentLocalStorageProvider = agentLocalStorageProvider;
    this.counterpartLocalStorageProvider = counterpartLocalStorageProvider;
    this.departmentLocalStorageProvider = departmentLocalStorageProvider;
    this.supportLineLocalStorageProvider = supportLineLocalStorageProvider;
    this.clientLocalStorageProvider = clientLocalStorageProvider;
    this.supportLineMessageLocalStorageProvider = supportLineMessageLocalStorageProvider;
    this.commentLocalStorageProvider = commentLocalStorageProvider;
    this.readMarkLocalStorageProvider = readMarkLocalStorageProvider;
    this.voiceRecordLocalStorageProvider = voiceRecordLocalStorageProvider;
    this.partnerReportLocalStorageProvider = partnerReportLocalStorageProvider;
    this.partnerNotificationLocalStorageProvider = partnerNotificationLocalStorageProvider;
    this.colleagueLocalStorageProvider = colleagueLocalStorageProvider;
    this.businessContactLocalStorageProvider = businessContactLocalStorageProvider;
    this.conferenceLocalStorageProvider = conferenceLocalStorageProvider;
    this.p2pMessageLocalStorageProvider = p2pMessageLocalStorageProvider;
    this.fileInfoLocalStorageProvider = fileInfoLocalStorageProvider;
    this.conferenceMessageLocalStorageProvider = conferenceMessageLocalStorageProvider;
    this.ticketLocalStorageProvider = ticketLocalStorageProvider;
  }

  @Override
  public IRefreshAllDataUseCase get() {
    // Java evaluates these arguments left to right, so the providers run in the listed order,
    // database service first and ticket local storage last. If any provider throws, none of the
    // later ones are called and the module method is never reached. Every call to get() resolves
    // all twenty-four again and asks the module for a new result; this class keeps nothing between
    // calls.
    return provideRefreshAllDataUseCase(module, dbServiceProvider.get(), supportLineRemoteStorageProvider.get(), contactsRemoteStorageProvider.get(), agentRemoteStorageProvider.get(), ticketRemoteStorageProvider.get(), currentUserLocalStorageProvider.get(), agentLocalStorageProvider.get(), counterpartLocalStorageProvider.get(), departmentLocalStorageProvider.get(), supportLineLocalStorageProvider.get(), clientLocalStorageProvider.get(), supportLineMessageLocalStorageProvider.get(), commentLocalStorageProvider.get(), readMarkLocalStorageProvider.get(), voiceRecordLocalStorageProvider.get(), partnerReportLocalStorageProvider.get(), partnerNotificationLocalStorageProvider.get(), colleagueLocalStorageProvider.get(), businessContactLocalStorageProvider.get(), conferenceLocalStorageProvider.get(), p2pMessageLocalStorageProvider.get(), fileInfoLocalStorageProvider.get(), conferenceMessageLocalStorageProvider.get(), ticketLocalStorageProvider.get());
  }

  /**
   * Static entry point with the same signature and order as the constructor; it just forwards to
   * it and resolves nothing.
   */
  public static UseCaseModule_ProvideRefreshAllDataUseCaseFactory create(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ISupportLineRemoteStorage> supportLineRemoteStorageProvider,
      Provider<IContactsRemoteStorage> contactsRemoteStorageProvider,
      Provider<IAgentRemoteStorage> agentRemoteStorageProvider,
      Provider<ITicketRemoteStorage> ticketRemoteStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider,
      Provider<IClientLocalStorage> clientLocalStorageProvider,
      Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider,
      Provider<ICommentLocalStorage> commentLocalStorageProvider,
      Provider<IReadMarkLocalStorage> readMarkLocalStorageProvider,
      Provider<IVoiceRecordLocalStorage> voiceRecordLocalStorageProvider,
      Provider<IPartnerReportLocalStorage> partnerReportLocalStorageProvider,
      Provider<IPartnerNotificationLocalStorage> partnerNotificationLocalStorageProvider,
      Provider<IColleagueLocalStorage> colleagueLocalStorageProvider,
      Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider,
      Provider<IP2PMessageLocalStorage> p2pMessageLocalStorageProvider,
      Provider<IFileInfoLocalStorage> fileInfoLocalStorageProvider,
      Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider,
      Provider<ITicketLocalStorage> ticketLocalStorageProvider) {
    return new UseCaseModule_ProvideRefreshAllDataUseCaseFactory(module, dbServiceProvider, supportLineRemoteStorageProvider, contactsRemoteStorageProvider, agentRemoteStorageProvider, ticketRemoteStorageProvider, currentUserLocalStorageProvider, agentLocalStorageProvider, counterpartLocalStorageProvider, departmentLocalStorageProvider, supportLineLocalStorageProvider, clientLocalStorageProvider, supportLineMessageLocalStorageProvider, commentLocalStorageProvider, readMarkLocalStorageProvider, voiceRecordLocalStorageProvider, partnerReportLocalStorageProvider, partnerNotificationLocalStorageProvider, colleagueLocalStorageProvider, businessContactLocalStorageProvider, conferenceLocalStorageProvider, p2pMessageLocalStorageProvider, fileInfoLocalStorageProvider, conferenceMessageLocalStorageProvider, ticketLocalStorageProvider);
  }

  /**
   * Static path that takes already-resolved dependencies instead of providers, so it can be called
   * without building a factory. get() routes through it with values fetched from the fields.
   */
  public static IRefreshAllDataUseCase provideRefreshAllDataUseCase(UseCaseModule instance,
      DatabaseService dbService, ISupportLineRemoteStorage supportLineRemoteStorage,
      IContactsRemoteStorage contactsRemoteStorage, IAgentRemoteStorage agentRemoteStorage,
      ITicketRemoteStorage ticketRemoteStorage, ICurrentUserLocalStorage currentUserLocalStorage,
      IAgentLocalStorage agentLocalStorage, ICounterpartLocalStorage counterpartLocalStorage,
      IDepartmentLocalStorage departmentLocalStorage,
      ISupportLineLocalStorage supportLineLocalStorage, IClientLocalStorage clientLocalStorage,
      ISupportLineMessageLocalStorage supportLineMessageLocalStorage,
      ICommentLocalStorage commentLocalStorage, IReadMarkLocalStorage readMarkLocalStorage,
      IVoiceRecordLocalStorage voiceRecordLocalStorage,
      IPartnerReportLocalStorage partnerReportLocalStorage,
      IPartnerNotificationLocalStorage partnerNotificationLocalStorage,
      IColleagueLocalStorage colleagueLocalStorage,
      IBusinessContactLocalStorage businessContactLocalStorage,
      IConferenceLocalStorage conferenceLocalStorage,
      IP2PMessageLocalStorage p2pMessageLocalStorage, IFileInfoLocalStorage fileInfoLocalStorage,
      IConferenceMessageLocalStorage conferenceMessageLocalStorage,
      ITicketLocalStorage ticketLocalStorage) {
    // Arguments go to the module in the same order they were received. checkNotNullFromProvides
    // throws NullPointerException if the module returns null, so any use case that comes back from
    // here is non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideRefreshAllDataUseCase(dbService, supportLineRemoteStorage, contactsRemoteStorage, agentRemoteStorage, ticketRemoteStorage, currentUserLocalStorage, agentLocalStorage, counterpartLocalStorage, departmentLocalStorage, supportLineLocalStorage, clientLocalStorage, supportLineMessageLocalStorage, commentLocalStorage, readMarkLocalStorage, voiceRecordLocalStorage, partnerReportLocalStorage, partnerNotificationLocalStorage, colleagueLocalStorage, businessContactLocalStorage, conferenceLocalStorage, p2pMessageLocalStorage, fileInfoLocalStorage, conferenceMessageLocalStorage, ticketLocalStorage));
  }
}
