/*
 * Builds domain interactors from collaborators created elsewhere: repositories, use cases, local
 * storages, an XmppService and a PreferenceService. Every method passes its parameters into a
 * constructor and returns the result. No method calls another and the class holds no state, so the
 * providers can be invoked in any order, and each call yields a new object. Apart from
 * provideNewMainHostInteractor, each declared return type is the I-prefixed type rather than the
 * class being built. The chat and ticket-history interactors share six repositories: agent,
 * current user, file, local settings, voice record and partner notification statistic.
 */
package com.fenteno.web.di.modules

import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.auth.IAuthRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.comment.ICommentRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.conversationrecord.IConversationRecordRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.department.IDepartmentRepository
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.domain.interactors.app.AppInteractor
import com.fenteno.web.domain.interactors.app.IAppInteractor
import com.fenteno.web.domain.interactors.audioplayer.AudioPlayerInteractor
import com.fenteno.web.domain.interactors.audioplayer.IAudioPlayerInteractor
import com.fenteno.web.domain.interactors.auth.AuthInteractor
import com.fenteno.web.domain.interactors.auth.IAuthInteractor
import com.fenteno.web.domain.interactors.auth.INewAuthInteractor
import com.fenteno.web.domain.interactors.auth.NewAuthInteractor
import com.fenteno.web.domain.interactors.chat.BaseP2PChatInteractor
import com.fenteno.web.domain.interactors.chat.BusinessContactChatInteractor
import com.fenteno.web.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.web.domain.interactors.chat.ColleagueChatInteractor
import com.fenteno.web.domain.interactors.chat.ConferenceChatInteractor
import com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.web.domain.interactors.chat.IP2PChatInteractor
import com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.web.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.web.domain.interactors.chatworker.ChatWorkerInteractor
import com.fenteno.web.domain.interactors.chatworker.IChatWorkerInteractor
import com.fenteno.web.domain.interactors.clientdetails.ClientDetailsInteractor
import com.fenteno.web.domain.interactors.clientdetails.IClientDetailsInteractor
import com.fenteno.web.domain.interactors.clientsfilter.ClientsFilterInteractor
import com.fenteno.web.domain.interactors.clientsfilter.IClientsFilterInteractor
import com.fenteno.web.domain.interactors.colleaguemodelfabric.ColleagueModelFabricInteractor
import com.fenteno.web.domain.interactors.colleaguemodelfabric.IColleagueModelFabricInteractor
import com.fenteno.web.domain.interactors.conferencedetails.ConferenceDetailsInteractor
import com.fenteno.web.domain.interactors.conferencedetails.IConferenceDetailsInteractor
import com.fenteno.web.domain.interactors.conferencemanagement.ConferenceManagementInteractor
import com.fenteno.web.domain.interactors.conferencemanagement.IConferenceManagementInteractor
import com.fenteno.web.domain.interactors.conferencememberdetails.ConferenceMemberDetailsInteractor
import com.fenteno.web.domain.interactors.conferencememberdetails.IConferenceMemberDetailsInteractor
import com.fenteno.web.domain.interactors.conferencesettingsdetails.ConferenceSettingsDetailsInteractor
import com.fenteno.web.domain.interactors.conferencesettingsdetails.IConferenceSettingsDetailsInteractor
import com.fenteno.web.domain.interactors.contactdetails.ContactDetailsInteractor
import com.fenteno.web.domain.interactors.contactdetails.IContactDetailsInteractor
import com.fenteno.web.domain.interactors.contacts.ContactsInteractor
import com.fenteno.web.domain.interactors.contacts.IContactsInteractor
import com.fenteno.web.domain.interactors.deeplink.DeepLinkInteractor
import com.fenteno.web.domain.interactors.deeplink.IDeepLinkInteractor
import com.fenteno.web.domain.interactors.file.FileInteractor
import com.fenteno.web.domain.interactors.file.IFileInteractor
import com.fenteno.web.domain.interactors.files.FileListInteractor
import com.fenteno.web.domain.interactors.files.IFileListInteractor
import com.fenteno.web.domain.interactors.hintformessage.HintForMessageInteractor
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor
import com.fenteno.web.domain.interactors.home.HomeInteractor
import com.fenteno.web.domain.interactors.home.IHomeInteractor
import com.fenteno.web.domain.interactors.mainhost.NewMainHostInteractor
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.interactors.messagefabric.MessageFabricInteractor
import com.fenteno.web.domain.interactors.messageinfo.IMessageInfoInteractor
import com.fenteno.web.domain.interactors.messageinfo.MessageInfoInteractor
import com.fenteno.web.domain.interactors.mutualconferences.IMutualConferencesInteractor
import com.fenteno.web.domain.interactors.mutualconferences.MutualConferencesInteractor
import com.fenteno.web.domain.interactors.notifications.INotificationsInteractor
import com.fenteno.web.domain.interactors.notifications.NotificationsInteractor
import com.fenteno.web.domain.interactors.profile.IProfileInteractor
import com.fenteno.web.domain.interactors.profile.ProfileInteractor
import com.fenteno.web.domain.interactors.pushservice.IPushServiceInteractor
import com.fenteno.web.domain.interactors.pushservice.PushServiceInteractor
import com.fenteno.web.domain.interactors.pushservicemanager.IPushServiceManagerInteractor
import com.fenteno.web.domain.interactors.pushservicemanager.PushServiceManagerInteractor
import com.fenteno.web.domain.interactors.receivedlinedetails.IReceivedSupportLineDetailsInteractor
import com.fenteno.web.domain.interactors.receivedlinedetails.ReceivedSupportLineDetailsInteractor
import com.fenteno.web.domain.interactors.searchcontacts.ISearchContactsInteractor
import com.fenteno.web.domain.interactors.searchcontacts.SearchContactsInteractor
import com.fenteno.web.domain.interactors.share.IShareInteractor
import com.fenteno.web.domain.interactors.share.ShareInteractor
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesListInteractor
import com.fenteno.web.domain.interactors.supportlines.SupportLinesInteractor
import com.fenteno.web.domain.interactors.supportlines.SupportLinesListInteractor
import com.fenteno.web.domain.interactors.systemfilesinteractor.ISystemFilesInteractor
import com.fenteno.web.domain.interactors.systemfilesinteractor.SystemFilesInteractor
import com.fenteno.web.domain.interactors.tickets.ClientSelectionInteractor
import com.fenteno.web.domain.interactors.tickets.ClientTicketsInteractor
import com.fenteno.web.domain.interactors.tickets.IClientSelectionInteractor
import com.fenteno.web.domain.interactors.tickets.IClientTicketsInteractor
import com.fenteno.web.domain.interactors.tickets.ISupportLineTicketsInteractor
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.web.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.web.domain.interactors.tickets.ITicketModelFabricInteractor
import com.fenteno.web.domain.interactors.tickets.ITicketsFilterInteractor
import com.fenteno.web.domain.interactors.tickets.ITicketsListInteractor
import com.fenteno.web.domain.interactors.tickets.SupportLineTicketsInteractor
import com.fenteno.web.domain.interactors.tickets.TicketDataInteractor
import com.fenteno.web.domain.interactors.tickets.TicketFilesInteractor
import com.fenteno.web.domain.interactors.tickets.TicketHistoryInteractor
import com.fenteno.web.domain.interactors.tickets.TicketModelFabricInteractor
import com.fenteno.web.domain.interactors.tickets.TicketsFilterInteractor
import com.fenteno.web.domain.interactors.tickets.TicketsListInteractor
import com.fenteno.web.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.web.domain.interactors.treatmentreroute.TreatmentRerouteInteractor
import com.fenteno.web.domain.interactors.typingeventprovider.ITypingEventProviderInteractor
import com.fenteno.web.domain.interactors.typingeventprovider.TypingEventProviderInteractor
import com.fenteno.web.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.web.domain.interactors.xmpp.XmppInteractor
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage
import com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible.IAreClosedConferencesVisibleUseCase
import com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices.IClearLocalDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences.IGetActiveMutualConferencesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getagent.IGetAgentUseCase
import com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata.IGetAuthSessionDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays.IGetBirthdayNotificationDaysUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactlastmessage.IGetBusinessContactLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts.IGetBusinessContactsUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage.IGetBusinessContactWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.IGetColleagueLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleagues.IGetColleaguesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage.IGetColleagueWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconference.IGetConferenceUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.IGetConferenceLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferences.IGetConferencesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage.IGetConferenceWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid.IGetCurrentUserIDUseCase
import com.fenteno.web.domain.new_arch.use_cases.getdepartmentname.IGetDepartmentNameUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullagent.IGetFullAgentUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.IGetFullAgentsUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase
import com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter.IGetLastSelectedContactsFilterUseCase
import com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages.IGetP2PLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount.IGetProvidedLinesCountUseCase
import com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient.IGetRouteAndInitApiClientUseCase
import com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters.IGetUnreadChatCountersUseCase
import com.fenteno.web.domain.new_arch.use_cases.getuserlogin.IGetUserLoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual.IIsConferenceOpenAndMutualUseCase
import com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration.IIsDatabaseNeedsMigrationUseCase
import com.fenteno.web.domain.new_arch.use_cases.isuserloggedin.IIsUserLoggedInUseCase
import com.fenteno.web.domain.new_arch.use_cases.login.ILoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.refreshalldata.IRefreshAllDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter.ISaveLastSelectedContactsFilterUseCase
import com.fenteno.web.domain.new_arch.use_cases.savelogin.ISaveLoginUseCase
import com.fenteno.web.services.preferences.PreferenceService
import com.fenteno.web.services.xmpp.XmppService

