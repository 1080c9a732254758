/*
 * Builds each domain use case from the storages and services the caller hands in, with one factory
 * method per use case that returns it as its interface type. The class keeps no state, and every
 * call constructs a new object, so whether an instance is shared is decided by whoever calls these
 * methods. Most methods only forward storage interfaces into a constructor. Some use cases need
 * the service layer, and for those the methods wrap the services as function values. These are the
 * bound runInTransaction reference on the database's remote cache, lambdas that destroy or create
 * the client on both API services, database deletion and preference clearing.
 */
package com.fenteno.web.di._new_modules

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICommentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IFileInfoLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IPartnerNotificationLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IPartnerReportLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IReadMarkLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IVoiceRecordLocalStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.IContactsRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.ICurrentUserRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.ISupportLineRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage
import com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible.AreClosedConferencesVisibleUseCase
import com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible.IAreClosedConferencesVisibleUseCase
import com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices.ClearLocalDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices.IClearLocalDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences.GetActiveMutualConferencesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences.IGetActiveMutualConferencesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getagent.GetAgentUseCase
import com.fenteno.web.domain.new_arch.use_cases.getagent.IGetAgentUseCase
import com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata.GetAuthSessionDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata.IGetAuthSessionDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays.GetBirthdayNotificationDaysUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays.IGetBirthdayNotificationDaysUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactlastmessage.GetBusinessContactLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactlastmessage.IGetBusinessContactLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts.GetBusinessContactsUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts.IGetBusinessContactsUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage.GetBusinessContactWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage.IGetBusinessContactWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.GetColleagueLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.IGetColleagueLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleagues.GetColleaguesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleagues.IGetColleaguesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage.GetColleagueWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage.IGetColleagueWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconference.GetConferenceUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconference.IGetConferenceUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.GetConferenceLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.IGetConferenceLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferences.GetConferencesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferences.IGetConferencesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.GetConferencesLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage.GetConferenceWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage.IGetConferenceWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid.GetCurrentUserIDUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid.IGetCurrentUserIDUseCase
import com.fenteno.web.domain.new_arch.use_cases.getdepartmentname.GetDepartmentNameUseCase
import com.fenteno.web.domain.new_arch.use_cases.getdepartmentname.IGetDepartmentNameUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullagent.GetFullAgentUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullagent.IGetFullAgentUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.GetFullAgentsUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.IGetFullAgentsUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.GetFullCurrentUserUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase
import com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter.GetLastSelectedContactsFilterUseCase
import com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter.IGetLastSelectedContactsFilterUseCase
import com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages.GetP2PLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages.IGetP2PLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount.GetProvidedLinesCountUseCase
import com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount.IGetProvidedLinesCountUseCase
import com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient.GetRouteAndInitApiClientUseCase
import com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient.IGetRouteAndInitApiClientUseCase
import com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters.GetUnreadChatCountersUseCase
import com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters.IGetUnreadChatCountersUseCase
import com.fenteno.web.domain.new_arch.use_cases.getuserlogin.GetUserLoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.getuserlogin.IGetUserLoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual.IIsConferenceOpenAndMutualUseCase
import com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual.IsConferenceOpenAndMutualUseCase
import com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration.IIsDatabaseNeedsMigrationUseCase
import com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration.IsDatabaseNeedsMigrationUseCase
import com.fenteno.web.domain.new_arch.use_cases.isuserloggedin.IIsUserLoggedInUseCase
import com.fenteno.web.domain.new_arch.use_cases.isuserloggedin.IsUserLoggedInUseCase
import com.fenteno.web.domain.new_arch.use_cases.login.ILoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.login.LoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.refreshalldata.IRefreshAllDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.refreshalldata.RefreshAllDataUseCase
import com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter.ISaveLastSelectedContactsFilterUseCase
import com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter.SaveLastSelectedContactsFilterUseCase
import com.fenteno.web.domain.new_arch.use_cases.savelogin.ISaveLoginUseCase
import com.fenteno.web.domain.new_arch.use_cases.savelogin.SaveLoginUseCase
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.preferences.PreferenceService

