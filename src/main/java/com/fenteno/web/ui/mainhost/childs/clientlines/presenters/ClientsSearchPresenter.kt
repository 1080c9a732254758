/*
 * Searches the clients of one support line. On each attach, matching broadcast, search or line
 * change it filters the cached clients by the query. For big lines with a non-empty query it also
 * loads matching clients from the cloud in pages. Local matches are kept in localClients and cloud
 * matches in cloudClients, both keyed by client id. The view gets the sorted local list followed
 * by the cloud entries. A new search or line first cancels running search and paging jobs and
 * clears the cloud paging cursor lastClientID.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.cloud.ClientUsersSearchEntity
import com.fenteno.web.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.web.ui.base.presenters.BasePresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.ClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.CloudClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.views.ClientsSearchView
import com.fenteno.web.utilities.logs.LogUtils
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import moxy.InjectViewState

@InjectViewState
class ClientsSearchPresenter(
    supportLineID: String,
    isSupportLineBig: Boolean
) : BasePresenter<ClientsSearchView>() {

    @Inject
    lateinit var interactor: ISupportLinesInteractor

    /**
     * Readable inside the module but changed only by provideLineSelected, which also resets the
     * search state.
     */
    internal var supportLineID: String = supportLineID
        private set

    private var isSupportLineBig: Boolean = isSupportLineBig

    private val TAG = "ClientSearch:Presenter"

    /**
     * Cloud paging cursor: the id of the last cloud client added, passed as lastId for the next
     * page; releaseSearch sets it back to null.
     */
    private var lastClientID: String? = null
    /**
     * Page size sent with every cloud request.
     */
    private val clientsPerPageCount = 100

    private var searchJob: Job? = null
    private val localClients = hashMapOf<String, ClientUserSearchModel>()
    /**
     * A linked map keeps cloud clients in arrival order, so a later page is shown after the
     * earlier ones.
     */
    private val cloudClients = linkedMapOf<String, CloudClientUserSearchModel>()
    private val lastClientIDMutex: Mutex = Mutex()
    internal var currentQuery: String = ""

    /**
     * Paging jobs started by provideScrollEnded; releaseSearch cancels and clears all of them.
     */
    private var addMoreJobs = hashSetOf<Job>()

    init {
        BaseApp.component.inject(this)
    }

    override fun attachView(view: ClientsSearchView) {
        super.attachView(view)
        // Broadcasts are received only while a view is attached.
        registerReceiver(broadcastsReceiver, xmppFilter)
    }

    override fun detachView(view: ClientsSearchView) {
        unregisterReceiver(broadcastsReceiver)
        super.detachView(view)
    }

    override suspend fun attach() {
        if (firstAttach) {
            viewState.showProgressBar(true)
        }
        // Reapplies currentQuery to the cache on every attach; cloud results already held are
        // shown again after the local ones.
        getClientsFromCacheAndShow(supportLineID, currentQuery)
        viewState.showProgressBar(false)
    }

    override suspend fun firstAttach() {}

    fun provideSendNavigateBackToListFragmentEvent() {
        viewState.sendNavigateBackToListFragmentEvent()
    }

    fun provideNavigateBackToListFragment(
            listSupportLineID: String?,
            supportLineID: String,
            filterModel: ClientLinesFilterModel?
    ) {
        viewState.popBackStack()
        // The list screen is opened only when the chosen line differs from the one the list was
        // showing; otherwise popping back is enough.
        if (listSupportLineID != supportLineID) {
            viewState.navigateToListFragment(supportLineID, filterModel)
        }
    }

    private val xmppFilter = IntentFilter().apply {
        addAction("xmpp.action.message.agent.delete")
        addAction("xmpp.action.session_refreshed")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.message.competence.delete.for.current.user")
        addAction("xmpp.action.message.support_line.provided.update")
    }

    private val broadcastsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each handled action rebuilds only the local results from the cache with the current
            // query; cloud results are kept.
            when (intent.action) {
                "xmpp.action.session_refreshed",
                // Поменялель список линий, от которых он может оказывать поддержку
                "xmpp.action.message.competence.delete.for.current.user",
                // Изменились поля клиента
                "xmpp.action.message.counterpart.update",
                // Получено удаленное сообщение по Агенту
                "xmpp.action.message.agent.delete",
                // получено сообщение по Агенту
                "xmpp.action.message.agent.update" -> launch {
                    try {
                        getClientsFromCacheAndShow(supportLineID, currentQuery)
                    } catch (ex: Exception) {
                        handleError(ex)
                    }
                }
            }
        }
    }

    /**
     * Trims the query, cancels the previous search and paging, then starts a search that reloads
     * local clients before querying the cloud.
     */
    fun provideSearch(text: String) = launch {
        currentQuery = text.trim()
        releaseSearch()
        // lastClientID is null after releaseSearch, so the cloud search starts from the first
        // page; localClients.keys is a live view, so it holds the reloaded local ids by the time
        // the cloud request copies it.
        searchJob = processSearchQuery(supportLineID, isSupportLineBig, currentQuery, localClients.keys, true, lastClientID)
    }

    fun provideSearchItemClick(searchModel: BaseClientUserSearchModel) {
        // Looks up the current model by agentID, local first; a click on an item no longer in
        // either map is ignored.
        val model: BaseClientUserSearchModel = localClients[searchModel.agentID]
                ?: cloudClients[searchModel.agentID]
                ?: return
        viewState.returnClient(model)
    }

    fun provideScrollEnded() {
        // Requests the next cloud page without reloading local clients. For example, if the last
        // page ended with id X, X is sent as lastId.
        addMoreJobs.add(processSearchQuery(supportLineID, isSupportLineBig, currentQuery, localClients.keys, false, lastClientID))
    }

    private suspend fun releaseSearch() {
        searchJob?.cancel()
        addMoreJobs.forEach { it.cancel() }
        addMoreJobs.clear()
        cloudClients.clear()
        // Taking the mutex makes the reset wait until any page being written finishes, so the
        // cursor is not set back partway through a page.
        lastClientIDMutex.withLock {
            lastClientID = null
        }
    }

    private fun processSearchQuery(
        supportLineID: String,
        isSupportLineBig: Boolean,
        searchQuery: String,
        clientsToRemove: Collection<String>,
        needLoadLocal: Boolean,
        lastClientId: String?
    ): Job = launch {
        try {
            if (needLoadLocal) {
                getClientsFromCacheAndShow(supportLineID, searchQuery)
            }

            // A newer query cancels this job during the delay, so no cloud request is sent for
            // text that was replaced quickly.
            delay(300L)
            viewState.showProgressForMore(true)
            viewState.onPagingEnabledChanged(false)
            val cloudResult = loadClientsAndShow(supportLineID, isSupportLineBig, clientsToRemove, searchQuery, lastClientId)
            // More paging is offered only when the cloud returned a result not marked as the end;
            // a null result (small line or empty query) ends paging.
            viewState.onPagingMoreOldClientsExist(cloudResult != null && !cloudResult.isEnd)
        } catch (ex: Exception) {
            handleError(ex)
        } finally {
            viewState.showProgressForMore(false)
            viewState.onPagingEnabledChanged(true)
        }
    }

    internal suspend fun getClientsFromCacheAndShow(supportLineId: String, currentQuery: String) {
        // The cache is read on bgDispatcher; the filtering runs in the presenter's own context.
        val cachedClients = withContext(bgDispatcher) { getClientsFromCache(supportLineId) }
        val isJobCanceled = run {
            localClients.clear()
            cachedClients.forEach { localClient ->
                if (!currentCoroutineContext().isActive)
                    return@run true
                else if (currentQuery.isNotEmpty()) {
                    if (localClient.agentEntity.fullName.contains(currentQuery, true)
                            || localClient.agentEntity.email.contains(currentQuery, true)
                            || localClient.agentEntity.login.contains(currentQuery, true)
                            || localClient.agentEntity.counterpartEntity.shortName.contains(currentQuery, true)
                    ) {
                        putLocalClientToMap(localClient)
                    }
                } else {
                    putLocalClientToMap(localClient)
                }
            }
            return@run false
        }
        if (isJobCanceled)
            return

        showClients(localClients.values, cloudClients.values)
    }

    internal suspend fun loadClientsAndShow(
        supportLineId: String, isSupportLineBig: Boolean,
        clientsToRemove: Collection<String>, query: String, lastId: String?
    ): ClientUsersSearchEntity? {
        // The cloud is searched only for big lines with a non-empty query.
        if (!isSupportLineBig || query.isEmpty()) return null
        // Copies the excluded ids so the request is not affected by later changes to the map.
        val excludedIDs = clientsToRemove.toList()
        val cloudClients = run {
            var toReturn: ClientUsersSearchEntity? = null
            // The request and cursor updates are held under one lock, so a concurrent
            // releaseSearch waits for the whole page.
            lastClientIDMutex.withLock {
                withContext(bgDispatcher) { loadClients(supportLineId, excludedIDs, query, lastId, clientsPerPageCount) }.also { result ->
                    result.users.forEach { cloudClient ->
                        if (!currentCoroutineContext().isActive)
                            // On cancellation, toReturn stays null, so the function returns null
                            // without showing anything.
                            return@withLock

                        putCloudClientToMap(cloudClient)
                        // After the loop the cursor holds the id of the page's last user.
                        lastClientID = cloudClient.id
                    }
                    toReturn = result
                }
            }
            toReturn
        } ?: return null

        // this.cloudClients is the field; the local val named cloudClients shadows it.
        showClients(localClients.values, this.cloudClients.values)
        return cloudClients
    }

    private fun showClients(
            clientsLocal: Collection<ClientUserSearchModel>,
            clientsCloud: Collection<CloudClientUserSearchModel>
    ) {
        // Local models are sorted by their natural order; cloud models are appended unsorted in
        // arrival order.
        val toShow = clientsLocal.sorted() + clientsCloud
        viewState.showClients(toShow)
        viewState.showNoResultsText(toShow.isEmpty())
    }

    private suspend fun getClientsFromCache(supportLineId: String)
            = interactor.getProvidedSupportLineClients(supportLineId)

    private suspend fun loadClients(
        supportLineId: String, clientsToRemove: Collection<String>,
        query: String, lastId: String?, count: Int
    ) = interactor.getClientsFromCloud(supportLineId, clientsToRemove, lastId, count, query)

    private fun putLocalClientToMap(localClient: ClientUserEntity) {
        try {
            localClients[localClient.agentEntity.id] = ClientUserSearchModel(localClient)
            // A client found locally removes any cloud entry with the same id, so the merged list
            // has no duplicates.
            cloudClients.remove(localClient.agentEntity.id)
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed put local client to map")
        }
    }

    private fun putCloudClientToMap(localClient: CloudClientUserEntity) {
        try {
            // The model gets the presenter's current supportLineID, not a value from the cloud
            // entity.
            cloudClients[localClient.id] = CloudClientUserSearchModel(localClient, supportLineID)
        } catch (e: Exception) {
            LogUtils.w(TAG, "Failed put cloud client to map")
        }
    }

    fun provideLineSelected(supportLineId: String, isBigLine: Boolean) = launch {

        try {
            // Selecting the line that is already current does nothing.
            if (supportLineID == supportLineId) return@launch
            supportLineID = supportLineId
            this@ClientsSearchPresenter.isSupportLineBig = isBigLine

            releaseSearch()
            getClientsFromCacheAndShow(supportLineID, currentQuery)
            viewState.showProgressForMore(true)
            // Local clients are reloaded first, so the new line's local ids are excluded from this
            // cloud request; the cursor is null after releaseSearch.
            loadClientsAndShow(supportLineID, isSupportLineBig, localClients.keys, currentQuery, lastClientID)
        } catch (ex: Exception) {
            handleError(ex)
        } finally {
            viewState.showProgressForMore(false)
        }
    }
}