/**
 * The class has no constructor parameters and no properties, so each dependency arrives only
 * through a provide method's parameters. Nothing is cached here: calling a provider twice builds
 * two separate interactors with separate internal state. If an interactor should be shared, such
 * as one listening on XMPP or push traffic, the code that invokes these methods has to enforce
 * that.
 */
class InteractorModule {

    /**
     * Hands AuthInteractor twelve repositories. They cover authentication, endpoints, the current
     * user, agents, client users, support lines, conferences, tickets, and the four repositories
     * imported from the messages packages: p2p, support line, conference and ticket history. Two
     * names change on the way: supportLineMessageRepository becomes supportLineMessagesRepository,
     * and conferenceMessageRepository becomes conferenceMessagesRepository. Because every argument
     * is named, AuthInteractor can reorder its parameters without touching this call, but renaming
     * any of them breaks compilation here.
     */
    fun provideAuthInteractor(
        authRepository: IAuthRepository,
        agentRepository: IAgentRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        ticketHistoryRepository: ITicketHistoryRepository,
        ticketsRepository: ITicketsRepository,
        conferenceRepository: IConferenceRepository,
        currentUserRepository: ICurrentUserRepository,
        clientUserRepository: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
        endpointRepository: IEndpointRepository,
    ): IAuthInteractor = AuthInteractor(
        authRepository = authRepository,
        agentRepository = agentRepository,
        p2pMessagesRepository = p2pMessagesRepository,
        supportLineMessagesRepository = supportLineMessageRepository,
        conferenceMessagesRepository = conferenceMessageRepository,
        ticketHistoryRepository = ticketHistoryRepository,
        ticketsRepository = ticketsRepository,
        conferenceRepository = conferenceRepository,
        currentUserRepository = currentUserRepository,
        clientUserRepository = clientUserRepository,
        supportLineRepository = supportLineRepository,
        endpointRepository = endpointRepository,
    )

    /**
     * Wires ContactsInteractor from fifteen use cases and no repository. Most parameters lose
     * their UseCase suffix when passed on; for example, getColleaguesUseCase arrives as
     * getColleagues. The exception is getBusinessContactsUseCase, which keeps the suffix because
     * the constructor parameter has that exact name. If the suffix is removed on one side only,
     * the named argument no longer matches. The last two use cases form a read and write pair for
     * the selected contacts filter, and both are passed through unchanged.
     */
    fun provideContactsInteractor(
        getColleaguesUseCase: IGetColleaguesUseCase,
        getBusinessContactsUseCase: IGetBusinessContactsUseCase,
        getP2PLastMessagesUseCase: IGetP2PLastMessagesUseCase,
        getConferencesUseCase: IGetConferencesUseCase,
        getConferencesLastMessagesUseCase: IGetConferencesLastMessagesUseCase,
        getConferenceUseCase: IGetConferenceUseCase,
        getColleagueLastMessageUseCase: IGetColleagueLastMessageUseCase,
        getBusinessContactLastMessageUseCase: IGetBusinessContactLastMessageUseCase,
        getConferenceLastMessageUseCase: IGetConferenceLastMessageUseCase,
        getColleagueWithLastMessageUseCase: IGetColleagueWithLastMessageUseCase,
        getBusinessContactWithLastMessageUseCase: IGetBusinessContactWithLastMessageUseCase,
        getFullCurrentUserUseCase: IGetFullCurrentUserUseCase,
        areClosedConferencesVisibleUseCase: IAreClosedConferencesVisibleUseCase,
        getLastSelectedContactsFilterUseCase: IGetLastSelectedContactsFilterUseCase,
        saveLastSelectedContactsFilterUseCase: ISaveLastSelectedContactsFilterUseCase,
    ): IContactsInteractor = ContactsInteractor(
        getColleagues = getColleaguesUseCase,
        getBusinessContactsUseCase = getBusinessContactsUseCase,
        getP2PLastMessages = getP2PLastMessagesUseCase,
        getConferences = getConferencesUseCase,
        getConferencesLastMessages = getConferencesLastMessagesUseCase,
        getConference = getConferenceUseCase,
        getColleagueLastMessage = getColleagueLastMessageUseCase,
        getBusinessContactLastMessage = getBusinessContactLastMessageUseCase,
        getConferenceLastMessage = getConferenceLastMessageUseCase,
        getColleagueWithLastMessage = getColleagueWithLastMessageUseCase,
        getBusinessContactWithLastMessage = getBusinessContactWithLastMessageUseCase,
        getFullCurrentUser = getFullCurrentUserUseCase,
        areClosedConferencesVisible = areClosedConferencesVisibleUseCase,
        getLastSelectedContactsFilter = getLastSelectedContactsFilterUseCase,
        saveLastSelectedContactsFilter = saveLastSelectedContactsFilterUseCase,
    )