import connect.remote.okhttp_retrofit.ApiService

/**
 * There are no fields and no constructor parameters, so creating several instances of this class
 * is harmless. The methods do not call each other or share data; each sees only its own arguments.
 */
class UseCaseModule {
    /**
     * The only dependency handed over is user settings storage. No conference storage reaches this
     * use case, so whatever it decides must come from settings.
     */
    fun provideAreClosedConferencesVisibleUseCase(userSettingsLocalStorage: IUserSettingsLocalStorage) : IAreClosedConferencesVisibleUseCase {
        // A fresh object is built on every call. Callers that expect one shared instance must
        // cache the returned value themselves.
        return AreClosedConferencesVisibleUseCase(userSettingsLocalStorage)
    }

    /**
     * The use case is given three blocks of code, not the services. Each lambda captures the
     * services passed here and keeps them alive for as long as the use case lives.
     */
    fun provideClearLocalDataAndStopServicesUseCase(connectApiService: ConnectApiService, apiService: ApiService, dbService: DatabaseService, preferenceService: PreferenceService) : IClearLocalDataUseCase {
        // The three lambdas are positional: API client teardown, then database deletion, then
        // preference clearing. If the constructor takes the same function type for all three,
        // swapping them would still compile, so the order must be checked against the constructor
        // by hand.
        return ClearLocalDataUseCase(
            {
                // The ConnectApiService client is torn down before the ApiService one. If this
                // call throws, the lambda ends and the second destroyApiClient never runs.
                connectApiService.destroyApiClient()
                // This is the counterpart of the second createApiClient call made in
                // provideGetRouteAndInitApiClientUseCase's lambda. If the same service instances
                // are passed to both methods, this tears down what that lambda created.
                apiService.destroyApiClient()
            },
            {
                // Nothing is deleted while the use case is being provided. deleteDatabase runs
                // only when the use case invokes this block, and again on every further
                // invocation.
                dbService.deleteDatabase()
            },
            {
                // Like the other two blocks, this is deferred. The preference service captured
                // here is the one cleared later, even if the caller swaps its own reference
                // afterwards.
                preferenceService.clear()
            })
    }

    /**
     * Both conference storage and current user storage are needed. They go to the constructor in
     * that order, conference storage first.
     */
    fun provideGetActiveMutualConferencesUseCase(conferenceLocalStorage: IConferenceLocalStorage, currentUserLocalStorage : ICurrentUserLocalStorage) : IGetActiveMutualConferencesUseCase {
        return GetActiveMutualConferencesUseCase(conferenceLocalStorage,currentUserLocalStorage)
    }

    /**
     * This method combines a transaction runner, the agent remote source, three local storages and
     * exception utilities. Of all the methods, only this one, provideGetFullAgentUseCase and
     * provideGetFullAgentsUseCase receive IExceptionUtils.
     */
    fun provideGetAgentUseCase(dbService: DatabaseService, agentLocalStorage: IAgentLocalStorage, agentRemoteStorage: IAgentRemoteStorage, departmentLocalStorage: IDepartmentLocalStorage, counterpartLocalStorage: ICounterpartLocalStorage, exceptionUtils: IExceptionUtils) : IGetAgentUseCase {
        // The bound reference evaluates dbService.remoteCache right now. The use case therefore
        // keeps that particular remoteCache object, even if the property returns a different one
        // later. The same holds in every method below that passes this reference.
        return GetAgentUseCase(
            dbService.remoteCache::runInTransaction,
            agentLocalStorage,
            agentRemoteStorage,
            departmentLocalStorage,
            counterpartLocalStorage,
            exceptionUtils
        )
    }

