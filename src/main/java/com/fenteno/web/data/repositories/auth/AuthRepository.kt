/*
 * Handles connection setup and the data refresh for the old architecture. The route comes from the
 * router and is kept in preferences under key_api_url, and initRestApiClient builds both REST
 * clients from such a URL. getSessionData and loadData then run use cases from the new
 * architecture. Those use cases read through the connect service and write into the database and
 * preferences that this class shares with them. The three modules are created here directly, so
 * every such call builds fresh storages and use cases around the same four services.
 */
package com.fenteno.web.data.repositories.auth

import com.fenteno.web.di._new_modules.LocalStorageModule
import com.fenteno.web.di._new_modules.RemoteStorageModule
import com.fenteno.web.di._new_modules.UseCaseModule
import com.fenteno.web.domain.entities.ReadMarkEntity
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.preferences.PreferenceService
import connect.remote.okhttp_retrofit.ApiService

/**
 * Session side of the old architecture: the route, both REST clients, the file server client and
 * the session and data refresh after a reconnect. The refresh reuses the new architecture's
 * session and refresh-all use cases over the same database and preferences.
 */
class AuthRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val restService: ApiService,
    private val preferenceService: PreferenceService
) : IAuthRepository {

    /**
     * These are plain module instances used as factories, and every provide call below passes in
     * this repository's own services.
     */
    private val localStorages = LocalStorageModule()
    private val remoteStorages = RemoteStorageModule()
    private val useCases = UseCaseModule()

    /**
     * Drops the REST client of both services, starting with the connect service.
     */
    override fun destroyRestApiClient() {
        connectApiService.destroyApiClient()
        restService.destroyApiClient()
    }

    /**
     * A null url (no route saved yet) leaves the clients as they are, so API calls wait for a
     * client and then fail with ApiClientNotInitializedException.
     */
    override fun initRestApiClient(baseUrl: String?) {
        if (baseUrl == null) return
        connectApiService.createApiClient(baseUrl)
        restService.createApiClient(baseUrl)
    }

    /**
     * The file server client is prepared on the connect service only. The plain REST service takes
     * no part in it.
     */
    override fun initFileApiClient(baseUrl: String) {
        connectApiService.prepareFSApi(baseUrl)
    }

    /**
     * Builds a new refresh-all use case on each call. It gets four remote storages over the
     * connect service, the current user storage over preferences, and eighteen storages over the
     * database. This method returns once the use case's invoke returns.
     */
    override suspend fun loadData() {
        useCases.provideRefreshAllDataUseCase(
            dbService,
            remoteStorages.provideSupportLineStorage(connectApiService),
            remoteStorages.provideContactStorage(connectApiService),
            remoteStorages.provideAgentStorage(connectApiService),
            remoteStorages.provideTicketStorage(connectApiService),
            localStorages.provideCurrentUserStorage(preferenceService),
            localStorages.provideAgentStorage(dbService),
            localStorages.provideCounterpartStorage(dbService),
            localStorages.provideDepartmentStorage(dbService),
            localStorages.provideSupportLineStorage(dbService),
            localStorages.provideClientStorage(dbService),
            localStorages.provideSupportLineMessageStorage(dbService),
            localStorages.provideCommentStorage(dbService),
            localStorages.provideReadMarkStorage(dbService),
            localStorages.provideVoiceRecordStorage(dbService),
            localStorages.providePartnerReportStorage(dbService),
            localStorages.providePartnerNotificationStorage(dbService),
            localStorages.provideColleagueStorage(dbService),
            localStorages.provideBusinessContactStorage(dbService),
            localStorages.provideConferenceStorage(dbService),
            localStorages.provideP2PMessageStorage(dbService),
            localStorages.provideFileInfoStorage(dbService),
            localStorages.provideConferenceMessageStorage(dbService),
            localStorages.provideTicketStorage(dbService)
        ).invoke()
    }

    /**
     * Wraps each read mark that the DAO reports as in progress in a ReadMarkEntity. With none in
     * progress, the list is empty.
     */
    override fun getReadMarksInProgress(): List<ReadMarkEntity> =
        dbService.remoteCache.readMarkDao.getInProgress().map { ReadMarkEntity(it) }

    /**
     * Reads the key that getRoute writes, and gives null until a route has been saved.
     */
    override fun getSavedRoute(): String? =
        preferenceService.getPref().getString("key_api_url", null)

    /**
     * Asks the router for the login's REST server and saves it as the route; null when the router
     * knows none.
     */
    override suspend fun getRoute(baseUrl: String): String? {
        // A null Data envelope or a null restServer both give null.
        val route = connectApiService.getRoute(baseUrl).data?.restServer
        // On null nothing is written, so the route saved earlier stays and getSavedRoute still
        // returns it.
        if (route != null) {
            preferenceService.edit().putString("key_api_url", route).apply()
        }
        return route
    }

    /**
     * Follows the same pattern as loadData with fewer parts. The use case gets the remote current
     * user storage and six local storages, five over the database and one over preferences.
     */
    override suspend fun getSessionData() {
        useCases.provideGetAuthSessionDataUseCase(
            dbService,
            remoteStorages.provideCurrentUserStorage(connectApiService),
            localStorages.provideAgentStorage(dbService),
            localStorages.provideCounterpartStorage(dbService),
            localStorages.provideDepartmentStorage(dbService),
            localStorages.provideCurrentUserStorage(preferenceService),
            localStorages.provideServerStorage(dbService)
        ).invoke()
    }

    /**
     * Saves the given time under its own preferences key. Nothing in this class reads it back.
     */
    override fun updateSessionReceivingTime(sessionTime: Long) {
        preferenceService.edit().putLong("key_session_receiving_time", sessionTime).apply()
    }
}