    /**
     * Builds SearchContactsInteractor from four repositories: colleague, business contact,
     * conference and current user. Their names are unchanged. Unlike ContactsInteractor, this one
     * depends on repositories directly rather than on use cases. It also receives no message
     * repository, so changes to the contacts use cases or to message storage leave this wiring
     * untouched.
     */
    fun provideSearchContactsInteractor(
        colleagueRepository: IColleagueRepository,
        businessContactRepository: IBusinessContactRepository,
        conferenceRepository: IConferenceRepository,
        currentUserRepository: ICurrentUserRepository,
    ): ISearchContactsInteractor = SearchContactsInteractor(
        colleagueRepository = colleagueRepository,
        businessContactRepository = businessContactRepository,
        conferenceRepository = conferenceRepository,
        currentUserRepository = currentUserRepository,
    )

    /**
     * Gives ProfileInteractor the current user, agent, counterpart and auth repositories, with
     * identical names on both sides. This and ChatWorkerInteractor are the only two providers that
     * combine authRepository with currentUserRepository while taking fewer than ten dependencies.
     * Keep that in mind if profile actions are moved to another interactor.
     */
    fun provideProfileInteractor(
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        authRepository: IAuthRepository,
    ): IProfileInteractor = ProfileInteractor(
        currentUserRepository = currentUserRepository,
        agentRepository = agentRepository,
        counterpartRepository = counterpartRepository,
        authRepository = authRepository,
    )

    /**
     * Builds SupportLinesInteractor from five repositories: support line, current user, client
     * user, support line message and counterpart. Names are passed through unchanged.
     * provideSupportLineListInteractor builds a separate SupportLinesListInteractor from local
     * storages instead of repositories, so a change to one of these two providers does not carry
     * over to the other.
     */
    fun provideSupportLinesInteractor(
        supportLineRepository: ISupportLineRepository,
        currentUserRepository: ICurrentUserRepository,
        clientUserRepository: IClientUserRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        counterpartRepository: ICounterpartRepository,
    ): ISupportLinesInteractor = SupportLinesInteractor(
        supportLineRepository = supportLineRepository,
        currentUserRepository = currentUserRepository,
        clientUserRepository = clientUserRepository,
        supportLineMessageRepository = supportLineMessageRepository,
        counterpartRepository = counterpartRepository,
    )

    /**
     * The widest provider: twenty-three parameters, made up of XmppService and twenty-two
     * repositories. XmppService is the only parameter that is not a repository interface, and it
     * is passed first although it is declared twelfth. Three arguments are renamed:
     * conferenceRepository becomes conferencesRepository, fileRepository becomes filesRepository,
     * and ticketsRepository becomes ticketRepository. userRepository is typed
     * ICurrentUserRepository. With names this similar, matching by name rather than by position is
     * what keeps each repository bound to the right constructor parameter.
     */
    fun provideXmppInteractor(
        userRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        conferenceRepository: IConferenceRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        counterpartRepository: ICounterpartRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        businessContactRepository: IBusinessContactRepository,
        colleagueRepository: IColleagueRepository,
        xmppService: XmppService,
        fileRepository: IFileRepository,
        commentsRepository: ICommentRepository,
        partnerNotificationRepository: IPartnerNotificationRepository,
        partnerReportRepository: IPartnerReportRepository,
        departmentRepository: IDepartmentRepository,
        ticketsRepository: ITicketsRepository,
        ticketHistoryRepository: ITicketHistoryRepository,
        conversationRecordRepository: IConversationRecordRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
        ticketFileRepository: ITicketFileRepository,
    ): IXmppInteractor = XmppInteractor(
        xmppService = xmppService,
        userRepository = userRepository,
        agentRepository = agentRepository,
        supportLineRepository = supportLineRepository,
        clientUserRepository = clientUserRepository,
        conferencesRepository = conferenceRepository,
        counterpartRepository = counterpartRepository,
        p2pMessagesRepository = p2pMessagesRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        supportLineMessageRepository = supportLineMessageRepository,
        businessContactRepository = businessContactRepository,
        colleagueRepository = colleagueRepository,
        filesRepository = fileRepository,
        commentsRepository = commentsRepository,
        partnerNotificationRepository = partnerNotificationRepository,
        partnerReportRepository = partnerReportRepository,
        departmentRepository = departmentRepository,
        ticketRepository = ticketsRepository,
        ticketHistoryRepository = ticketHistoryRepository,
        conversationRecordRepository = conversationRecordRepository,
        voiceRecordRepository = voiceRecordRepository,
        partnerNotificationStatisticRepository = partnerNotificationStatisticRepository,
        ticketFileRepository = ticketFileRepository,
    )

    /**
     * Builds BusinessContactChatInteractor from the six shared chat repositories plus the business
     * contact and p2p message repositories. The parameter p2pMessagesRepository is passed to a
     * constructor parameter in the singular form, p2pMessageRepository. Because of this, copying
     * argument names from the colleague chat provider, which uses the plural form, would not
     * compile here.
     */
    fun provideBusinessContactChatInteractor(
        businessContactRepository: IBusinessContactRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        localSettingsRepository: ILocalSettingsRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
    ): IBusinessContactChatInteractor = BusinessContactChatInteractor(
        businessContactRepository = businessContactRepository,
        currentUserRepository = currentUserRepository,
        fileRepository = fileRepository,
        agentRepository = agentRepository,
        p2pMessageRepository = p2pMessagesRepository,
        localSettingsRepository = localSettingsRepository,
        voiceRecordRepository = voiceRecordRepository,
        partnerNotificationStatisticRepository = partnerNotificationStatisticRepository,
    )

    /**
     * Builds ClientUserChatInteractor from ten repositories, the largest set among the chat
     * providers: the six shared ones plus client user, support line, support line message and
     * tickets. Names pass through unchanged. Compared with provideSupportLineChatInteractor, this
     * one gets no extra conference data but does additionally receive client users and tickets.
     */
    fun provideClientUserChatInteractor(
        clientUserRepository: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        ticketsRepository: ITicketsRepository,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        localSettingsRepository: ILocalSettingsRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
    ): IClientUserChatInteractor = ClientUserChatInteractor(
        clientUserRepository = clientUserRepository,
        supportLineRepository = supportLineRepository,
        supportLineMessageRepository = supportLineMessageRepository,
        ticketsRepository = ticketsRepository,
        agentRepository = agentRepository,
        currentUserRepository = currentUserRepository,
        fileRepository = fileRepository,
        localSettingsRepository = localSettingsRepository,
        voiceRecordRepository = voiceRecordRepository,
        partnerNotificationStatisticRepository = partnerNotificationStatisticRepository,
    )