    /**
     * This use case has one remote source, the current user, and five local storages, and it is
     * one of the five use cases handed the transaction runner.
     */
    fun provideGetAuthSessionDataUseCase(dbService: DatabaseService, currentUserRemoteStorage: ICurrentUserRemoteStorage, agentLocalStorage : IAgentLocalStorage, counterpartLocalStorage: ICounterpartLocalStorage, departmentLocalStorage: IDepartmentLocalStorage, currentUserLocalStorage : ICurrentUserLocalStorage, serverLocalStorage: IServerLocalStorage) : IGetAuthSessionDataUseCase {
        // The argument order differs from the parameter order: remote storage comes right after
        // the runner, and counterpart comes before department. Every argument has its own
        // interface type, so a swap is caught at compile time only while those types stay
        // distinct.
        return GetAuthSessionDataUseCase(
            dbService.remoteCache::runInTransaction,
            currentUserRemoteStorage,
            agentLocalStorage,
            counterpartLocalStorage,
            departmentLocalStorage,
            currentUserLocalStorage,
            serverLocalStorage
        )
    }

    /**
     * Only user settings storage is passed, the same kind of dependency as the closed-conference
     * visibility use case.
     */
    fun provideGetBirthdayNotificationDaysUseCase(userSettingsLocalStorage: IUserSettingsLocalStorage) : IGetBirthdayNotificationDaysUseCase {
        return GetBirthdayNotificationDaysUseCase(userSettingsLocalStorage)
    }

    /**
     * This is built on business contact storage alone. It gets no message storage, unlike the
     * with-last-message variant below.
     */
    fun provideGetBusinessContactsUseCase(businessContactLocalStorage: IBusinessContactLocalStorage) : IGetBusinessContactsUseCase {
        return GetBusinessContactsUseCase(businessContactLocalStorage)
    }

    /**
     * This method lacks the provide prefix the others use, so callers must refer to it by exactly
     * this name. It pairs business contact storage with the P2P message storage.
     */
    fun getBusinessContactWithLastMessage(businessContactLocalStorage: IBusinessContactLocalStorage, p2pMessageLocalStorage: IP2PMessageLocalStorage): IGetBusinessContactWithLastMessageUseCase {
        return GetBusinessContactWithLastMessageUseCase(businessContactLocalStorage,p2pMessageLocalStorage)
    }

    /**
     * This also lacks the provide prefix. Colleague storage is its only dependency.
     */
    fun getColleaguesUseCase(colleagueLocalStorage: IColleagueLocalStorage): IGetColleaguesUseCase {
        return GetColleaguesUseCase(colleagueLocalStorage)
    }

    /**
     * The colleague storage and the P2P message storage go in, in that order. It is the same
     * pairing as the business contact variant, with colleagues in place of business contacts.
     */
    fun getColleagueWithLastMessage(colleagueLocalStorage: IColleagueLocalStorage, p2pMessageLocalStorage: IP2PMessageLocalStorage): IGetColleagueWithLastMessageUseCase {
        return GetColleagueWithLastMessageUseCase(colleagueLocalStorage,p2pMessageLocalStorage)
    }

    /**
     * Only conference storage is passed here, as for provideGetConferencesUseCase and
     * provideIsConferenceOpenAndMutualUseCase.
     */
    fun provideGetConferenceUseCase(conferenceLocalStorage: IConferenceLocalStorage) : IGetConferenceUseCase {
        return GetConferenceUseCase(conferenceLocalStorage)
    }

    /**
     * Only conference message storage is passed; conference storage itself is not.
     */
    fun provideGetConferenceLastMessageUseCase(conferenceMessageLocalStorage: IConferenceMessageLocalStorage) : IGetConferenceLastMessageUseCase {
        return GetConferenceLastMessageUseCase(conferenceMessageLocalStorage)
    }

    /**
     * This one shares its sole dependency type with provideGetConferenceUseCase.
     */
    fun provideGetConferencesUseCase(conferenceLocalStorage: IConferenceLocalStorage) : IGetConferencesUseCase {
        return GetConferencesUseCase(conferenceLocalStorage)
    }

    /**
     * This is the plural counterpart of provideGetConferenceLastMessageUseCase, built from the
     * same conference message storage type.
     */
    fun provideGetConferencesLastMessagesUseCase(conferenceMessageLocalStorage: IConferenceMessageLocalStorage) : IGetConferencesLastMessagesUseCase {
        return GetConferencesLastMessagesUseCase(conferenceMessageLocalStorage)
    }