    /**
     * Builds ColleagueChatInteractor from the six shared chat repositories plus colleague and p2p
     * message repositories. The parameter is spelled p2PMessagesRepository with a capital P, while
     * the constructor expects p2pMessagesRepository. Kotlin names are case-sensitive, so the two
     * spellings must be kept as written on their respective sides.
     */
    fun provideColleagueChatInteractor(
        colleagueRepository: IColleagueRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        p2PMessagesRepository: IP2PMessagesRepository,
        localSettingsRepository: ILocalSettingsRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
    ): IColleagueChatInteractor = ColleagueChatInteractor(
        colleagueRepository = colleagueRepository,
        currentUserRepository = currentUserRepository,
        fileRepository = fileRepository,
        agentRepository = agentRepository,
        p2pMessagesRepository = p2PMessagesRepository,
        localSettingsRepository = localSettingsRepository,
        voiceRecordRepository = voiceRecordRepository,
        partnerNotificationStatisticRepository = partnerNotificationStatisticRepository,
    )

    /**
     * Builds ConferenceChatInteractor from the six shared repositories plus conference and
     * conference message repositories. fileRepository and currentUserRepository appear in a
     * different order in the call than in the parameter list. Since both are named arguments, the
     * swap has no effect on which value each constructor parameter receives.
     */
    fun provideConferenceChatInteractor(
        conferenceRepository: IConferenceRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        localSettingsRepository: ILocalSettingsRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
    ): IConferenceChatInteractor = ConferenceChatInteractor(
        conferenceRepository = conferenceRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        fileRepository = fileRepository,
        currentUserRepository = currentUserRepository,
        agentRepository = agentRepository,
        localSettingsRepository = localSettingsRepository,
        voiceRecordRepository = voiceRecordRepository,
        partnerNotificationStatisticRepository = partnerNotificationStatisticRepository,
    )

    /**
     * Builds SupportLineChatInteractor from the six shared repositories plus support line and
     * support line message repositories. Here agentRepository and fileRepository trade places
     * between the parameter list and the call. As with the conference chat provider, the named
     * arguments make that ordering irrelevant.
     */
    fun provideSupportLineChatInteractor(
        supportLineRepository: ISupportLineRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        agentRepository: IAgentRepository,
        localSettingsRepository: ILocalSettingsRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
    ): ISupportLineChatInteractor = SupportLineChatInteractor(
        supportLineRepository = supportLineRepository,
        supportLineMessageRepository = supportLineMessageRepository,
        currentUserRepository = currentUserRepository,
        agentRepository = agentRepository,
        fileRepository = fileRepository,
        localSettingsRepository = localSettingsRepository,
        voiceRecordRepository = voiceRecordRepository,
        partnerNotificationStatisticRepository = partnerNotificationStatisticRepository,
    )

    /**
     * Builds ConferenceManagementInteractor from seven repositories: colleague, client user,
     * agent, conference, current user, conference message and business contact. Names are
     * unchanged. Of the conference-related providers in this module, this is the only one that
     * receives client users along with both colleagues and business contacts.
     */
    fun provideConferenceManagementInteractor(
        colleagueRepository: IColleagueRepository,
        clientUserRepository: IClientUserRepository,
        agentRepository: IAgentRepository,
        conferenceRepository: IConferenceRepository,
        currentUserRepository: ICurrentUserRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        businessContactRepository: IBusinessContactRepository,
    ): IConferenceManagementInteractor = ConferenceManagementInteractor(
        colleagueRepository = colleagueRepository,
        clientUserRepository = clientUserRepository,
        agentRepository = agentRepository,
        conferenceRepository = conferenceRepository,
        currentUserRepository = currentUserRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        businessContactRepository = businessContactRepository,
    )

    /**
     * Builds BaseP2PChatInteractor from exactly the six shared chat repositories plus the p2p
     * message repository. The business contact and colleague chat providers take these same seven
     * and add their own contact repository. The declared return type is IP2PChatInteractor, so
     * callers of this provider see only that interface.
     */
    fun provideBaseP2PChatInteractor(
        agentRepository: IAgentRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        localSettingsRepository: ILocalSettingsRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
    ): IP2PChatInteractor = BaseP2PChatInteractor(
        agentRepository = agentRepository,
        p2pMessagesRepository = p2pMessagesRepository,
        currentUserRepository = currentUserRepository,
        fileRepository = fileRepository,
        localSettingsRepository = localSettingsRepository,
        voiceRecordRepository = voiceRecordRepository,
        partnerNotificationStatisticRepository = partnerNotificationStatisticRepository,
    )

    /**
     * FileInteractor depends only on the file repository. It is written as an expression body with
     * a named argument, so renaming the constructor parameter breaks this call.
     */
    fun provideFileInteractor(fileRepository: IFileRepository): IFileInteractor =
        FileInteractor(fileRepository = fileRepository)

    /**
     * Builds TreatmentRerouteInteractor from six repositories: support line, client user,
     * counterpart, support line message, current user and agent. Names are unchanged.
     * provideHomeInteractor takes the same set except that ticketsRepository replaces
     * counterpartRepository.
     */
    fun provideTreatmentRerouteInteractor(
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        counterpartRepository: ICounterpartRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
    ): ITreatmentRerouteInteractor = TreatmentRerouteInteractor(
        supportLineRepository = supportLineRepository,
        clientUserRepository = clientUserRepository,
        counterpartRepository = counterpartRepository,
        supportLineMessageRepository = supportLineMessageRepository,
        currentUserRepository = currentUserRepository,
        agentRepository = agentRepository,
    )

    /**
     * Builds HomeInteractor from support line, client user, current user, support line message,
     * tickets and agent repositories. The names pass straight through, and the argument order
     * matches the parameter order.
     */
    fun provideHomeInteractor(
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        currentUserRepository: ICurrentUserRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        ticketsRepository: ITicketsRepository,
        agentRepository: IAgentRepository,
    ): IHomeInteractor = HomeInteractor(
        supportLineRepository = supportLineRepository,
        clientUserRepository = clientUserRepository,
        currentUserRepository = currentUserRepository,
        supportLineMessageRepository = supportLineMessageRepository,
        ticketsRepository = ticketsRepository,
        agentRepository = agentRepository,
    )

    /**
     * Despite the provider's name, this returns IFileListInteractor and constructs
     * FileListInteractor. The parameter filesRepository becomes fileRepository and is passed
     * first, although it is declared second. The remaining seven repositories cover the current
     * user, agents, colleagues, business contacts, conferences, client users and support lines,
     * each passed under its own name.
     */
    fun provideFilesInteractor(
        currentUserRepository: ICurrentUserRepository,
        filesRepository: IFileRepository,
        agentRepository: IAgentRepository,
        colleagueRepository: IColleagueRepository,
        businessContactRepository: IBusinessContactRepository,
        conferenceRepository: IConferenceRepository,
        clientUserRepository: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
    ): IFileListInteractor = FileListInteractor(
        fileRepository = filesRepository,
        currentUserRepository = currentUserRepository,
        agentRepository = agentRepository,
        colleagueRepository = colleagueRepository,
        businessContactRepository = businessContactRepository,
        conferenceRepository = conferenceRepository,
        clientUserRepository = clientUserRepository,
        supportLineRepository = supportLineRepository,
    )

    /**
     * Builds DeepLinkInteractor from the auth, support line and conference repositories only. It
     * receives no current user repository and no message repository.
     */
    fun provideDeepLinkInteractor(
        authRepository: IAuthRepository,
        supportLineRepository: ISupportLineRepository,
        conferenceRepository: IConferenceRepository,
    ): IDeepLinkInteractor = DeepLinkInteractor(
        authRepository = authRepository,
        supportLineRepository = supportLineRepository,
        conferenceRepository = conferenceRepository,
    )

    /**
     * Builds MutualConferencesInteractor from six use cases and no repository. Five drop their
     * UseCase suffix when passed on; for example, getAgentUseCase arrives as getAgent.
     * getActiveMutualConferencesUseCase keeps its suffix because the constructor parameter has
     * that name. The call has no trailing comma after the last argument, which is valid Kotlin and
     * changes nothing.
     */
    fun provideMutualConferencesInteractor(
        getCurrentUserIDUseCase: IGetCurrentUserIDUseCase,
        getAgentUseCase: IGetAgentUseCase,
        getConferencesLastMessagesUseCase: IGetConferencesLastMessagesUseCase,
        getConferenceWithLastMessageUseCase: IGetConferenceWithLastMessageUseCase,
        isConferenceOpenAndMutualUseCase: IIsConferenceOpenAndMutualUseCase,
        getActiveMutualConferencesUseCase: IGetActiveMutualConferencesUseCase,
    ): IMutualConferencesInteractor = MutualConferencesInteractor(
        getCurrentUserID = getCurrentUserIDUseCase,
        getAgent = getAgentUseCase,
        getConferencesLastMessages = getConferencesLastMessagesUseCase,
        getConferenceWithLastMessage = getConferenceWithLastMessageUseCase,
        isConferenceOpenAndMutual = isConferenceOpenAndMutualUseCase,
        getActiveMutualConferencesUseCase = getActiveMutualConferencesUseCase
    )

    /**
     * The only argument is passed by position, not by name, so it binds to
     * ClientsFilterInteractor's first constructor parameter, whatever that parameter is called.
     * The local name clientsUserRepository does not need to match the constructor's name. Adding a
     * required constructor parameter, however, would stop this call compiling.
     */
    fun provideClientsFilterInteractor(clientsUserRepository: IClientUserRepository): IClientsFilterInteractor =
        ClientsFilterInteractor(clientsUserRepository)

    /**
     * Builds ShareInteractor from nine repositories, grouped into owners paired with their message
     * stores: colleague and business contact with p2p messages, conference with conference
     * messages, and client user and support line with support line messages, plus the current
     * user. p2pMessagesRepository is passed to p2pMessageRepository, in the singular form.
     */
    fun provideShareInteractor(
        currentUserRepository: ICurrentUserRepository,
        colleagueRepository: IColleagueRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        businessContactRepository: IBusinessContactRepository,
        conferenceRepository: IConferenceRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        clientUserRepository: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
    ): IShareInteractor = ShareInteractor(
        currentUserRepository = currentUserRepository,
        colleagueRepository = colleagueRepository,
        p2pMessageRepository = p2pMessagesRepository,
        businessContactRepository = businessContactRepository,
        conferenceRepository = conferenceRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        clientUserRepository = clientUserRepository,
        supportLineRepository = supportLineRepository,
        supportLineMessageRepository = supportLineMessageRepository,
    )

    /**
     * Mixes three kinds of dependency: fourteen repositories, two use cases and
     * ISupportLineMessageLocalStorage. It receives no ISupportLineMessageRepository, so support
     * line messages reach MessageFabricInteractor only through that local storage.
     * notificationRepository and reportRepository are typed with the partner notification and
     * partner report interfaces. ticketsRepository becomes ticketRepository, and the two use cases
     * drop their suffix.
     */
    fun provideMessageFabricInteractor(
        commentRepository: ICommentRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        conferenceRepository: IConferenceRepository,
        supportLineRepository: ISupportLineRepository,
        notificationRepository: IPartnerNotificationRepository,
        fileRepository: IFileRepository,
        reportRepository: IPartnerReportRepository,
        conversationRecordRepository: IConversationRecordRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        hintForMessageRepository: IHintForMessageRepository,
        ticketsRepository: ITicketsRepository,
        ticketHistoryRepository: ITicketHistoryRepository,
        getColleagueLastMessageUseCase: IGetColleagueLastMessageUseCase,
        getConferenceLastMessageUseCase: IGetConferenceLastMessageUseCase,
        supportLineMessageLocalStorage: ISupportLineMessageLocalStorage
    ): IMessageFabricInteractor = MessageFabricInteractor(
        commentRepository = commentRepository,
        currentUserRepository = currentUserRepository,
        agentRepository = agentRepository,
        counterpartRepository = counterpartRepository,
        conferenceRepository = conferenceRepository,
        supportLineRepository = supportLineRepository,
        notificationRepository = notificationRepository,
        fileRepository = fileRepository,
        reportRepository = reportRepository,
        conversationRecordRepository = conversationRecordRepository,
        voiceRecordRepository = voiceRecordRepository,
        hintForMessageRepository = hintForMessageRepository,
        ticketRepository = ticketsRepository,
        ticketHistoryRepository = ticketHistoryRepository,
        getColleagueLastMessage = getColleagueLastMessageUseCase,
        getConferenceLastMessage = getConferenceLastMessageUseCase,
        supportLineMessageLocalStorage = supportLineMessageLocalStorage
    )

    /**
     * Builds NotificationsInteractor from five repositories and PreferenceService. This is the
     * only provider in the module that takes PreferenceService. It gets the p2p, conference and
     * support line message repositories but not ticket history. conferenceMessageRepository and
     * supportLineMessageRepository are passed under plural names: conferenceMessagesRepository and
     * supportLineMessagesRepository.
     */
    fun provideNotificationsInteractor(
        currentUserRepository: ICurrentUserRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        localSettingsRepository: ILocalSettingsRepository,
        preferenceService: PreferenceService,
    ): INotificationsInteractor = NotificationsInteractor(
        currentUserRepository = currentUserRepository,
        p2pMessagesRepository = p2pMessagesRepository,
        conferenceMessagesRepository = conferenceMessageRepository,
        supportLineMessagesRepository = supportLineMessageRepository,
        localSettingsRepository = localSettingsRepository,
        preferenceService = preferenceService,
    )

    /**
     * AppInteractor needs only the current user repository. It is passed by name, so the
     * constructor parameter must stay named currentUserRepository.
     */
    fun provideAppInteractor(currentUserRepository: ICurrentUserRepository): IAppInteractor =
        AppInteractor(currentUserRepository = currentUserRepository)