    /**
     * The conference storage and conference message storage go in, in that order, matching the two
     * single-purpose use cases above.
     */
    fun provideGetConferenceWithLastMessageUseCase(conferenceLocalStorage: IConferenceLocalStorage, conferenceMessageLocalStorage: IConferenceMessageLocalStorage): IGetConferenceWithLastMessageUseCase {
        return GetConferenceWithLastMessageUseCase(
            conferenceLocalStorage,
            conferenceMessageLocalStorage
        )
    }

    /**
     * Current user storage is its only dependency, as for the login lookup, logged-in check and
     * save-login use cases below.
     */
    fun provideGetCurrentUserIDUseCase(currentUserLocalStorage: ICurrentUserLocalStorage): IGetCurrentUserIDUseCase {
        return GetCurrentUserIDUseCase(currentUserLocalStorage)
    }

    /**
     * Only department storage is passed, with no agent or counterpart storage.
     */
    fun provideGetDepartmentNameUseCase(departmentLocalStorage: IDepartmentLocalStorage) : IGetDepartmentNameUseCase{
        return GetDepartmentNameUseCase(departmentLocalStorage)
    }

    /**
     * This takes the same six dependencies as provideGetAgentUseCase, but forwards them in a
     * different order.
     */
    fun provideGetFullAgentUseCase(dbService: DatabaseService, agentLocalStorage: IAgentLocalStorage, agentRemoteStorage: IAgentRemoteStorage, counterpartLocalStorage : ICounterpartLocalStorage, departmentLocalStorage: IDepartmentLocalStorage, exceptionUtils : IExceptionUtils) : IGetFullAgentUseCase {
        // Here remote agent storage comes before local agent storage, and department storage comes
        // before counterpart storage. provideGetAgentUseCase uses local then remote, and
        // department then counterpart.
        return GetFullAgentUseCase(
            dbService.remoteCache::runInTransaction,
            agentRemoteStorage,
            agentLocalStorage,
            departmentLocalStorage,
            counterpartLocalStorage,
            exceptionUtils
        )
    }

    /**
     * This takes the same dependency types as provideGetFullAgentUseCase and produces the plural
     * use case.
     */
    fun provideGetFullAgentsUseCase(dbService: DatabaseService, agentRemoteStorage: IAgentRemoteStorage, agentLocalStorage: IAgentLocalStorage, counterpartLocalStorage: ICounterpartLocalStorage, departmentLocalStorage: IDepartmentLocalStorage, exceptionUtils: IExceptionUtils) : IGetFullAgentsUseCase {
        // Here counterpart storage comes before department storage, the reverse of
        // provideGetFullAgentUseCase. The constructor signatures differ, so the order must be
        // checked against each one separately.
        return GetFullAgentsUseCase(
            dbService.remoteCache::runInTransaction,
            agentRemoteStorage,
            agentLocalStorage,
            counterpartLocalStorage,
            departmentLocalStorage,
            exceptionUtils
        )
    }

    /**
     * Three local storages go in, with no remote source and no transaction runner.
     */
    fun provideGetFullCurrentUserUseCase(currentUserLocalStorage: ICurrentUserLocalStorage, agentLocalStorage: IAgentLocalStorage, counterpartLocalStorage: ICounterpartLocalStorage) : IGetFullCurrentUserUseCase {
        return GetFullCurrentUserUseCase(currentUserLocalStorage,agentLocalStorage,counterpartLocalStorage)
    }

    /**
     * This reads from the same common settings storage type that
     * provideSaveLastSelectedContactsFilterUseCase writes through.
     */
    fun provideGetLastSelectedContactsFilterUseCase(commonSettingsLocalStorage: ICommonSettingsLocalStorage) : IGetLastSelectedContactsFilterUseCase {
        return GetLastSelectedContactsFilterUseCase(commonSettingsLocalStorage)
    }

    /**
     * Only P2P message storage is passed, the same dependency as the single-contact last-message
     * use cases at the end of the class.
     */
    fun provideGetP2PLastMessagesUseCase(p2pMessageLocalStorage: IP2PMessageLocalStorage) : IGetP2PLastMessagesUseCase {
        return GetP2PLastMessagesUseCase(p2pMessageLocalStorage)
    }