    /**
     * Builds TicketsListInteractor from the tickets, support line and current user repositories.
     * provideSupportLineTicketsInteractor takes the same three types under the same names, so the
     * two providers differ only in the class they build and the type they return.
     */
    fun provideTicketsListInteractor(
        ticketsRepository: ITicketsRepository,
        supportLineRepository: ISupportLineRepository,
        currentUserRepository: ICurrentUserRepository,
    ): ITicketsListInteractor = TicketsListInteractor(
        ticketsRepository = ticketsRepository,
        supportLineRepository = supportLineRepository,
        currentUserRepository = currentUserRepository
    )

    /**
     * Builds SupportLineTicketsInteractor from the same three repositories as
     * TicketsListInteractor. Each call creates a separate instance, so state held inside one
     * ticket interactor is not visible through the other.
     */
    fun provideSupportLineTicketsInteractor(
        ticketsRepository: ITicketsRepository,
        supportLineRepository: ISupportLineRepository,
        currentUserRepository: ICurrentUserRepository,
    ): ISupportLineTicketsInteractor = SupportLineTicketsInteractor(
        ticketsRepository = ticketsRepository,
        supportLineRepository = supportLineRepository,
        currentUserRepository = currentUserRepository
    )

    /**
     * Builds ClientTicketsInteractor from the tickets, agent and current user repositories.
     * Compared with the two ticket list providers above, this one receives agentRepository where
     * they take supportLineRepository.
     */
    fun provideClientTicketsInteractor(
        ticketsRepository: ITicketsRepository,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository,
    ): IClientTicketsInteractor = ClientTicketsInteractor(
        ticketsRepository = ticketsRepository,
        agentRepository = agentRepository,
        currentUserRepository = currentUserRepository
    )

    /**
     * TicketModelFabricInteractor receives only the support line and current user repositories. No
     * tickets repository is passed to it.
     */
    fun provideTicketModelFabricInteractor(
        supportLineRepository: ISupportLineRepository,
        currentUserRepository: ICurrentUserRepository,
    ): ITicketModelFabricInteractor = TicketModelFabricInteractor(
        supportLineRepository = supportLineRepository,
        currentUserRepository = currentUserRepository,
    )

    /**
     * Builds TicketsFilterInteractor from tickets, current user, support line and agent
     * repositories. The argument order matches the parameter order, and the last argument has no
     * trailing comma.
     */
    fun provideTicketsFilterInteractor(
        ticketsRepository: ITicketsRepository,
        currentUserRepository: ICurrentUserRepository,
        supportLineRepository: ISupportLineRepository,
        agentRepository: IAgentRepository
    ): ITicketsFilterInteractor = TicketsFilterInteractor(
        ticketsRepository = ticketsRepository,
        currentUserRepository = currentUserRepository,
        supportLineRepository = supportLineRepository,
        agentRepository = agentRepository
    )

    /**
     * Builds ClientSelectionInteractor from the same three repository types as
     * TicketsListInteractor, declared in a different order: support line, current user, then
     * tickets. Named arguments make the declaration order irrelevant.
     */
    fun provideClientSelectionInteractor(
        supportLineRepository: ISupportLineRepository,
        currentUserRepository: ICurrentUserRepository,
        ticketsRepository: ITicketsRepository,
    ): IClientSelectionInteractor = ClientSelectionInteractor(
        supportLineRepository = supportLineRepository,
        currentUserRepository = currentUserRepository,
        ticketsRepository = ticketsRepository
    )

    /**
     * Builds TicketDataInteractor from seven repositories: current user, tickets, agent, support
     * line, client user, counterpart and ticket history. Names are unchanged. Among the ticket
     * providers, this is the only one that combines counterparts, client users and ticket history.
     */
    fun provideTicketDataInteractor(
        currentUserRepository: ICurrentUserRepository,
        ticketsRepository: ITicketsRepository,
        agentRepository: IAgentRepository,
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        counterpartRepository: ICounterpartRepository,
        ticketHistoryRepository: ITicketHistoryRepository
    ): ITicketDataInteractor = TicketDataInteractor(
        currentUserRepository = currentUserRepository,
        ticketsRepository = ticketsRepository,
        agentRepository = agentRepository,
        supportLineRepository = supportLineRepository,
        clientUserRepository = clientUserRepository,
        counterpartRepository = counterpartRepository,
        ticketHistoryRepository = ticketHistoryRepository
    )

    /**
     * Builds TicketHistoryInteractor from the six repositories shared with the chat interactors
     * plus tickets and ticket history. This gives it the same shape as the chat providers.
     * ticketsRepository is passed to the constructor's singular ticketRepository.
     */
    fun provideTicketHistoryInteractor(
        ticketsRepository: ITicketsRepository,
        ticketHistoryRepository: ITicketHistoryRepository,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository,
        fileRepository: IFileRepository,
        localSettingsRepository: ILocalSettingsRepository,
        voiceRecordRepository: IVoiceRecordRepository,
        partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository,
    ): ITicketHistoryInteractor = TicketHistoryInteractor(
        ticketRepository = ticketsRepository,
        ticketHistoryRepository = ticketHistoryRepository,
        agentRepository = agentRepository,
        currentUserRepository = currentUserRepository,
        fileRepository = fileRepository,
        localSettingsRepository = localSettingsRepository,
        voiceRecordRepository = voiceRecordRepository,
        partnerNotificationStatisticRepository = partnerNotificationStatisticRepository,
    )

    /**
     * Builds TicketFilesInteractor from four repositories, with two renamed: ticketsRepository
     * becomes ticketRepository, and ticketFileRepository becomes ticketFilesRepository. The agent
     * and current user repositories keep their names.
     */
    fun provideTicketFilesInteractor(
        ticketsRepository: ITicketsRepository,
        ticketFileRepository: ITicketFileRepository,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository,
    ): ITicketFilesInteractor = TicketFilesInteractor(
        ticketRepository = ticketsRepository,
        ticketFilesRepository = ticketFileRepository,
        agentRepository = agentRepository,
        currentUserRepository = currentUserRepository,
    )

    /**
     * Builds ChatWorkerInteractor from nine repositories, including auth along with p2p,
     * conference, support line and ticket history messages. conferenceMessageRepository and
     * supportLineMessageRepository are renamed to plural forms. The call passes
     * conferenceMessagesRepository before conferenceRepository, the reverse of the declared order,
     * which makes no difference with named arguments.
     */
    fun provideChatWorkerInteractor(
        currentUserRepository: ICurrentUserRepository,
        authRepository: IAuthRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        conferenceRepository: IConferenceRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        clientUserRepository: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        ticketHistoryRepository: ITicketHistoryRepository,
    ): IChatWorkerInteractor = ChatWorkerInteractor(
        currentUserRepository = currentUserRepository,
        authRepository = authRepository,
        p2pMessagesRepository = p2pMessagesRepository,
        conferenceMessagesRepository = conferenceMessageRepository,
        conferenceRepository = conferenceRepository,
        clientUserRepository = clientUserRepository,
        supportLineRepository = supportLineRepository,
        supportLineMessagesRepository = supportLineMessageRepository,
        ticketHistoryRepository = ticketHistoryRepository,
    )