    /**
     * Support line storage is the single dependency here.
     */
    fun provideGetProvidedLinesCountUseCase(supportLineLocalStorage: ISupportLineLocalStorage) : IGetProvidedLinesCountUseCase {
        return GetProvidedLinesCountUseCase(supportLineLocalStorage)
    }

    /**
     * Both API services are folded into one lambda. The use case sees only that lambda, plus auth
     * remote storage and current user storage.
     */
    fun provideGetRouteAndInitApiClientUseCase(connectApiService: ConnectApiService,apiService: ApiService, authRemoteStorage: IAuthRemoteStorage, currentUserLocalStorage: ICurrentUserLocalStorage) : IGetRouteAndInitApiClientUseCase {
        // The lambda takes one parameter, it, and passes the same value to both services. Nothing
        // is created here; clients come into being only when the use case calls the lambda.
        return GetRouteAndInitApiClientUseCase({
            // ConnectApiService gets its client first. If this throws, ApiService is never given
            // one.
            connectApiService.createApiClient(it)
            // This is the last expression, so if the use case's function type expects a result, it
            // comes from ApiService's createApiClient.
            apiService.createApiClient(it)},
            authRemoteStorage,
            currentUserLocalStorage
        )
    }

    /**
     * Seven local storages go in, and nothing remote is passed.
     */
    fun provideGetUnreadChatCountersUseCase(
        currentUserLocalStorage: ICurrentUserLocalStorage,
        clientLocalStorage: IClientLocalStorage,
        colleagueLocalStorage: IColleagueLocalStorage,
        businessContactLocalStorage: IBusinessContactLocalStorage,
        conferenceLocalStorage: IConferenceLocalStorage,
        supportLineLocalStorage: ISupportLineLocalStorage,
        ticketLocalStorage: ITicketLocalStorage
    ) : IGetUnreadChatCountersUseCase {
        // The arguments are forwarded in the same order as they are declared above, current user
        // storage first and ticket storage last.
        return GetUnreadChatCountersUseCase(
            currentUserLocalStorage,
            clientLocalStorage,
            colleagueLocalStorage,
            businessContactLocalStorage,
            conferenceLocalStorage,
            supportLineLocalStorage,
            ticketLocalStorage
        )
    }

    /**
     * This is built on current user storage alone. provideSaveLoginUseCase receives the same type,
     * so the two can be given one shared storage instance.
     */
    fun provideGetUserLoginUseCase(currentUserLocalStorage: ICurrentUserLocalStorage) : IGetUserLoginUseCase {
        return GetUserLoginUseCase(currentUserLocalStorage)
    }

    /**
     * Conference storage is the only dependency.
     */
    fun provideIsConferenceOpenAndMutualUseCase(conferenceLocalStorage: IConferenceLocalStorage) : IIsConferenceOpenAndMutualUseCase {
        return IsConferenceOpenAndMutualUseCase(conferenceLocalStorage)
    }

    /**
     * This decides migration from server storage only. The database service is not passed in.
     */
    fun provideIsDatabaseNeedsMigrationUseCase(
        serverLocalStorage: IServerLocalStorage
    ) : IIsDatabaseNeedsMigrationUseCase {
        // A new instance is returned on each call, like every other method here.
        return IsDatabaseNeedsMigrationUseCase(serverLocalStorage)
    }

    /**
     * Current user storage is the only dependency here.
     */
    fun provideIsUserLoggedInUseCase(currentUserLocalStorage: ICurrentUserLocalStorage) : IIsUserLoggedInUseCase {
        return IsUserLoggedInUseCase(currentUserLocalStorage)
    }

    /**
     * Login combines auth remote storage with current user storage. Unlike the remote-backed agent
     * use cases, it receives no transaction runner.
     */
    fun provideLoginUseCase(authRemoteStorage: IAuthRemoteStorage, currentUserLocalStorage: ICurrentUserLocalStorage) : ILoginUseCase {
        return LoginUseCase(authRemoteStorage,currentUserLocalStorage)
    }

    /**
     * This takes twenty-four parameters: the database service, four remote storages and nineteen
     * local storages. The trailing comma after the last one is allowed by Kotlin.
     */
    fun provideRefreshAllDataUseCase(
        dbService: DatabaseService,
        supportLineRemoteStorage: ISupportLineRemoteStorage,
        contactsRemoteStorage: IContactsRemoteStorage,
        agentRemoteStorage: IAgentRemoteStorage,
        ticketRemoteStorage: ITicketRemoteStorage,
        currentUserLocalStorage: ICurrentUserLocalStorage,
        agentLocalStorage: IAgentLocalStorage,
        counterpartLocalStorage: ICounterpartLocalStorage,
        departmentLocalStorage: IDepartmentLocalStorage,
        supportLineLocalStorage: ISupportLineLocalStorage,
        clientLocalStorage: IClientLocalStorage,
        supportLineMessageLocalStorage: ISupportLineMessageLocalStorage,
        commentLocalStorage: ICommentLocalStorage,
        readMarkLocalStorage: IReadMarkLocalStorage,
        voiceRecordLocalStorage: IVoiceRecordLocalStorage,
        partnerReportLocalStorage: IPartnerReportLocalStorage,
        partnerNotificationLocalStorage: IPartnerNotificationLocalStorage,
        colleagueLocalStorage: IColleagueLocalStorage,
        businessContactLocalStorage: IBusinessContactLocalStorage,
        conferenceLocalStorage: IConferenceLocalStorage,
        p2pMessageLocalStorage: IP2PMessageLocalStorage,
        fileInfoLocalStorage: IFileInfoLocalStorage,
        conferenceMessageLocalStorage: IConferenceMessageLocalStorage,
        ticketLocalStorage: ITicketLocalStorage,
    ): IRefreshAllDataUseCase {
        // The transaction runner comes first, then the four remote storages, then the nineteen
        // local storages in the same order as the parameters, from current user storage through
        // ticket storage.
        return RefreshAllDataUseCase(
            dbService.remoteCache::runInTransaction,
            supportLineRemoteStorage,
            contactsRemoteStorage,
            agentRemoteStorage,
            ticketRemoteStorage,
            currentUserLocalStorage,
            agentLocalStorage,
            counterpartLocalStorage,
            departmentLocalStorage,
            supportLineLocalStorage,
            clientLocalStorage,
            supportLineMessageLocalStorage,
            commentLocalStorage,
            readMarkLocalStorage,
            voiceRecordLocalStorage,
            partnerReportLocalStorage,
            partnerNotificationLocalStorage,
            colleagueLocalStorage,
            businessContactLocalStorage,
            conferenceLocalStorage,
            p2pMessageLocalStorage,
            fileInfoLocalStorage,
            conferenceMessageLocalStorage,
            ticketLocalStorage)
    }

    /**
     * This pairs with provideGetLastSelectedContactsFilterUseCase. Giving both the same common
     * settings storage instance lets one see what the other stores.
     */
    fun provideSaveLastSelectedContactsFilterUseCase(commonSettingsLocalStorage: ICommonSettingsLocalStorage): ISaveLastSelectedContactsFilterUseCase {
        return SaveLastSelectedContactsFilterUseCase(commonSettingsLocalStorage)
    }

    /**
     * This is the write side beside provideGetUserLoginUseCase, and it also uses current user
     * storage.
     */
    fun provideSaveLoginUseCase(currentUserLocalStorage: ICurrentUserLocalStorage): ISaveLoginUseCase {
        return SaveLoginUseCase(currentUserLocalStorage)
    }

    /**
     * Only P2P message storage is passed, unlike provideGetColleagueWithLastMessageUseCase-style
     * getColleagueWithLastMessage, which also takes colleague storage.
     */
    fun provideGetColleagueLastMessageUseCase(p2pMessageLocalStorage: IP2PMessageLocalStorage): IGetColleagueLastMessageUseCase {
        return GetColleagueLastMessageUseCase(p2pMessageLocalStorage)
    }

    /**
     * This is built on the same dependency as provideGetColleagueLastMessageUseCase; only the
     * constructed use case differs.
     */
    fun provideGetBusinessContactLastMessageUseCase(p2pMessageLocalStorage: IP2PMessageLocalStorage): IGetBusinessContactLastMessageUseCase {
        return GetBusinessContactLastMessageUseCase(p2pMessageLocalStorage)
    }
}