    /**
     * PushServiceManagerInteractor needs only the current user repository, in contrast to
     * PushServiceInteractor below, which takes thirteen.
     */
    fun providePushServiceManagerInteractor(currentUserRepository: ICurrentUserRepository): IPushServiceManagerInteractor =
        PushServiceManagerInteractor(currentUserRepository = currentUserRepository)

    /**
     * Builds PushServiceInteractor from thirteen repositories, all passed under their own names
     * with no renaming. The set covers contacts, client users, support lines, conferences, three
     * message kinds, auth, files, tickets and ticket history. The last argument has no trailing
     * comma.
     */
    fun providePushServiceInteractor(
        currentUserRepository: ICurrentUserRepository,
        colleagueRepository: IColleagueRepository,
        businessContactRepository: IBusinessContactRepository,
        clientUserRepository: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
        conferenceRepository: IConferenceRepository,
        p2pMessagesRepository: IP2PMessagesRepository,
        supportLineMessagesRepository: ISupportLineMessageRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        authRepository: IAuthRepository,
        fileRepository: IFileRepository,
        ticketsRepository: ITicketsRepository,
        ticketHistoryRepository: ITicketHistoryRepository
    ): IPushServiceInteractor = PushServiceInteractor(
        currentUserRepository = currentUserRepository,
        colleagueRepository = colleagueRepository,
        businessContactRepository = businessContactRepository,
        clientUserRepository = clientUserRepository,
        supportLineRepository = supportLineRepository,
        conferenceRepository = conferenceRepository,
        p2pMessagesRepository = p2pMessagesRepository,
        supportLineMessagesRepository = supportLineMessagesRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        authRepository = authRepository,
        fileRepository = fileRepository,
        ticketsRepository = ticketsRepository,
        ticketHistoryRepository = ticketHistoryRepository
    )

    /**
     * Builds ReceivedSupportLineDetailsInteractor from support line, tickets, current user,
     * counterpart and agent repositories. Names pass through unchanged.
     */
    fun provideReceivedSupportLineDetailsInteractor(
        supportLineRepository: ISupportLineRepository,
        ticketsRepository: ITicketsRepository,
        currentUserRepository: ICurrentUserRepository,
        counterpartRepository: ICounterpartRepository,
        agentRepository: IAgentRepository,
    ): IReceivedSupportLineDetailsInteractor = ReceivedSupportLineDetailsInteractor(
        supportLineRepository = supportLineRepository,
        ticketsRepository = ticketsRepository,
        currentUserRepository = currentUserRepository,
        counterpartRepository = counterpartRepository,
        agentRepository = agentRepository,
    )

    /**
     * Builds ContactDetailsInteractor from the agent, business contact, colleague and current user
     * repositories. Each is passed under its own name.
     */
    fun provideContactDetailsInteractor(
        agentRepository: IAgentRepository,
        businessContactRepository: IBusinessContactRepository,
        colleagueRepository: IColleagueRepository,
        currentUserRepository: ICurrentUserRepository,
    ): IContactDetailsInteractor = ContactDetailsInteractor(
        agentRepository = agentRepository,
        businessContactRepository = businessContactRepository,
        colleagueRepository = colleagueRepository,
        currentUserRepository = currentUserRepository,
    )

    /**
     * Builds ConferenceDetailsInteractor from the conference, conference message, current user and
     * agent repositories. The conference member and conference settings providers below take
     * supersets and subsets of this set.
     */
    fun provideConferenceDetailsInteractor(
        conferenceRepository: IConferenceRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
    ): IConferenceDetailsInteractor = ConferenceDetailsInteractor(
        conferenceRepository = conferenceRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        currentUserRepository = currentUserRepository,
        agentRepository = agentRepository,
    )

    /**
     * Builds ConferenceMemberDetailsInteractor from the four repositories of
     * ConferenceDetailsInteractor plus colleague and business contact repositories. This gives it
     * access to both kinds of contact besides the conference data.
     */
    fun provideConferenceMemberDetailsInteractor(
        conferenceRepository: IConferenceRepository,
        currentUserRepository: ICurrentUserRepository,
        colleagueRepository: IColleagueRepository,
        businessContactRepository: IBusinessContactRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        agentRepository: IAgentRepository,
    ): IConferenceMemberDetailsInteractor = ConferenceMemberDetailsInteractor(
        conferenceRepository = conferenceRepository,
        currentUserRepository = currentUserRepository,
        colleagueRepository = colleagueRepository,
        businessContactRepository = businessContactRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        agentRepository = agentRepository,
    )

    /**
     * Builds ConferenceSettingsDetailsInteractor from the conference, conference message and
     * current user repositories. This is ConferenceDetailsInteractor's set without the agent
     * repository.
     */
    fun provideConferenceSettingsDetailsInteractor(
        conferenceRepository: IConferenceRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        currentUserRepository: ICurrentUserRepository,
    ): IConferenceSettingsDetailsInteractor = ConferenceSettingsDetailsInteractor(
        conferenceRepository = conferenceRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        currentUserRepository = currentUserRepository,
    )

    /**
     * Builds ClientDetailsInteractor from the agent, counterpart, client user and current user
     * repositories, with names unchanged.
     */
    fun provideClientDetailsInteractor(
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        clientUserRepository: IClientUserRepository,
        currentUserRepository: ICurrentUserRepository,
    ): IClientDetailsInteractor = ClientDetailsInteractor(
        agentRepository = agentRepository,
        counterpartRepository = counterpartRepository,
        clientUserRepository = clientUserRepository,
        currentUserRepository = currentUserRepository,
    )

    /**
     * Builds MessageInfoInteractor from seven repositories: the current user, comments, client
     * users, and the p2p, support line, conference and ticket history message repositories. Names
     * match on both sides. Note that p2pMessageRepository here uses the singular form for both the
     * parameter and the constructor argument.
     */
    fun provideMessageInfoInteractor(
        currentUserRepository: ICurrentUserRepository,
        commentRepository: ICommentRepository,
        p2pMessageRepository: IP2PMessagesRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
        conferenceMessageRepository: IConferenceMessageRepository,
        clientUserRepository: IClientUserRepository,
        ticketHistoryRepository: ITicketHistoryRepository,
    ): IMessageInfoInteractor = MessageInfoInteractor(
        currentUserRepository = currentUserRepository,
        commentRepository = commentRepository,
        p2pMessageRepository = p2pMessageRepository,
        supportLineMessageRepository = supportLineMessageRepository,
        conferenceMessageRepository = conferenceMessageRepository,
        clientUserRepository = clientUserRepository,
        ticketHistoryRepository = ticketHistoryRepository,
    )

    /**
     * Builds AudioPlayerInteractor from six repositories: business contact, colleague, conference,
     * support line, client user and tickets. No current user, message or voice record repository
     * is passed to it.
     */
    fun provideAudioPlayerInteractor(
        businessContactRepository: IBusinessContactRepository,
        colleagueRepository: IColleagueRepository,
        conferenceRepository: IConferenceRepository,
        supportLineRepository: ISupportLineRepository,
        clientUserRepository: IClientUserRepository,
        ticketsRepository: ITicketsRepository,
    ): IAudioPlayerInteractor = AudioPlayerInteractor(
        businessContactRepository = businessContactRepository,
        colleagueRepository = colleagueRepository,
        conferenceRepository = conferenceRepository,
        supportLineRepository = supportLineRepository,
        clientUserRepository = clientUserRepository,
        ticketsRepository = ticketsRepository,
    )

    /**
     * The agent repository is passed by position, so it binds to TypingEventProviderInteractor's
     * first constructor parameter regardless of that parameter's name. Adding another required
     * parameter there would stop this call compiling.
     */
    fun provideTypingEventProviderInteractor(agentRepository: IAgentRepository): ITypingEventProviderInteractor =
        TypingEventProviderInteractor(agentRepository)

    /**
     * Builds NewAuthInteractor from nine use cases and no repository, with every argument losing
     * its UseCase suffix; for example, loginUseCase becomes login. It sits alongside
     * provideAuthInteractor. The two return different types, IAuthInteractor and
     * INewAuthInteractor, so a caller can bind both at once.
     */
    fun provideNewAuthInteractor(
        getRouteAndInitApiClientUseCase: IGetRouteAndInitApiClientUseCase,
        getAuthSessionDataUseCase: IGetAuthSessionDataUseCase,
        refreshAllDataUseCase: IRefreshAllDataUseCase,
        loginUseCase: ILoginUseCase,
        saveLoginUseCase: ISaveLoginUseCase,
        isUserLoggedInUseCase: IIsUserLoggedInUseCase,
        isDatabaseNeedsMigrationUseCase: IIsDatabaseNeedsMigrationUseCase,
        getUserLoginUseCase: IGetUserLoginUseCase,
        clearLocalDataUseCase: IClearLocalDataUseCase,
    ): INewAuthInteractor = NewAuthInteractor(
        getRouteAndInitApiClient = getRouteAndInitApiClientUseCase,
        getAuthSessionData = getAuthSessionDataUseCase,
        refreshAllData = refreshAllDataUseCase,
        login = loginUseCase,
        saveLogin = saveLoginUseCase,
        isUserLoggedIn = isUserLoggedInUseCase,
        isDatabaseNeedsMigration = isDatabaseNeedsMigrationUseCase,
        getUserLogin = getUserLoginUseCase,
        clearLocalData = clearLocalDataUseCase,
    )

    /**
     * The only provider whose declared return type is the concrete class NewMainHostInteractor, so
     * its consumers depend on that class directly. It is built from three use cases: unread chat
     * counters, provided lines count and full current user. Each drops its UseCase suffix when
     * passed on.
     */
    fun provideNewMainHostInteractor(
        getUnreadChatCountersUseCase: IGetUnreadChatCountersUseCase,
        getProvidedLinesCountUseCase: IGetProvidedLinesCountUseCase,
        getFullCurrentUserUseCase: IGetFullCurrentUserUseCase,
    ): NewMainHostInteractor = NewMainHostInteractor(
        getUnreadChatCounters = getUnreadChatCountersUseCase,
        getProvidedLinesCount = getProvidedLinesCountUseCase,
        getFullCurrentUser = getFullCurrentUserUseCase,
    )

    /**
     * Builds ColleagueModelFabricInteractor from five use cases. getFullAgentsUseCase and
     * getFullCurrentUserUseCase keep their suffix because the constructor parameters are named
     * that way. The other three drop it; for example, getFullAgentUseCase becomes getFullAgent.
     * The singular and plural agent use cases are therefore passed under differently styled names.
     */
    fun provideColleagueModelFabricInteractor(
        getFullAgentsUseCase: IGetFullAgentsUseCase,
        getFullAgentUseCase: IGetFullAgentUseCase,
        getFullCurrentUserUseCase: IGetFullCurrentUserUseCase,
        getDepartmentNameUseCase: IGetDepartmentNameUseCase,
        getBirthdayNotificationDaysUseCase: IGetBirthdayNotificationDaysUseCase,
    ): IColleagueModelFabricInteractor = ColleagueModelFabricInteractor(
        getFullAgentsUseCase = getFullAgentsUseCase,
        getFullAgent = getFullAgentUseCase,
        getFullCurrentUserUseCase = getFullCurrentUserUseCase,
        getDepartmentName = getDepartmentNameUseCase,
        getBirthdayNotificationDays = getBirthdayNotificationDaysUseCase,
    )

    /**
     * Despite the provider's name, this builds SupportLinesListInteractor and returns
     * ISupportLinesListInteractor. It is the only provider whose dependencies are all local
     * storages: current user, support line, support line message and counterpart. It takes no
     * repository or use case, in contrast to SupportLinesInteractor above.
     */
    fun provideSupportLineListInteractor(
        currentUserLocalStorage: ICurrentUserLocalStorage,
        supportLineLocalStorage: ISupportLineLocalStorage,
        supportLineMessageLocalStorage: ISupportLineMessageLocalStorage,
        counterpartLocalStorage: ICounterpartLocalStorage,
    ): ISupportLinesListInteractor = SupportLinesListInteractor(
        currentUserLocalStorage = currentUserLocalStorage,
        supportLineLocalStorage = supportLineLocalStorage,
        supportLineMessageLocalStorage = supportLineMessageLocalStorage,
        counterpartLocalStorage = counterpartLocalStorage,
    )

    /**
     * Builds HintForMessageInteractor from the hint-for-message, client user, support line and
     * support line message repositories. Names pass through unchanged.
     */
    fun provideHintForMessageInteractor(
        hintForMessageRepository: IHintForMessageRepository,
        clientUserRepository: IClientUserRepository,
        supportLineRepository: ISupportLineRepository,
        supportLineMessageRepository: ISupportLineMessageRepository,
    ): IHintForMessageInteractor = HintForMessageInteractor(
        hintForMessageRepository = hintForMessageRepository,
        clientUserRepository = clientUserRepository,
        supportLineRepository = supportLineRepository,
        supportLineMessageRepository = supportLineMessageRepository,
    )

    /**
     * Builds SystemFilesInteractor from the current user repository and an ITicketFileRepository.
     * The parameter is named ticketFilesRepository in the plural, matching the constructor
     * parameter rather than the singular interface name.
     */
    fun provideSystemFilesInteractor(
        currentUserRepository: ICurrentUserRepository,
        ticketFilesRepository: ITicketFileRepository,
    ): ISystemFilesInteractor = SystemFilesInteractor(
        currentUserRepository = currentUserRepository,
        ticketFilesRepository = ticketFilesRepository,
    )
}
