/*
 * Shows one client's tickets within one support line, filling a single map keyed by ticket ID from
 * the local cache and then from the server, and re-sorting that map by creation time on every
 * display. Each path here that reads or changes the map runs under one mutex, so paging, search,
 * reconnects and broadcast-driven refreshes take turns. A broadcast receiver, registered between
 * attachView and detachView, turns XMPP intents into those refreshes. Paging tracks two cursors:
 * the last ticket shown and the last ticket the server returned.
 */
package com.fenteno.web.ui.tickets.client.presenters

import com.fenteno.web.utils.BitmapUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.interactors.tickets.IClientTicketsInteractor
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.client.views.ClientTicketsView
import com.fenteno.web.ui.tickets.common.comparators.TicketCreationComparator
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.utils.Utils

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import moxy.InjectViewState

import org.joda.time.DateTime

@InjectViewState
class ClientTicketsPresenter(
    val clientID: String,
    private val supportLineID: String
) : XmppPresenter<ClientTicketsView>() {
    /**
     * Filled by the component injection in init, so it is available once construction finishes.
     */
    @Inject
    final lateinit var interactor: IClientTicketsInteractor
    private val TAG = "ClientTicketsPresenter"
    private var isFirstAttach: Boolean = true
    /**
     * Re-inserting a ticket under the same ID replaces its model, so overlapping cache and server
     * pages never produce duplicate rows.
     */
    val ticketsMap = HashMap<String, TicketModel>()
    /**
     * Cache page size used only when the map is empty and the refresh comes from the cache.
     */
    private val firstLoadTicketsCountToGet = 10
    /**
     * Page size for server loads, searches and paging; processScrollEnd compares result sizes to
     * it to decide whether older tickets remain.
     */
    private val ticketsCountToGet = 100
    /**
     * Mutex is not reentrant, so code inside withLock must not call anything that locks it again.
     */
    private val ticketsMutex = Mutex()
    val ticketModelFabric = TicketModelFabric()
    val sortBy = TicketsSort.CREATION
    /**
     * Its order decides which ticket ends up last in showTickets and so becomes the paging anchor.
     */
    private val sortComparator = TicketCreationComparator()
    private var searchQuery: String? = null
    private var searchJob: Job? = null
    /**
     * Id of the last entity in the latest non-empty server response; used as the end bound for the
     * next server page.
     */
    private var lastLoadedTicketID: String? = null
    /**
     * Id of the last item in the most recently displayed sorted list; used as the end bound for
     * the next cache page.
     */
    private var lastShownTicketID: String? = null

    /**
     * Must cover every action the receiver's when branches on, or that branch never fires.
     */
    private val xmppFilter = IntentFilter().apply {
        addAction("xmpp.ticket.add")
        addAction("xmpp.ticket.update")
        addAction("xmpp.ticket.subscription.changed")
        addAction("xmpp.ticket_kind.update")
        addAction("xmpp.action.chat.ticket.received")
        addAction("xmpp.action.ticket.history.is.read")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.support_line.provided.update")
        addAction("xmpp.action.message.counterpart.update")
    }

    init {
        BaseApp.component.inject(this)
    }

    private val xmppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.ticket.update",
                "xmpp.action.ticket.history.is.read",
                "xmpp.ticket.subscription.changed",
                "xmpp.action.chat.ticket.received" -> {
                    // If any of the three extras is missing, the broadcast is dropped without a
                    // refresh.
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    val lineID = intent.getStringExtra("key_support_line_id") ?: return
                    val initiatorID = intent.getStringExtra("key_initiator_id") ?: return
                    handleTicketUpdate(ticketID, lineID, initiatorID)
                }
                // A new ticket is picked up by re-reading the cache
                "xmpp.ticket.add",
                "xmpp.ticket_kind.update" -> {
                    handleTicketKindUpdate()
                }
                "xmpp.action.message.agent.update" -> {
                    handleAgentUpdate()
                }
                "xmpp.action.message.counterpart.update" -> {
                    handleCounterpartsUpdate()
                }
                "xmpp.action.message.support_line.provided.update" -> {
                    handleProvidedSupportLineUpdate()
                }
            }
        }
    }

    override fun attachView(view: ClientTicketsView) {
        super.attachView(view)
        // Broadcasts are received only while a view is attached; updates arriving while detached
        // are picked up by the cache re-read in attach.
        registerReceiver(xmppReceiver, xmppFilter)
    }

    override fun detachView(view: ClientTicketsView) {
        unregisterReceiver(xmppReceiver)
        super.detachView(view)
    }

    /**
     * Re-reads the cache sized to what is already held, so the visible window is kept instead of
     * shrinking to the first page.
     */
    override suspend fun attach() {
        ticketsMutex.withLock { getOrRefreshTicketsFromCache() }
    }

    /**
     * The agent looked up by the client ID provides the toolbar title and avatar; then the first
     * server page of 100 tickets is loaded with no search filter.
     */
    override suspend fun firstAttach() {
        val agent = onBackground<AgentShortEntity> {
            interactor.getAgentShort(clientID)
        }
        viewState.setToolbarTitle(agent.surnameName)
        updateToolbarSubtitle(connectionState)
        viewState.setToolbarAvatar(AvatarModel(
            clientID,
            agent.avatarSmall,
            agent.surnameName
        ))

        ticketsMutex.withLock {
            loadTicketsAndShow(
                count = ticketsCountToGet,
            )
        }
    }

    /**
     * With tickets held, asks for as many as the map already has, starting at the creation time of
     * the last shown ticket; for example 37 held tickets gives count 37. With an empty map it asks
     * for 100.
     */
    private suspend fun loadOrRefreshTickets() {
        var startDate: DateTime? = null
        val count = if (ticketsMap.isNotEmpty()) {
            startDate = ticketsMap[lastShownTicketID]?.creationTime
            ticketsMap.size
        } else {
            ticketsCountToGet
        }
        loadTicketsAndShow(count = count, startDate = startDate, searchQuery = searchQuery)
    }

    /**
     * Same window sizing as loadOrRefreshTickets, but against the cache, and an empty map falls
     * back to 10.
     */
    private suspend fun getOrRefreshTicketsFromCache() {
        var startDate: DateTime? = null
        val count = if (ticketsMap.isNotEmpty()) {
            startDate = ticketsMap[lastShownTicketID]?.creationTime
            ticketsMap.size
        } else {
            firstLoadTicketsCountToGet
        }
        getTicketsFromCacheAndShow(count = count, startDate = startDate, searchQuery = searchQuery)
    }

    /**
     * Cursors are reset but the map is kept, so the reload asks for map-size tickets with a null
     * start date, because the map has no entry for a null key.
     */
    override fun onConnectionEstablished() = launch(exceptionHandler) {
        ticketsMutex.withLock {
            resetTicketsList()
            loadOrRefreshTickets()
        }
    }

    override fun onConnectionChanged(connectionState: ConnectionState) = launch {
        updateToolbarSubtitle(connectionState)
    }

    private fun updateToolbarSubtitle(connectionState: ConnectionState) {
        if (connectionState == ConnectionState.CONNECTED) {
            viewState.setToolbarSubtitle(Utils.getString(R.string.fragment_client_tickets_title))
        } else {
            viewState.setToolbarSubtitle(Utils.getString(connectionState.text))
        }
    }

    private suspend fun getTicketsFromCacheAndShow(
        count: Int,
        startDate: DateTime? = null,
        endDate: DateTime? = null,
        searchQuery: String? = null
    ): List<TicketEntity> {
        // The current user's counterpart ID is passed to the cache query along with the filters.
        val cacheTickets = withContext(bgDispatcher) {
            val counterpartEntity = interactor.getCurrentUser().agentEntity.counterpartID
            val tickets = interactor.getTicketsFromCache(
                clientID,
                supportLineID,
                counterpartEntity,
                startDate,
                endDate,
                searchQuery,
                sortBy,
                count
            )
            putTicketsToMap(tickets)
            tickets
        }
        // Displays the whole merged map, not only the tickets just read.
        showTickets(ticketsMap)
        return cacheTickets
    }

    private suspend fun putTicketsToMap(tickets: List<TicketEntity>) {
        // Entities are converted to display models according to the sort mode before being merged.
        val types = ticketModelFabric.createList(tickets, sortBy)
        types.forEach { ticketsMap[it.id] = it }
    }

    private suspend fun loadTicketsAndShow(
        count: Int,
        startDate: DateTime? = null,
        endDate: DateTime? = null,
        searchQuery: String? = null
    ): List<TicketEntity> {
        val entities = withContext(bgDispatcher) {
            val entities = interactor.loadTickets(
                clientID,
                supportLineID,
                count,
                startDate,
                endDate,
                sortBy,
                searchQuery
            )
            // The server cursor moves only on a non-empty response, so an empty page leaves the
            // next page bounded the same way.
            if (entities.isNotEmpty()) lastLoadedTicketID = entities.last().id

            putTicketsToMap(entities)
            entities
        }
        showTickets(ticketsMap)

        return entities
    }

    /**
     * An empty map clears the anchor, so the next cache page has no end bound.
     */
    private fun showTickets(tickets: Map<String, TicketModel>) {
        if (tickets.isNotEmpty()) {
            val list = tickets.values.sortedWith(sortComparator)
            val lastTicketID = list.last().id
            lastShownTicketID = lastTicketID
            viewState.showTickets(list)
        } else {
            lastShownTicketID = null
            viewState.showTickets(emptyList())
        }

        viewState.setNoContentViewVisibility(tickets.isEmpty())
    }

    /**
     * Pending paging jobs, kept so a new search can cancel them.
     */
    private val addMoreJobs = ArrayList<Job>()

    /**
     * The outer coroutine only records the inner paging job; the inner one does the work.
     */
    fun provideScrollEnd() = launch(exceptionHandler) {
        addMoreJobs += processScrollEnd()
    }

    /**
     * Paging stays disabled while the lock is held; finally re-enables it on success, failure or
     * cancellation.
     */
    private fun processScrollEnd() = launch(exceptionHandler) {
        try {
            ticketsMutex.withLock {
                viewState.onPagingEnabledChanged(false)
                val endDate = ticketsMap[lastShownTicketID]?.creationTime
                val lastLoadedDate = ticketsMap[lastLoadedTicketID]?.creationTime
                // Cached tickets strictly older than the last shown one
                val earlierEndDate = endDate?.minus(1)
                val ticketsSaved = getTicketsFromCacheAndShow(
                    count = ticketsCountToGet,
                    endDate = earlierEndDate,
                    searchQuery = searchQuery
                )
                // Bounded by the server cursor rather than the shown one; with no server cursor
                // yet the end date is null.
                val ticketsLoaded = loadTicketsAndShow(
                    count = ticketsCountToGet,
                    endDate = lastLoadedDate,
                    searchQuery = searchQuery
                )

                // More exist if either source filled a full page; for example 100 cached and 40
                // loaded gives true.
                viewState.onPagingMoreOldTicketsExist(
                    ticketsSaved.size == ticketsCountToGet
                            || ticketsLoaded.size == ticketsCountToGet
                )
            }
        } finally {
            viewState.onPagingEnabledChanged(true)
        }
    }

    fun provideTicketClick(ticketID: String) {
        viewState.openTicket(ticketID, supportLineID)
    }

    /**
     * The avatar spinner is shown for the whole lookup; any failure, including a null bitmap
     * hitting the non-null assertion, ends in the error snackbar.
     */
    fun provideAvatarClick() = launch {
        try {
            viewState.showAvatarProgress(true)

            val agentEntity = onBackground { interactor.getAgentShort(clientID) }

            val originalAvatar = agentEntity.avatarOriginal
            // With no original avatar URL nothing opens, and the spinner is simply hidden.
            if (originalAvatar.isNotEmpty()) {
                val avatarBitmap = onBackground { BitmapUtils.loadBitmap(originalAvatar, 2000f) }

                val avatarSize = agentEntity.avatarSmallSize
                // Size and position are passed only when each array has exactly two entries,
                // otherwise both values are null.
                val width = if (avatarSize.size == 2) avatarSize[0] else null
                val height = if (avatarSize.size == 2) avatarSize[1] else null

                val leftTop = agentEntity.avatarSmallLeftTop
                val left = if (leftTop.size == 2) leftTop[0] else null
                val top = if (leftTop.size == 2) leftTop[1] else null

                viewState.openAvatar(
                    agentEntity.surnameName,
                    agentEntity.post,
                    avatarBitmap!!,
                    width,
                    height,
                    left,
                    top
                )
            }
        } catch (e: Exception) {
            viewState.showSnackMessage(Utils.getString(
                R.string.error_picture_load))
        } finally {
            viewState.showAvatarProgress(false)
        }
    }

    /**
     * Leaves the map intact; callers decide whether to clear it.
     */
    private fun resetTicketsList() {
        lastLoadedTicketID = null
        lastShownTicketID = null
    }

    fun provideSearch(searchText: String) = launch(exceptionHandler) {
        // Blank or whitespace-only input becomes null, which means no filter.
        searchQuery = searchText.trim().ifEmpty { null }
        // Cancels the previous search and any pending paging before starting, so stale results
        // cannot be merged into the new list.
        searchJob?.cancel()
        addMoreJobs.forEach { it.cancel() }
        addMoreJobs.clear()
        searchJob = processSearchQuery(searchQuery)
    }

    fun provideSearchClick() {
        viewState.openSearch()
    }

    /**
     * Clears the map, shows cached matches at once, then loads from the server after 300 ms while
     * still holding the lock; a newer search cancelling this job during the delay skips the server
     * load.
     */
    private fun processSearchQuery(searchQuery: String?) = launch(exceptionHandler) {
        ticketsMutex.withLock {
            resetTicketsList()
            ticketsMap.clear()
            getTicketsFromCacheAndShow(
                count = ticketsCountToGet,
                searchQuery = searchQuery
            )
            delay(300L)

            loadTicketsAndShow(
                count = ticketsCountToGet,
                searchQuery = searchQuery
            )
        }
    }

    private fun handleTicketUpdate(ticketID: String, lineID: String, initiatorID: String) = launch(exceptionHandler) {
        // Ignores updates from other support lines or from other initiators.
        if (supportLineID != lineID || clientID != initiatorID) return@launch
        ticketsMutex.withLock {
            // Only tickets already in the map are refreshed here; new tickets arrive through the
            // add broadcast instead.
            if (ticketsMap.containsKey(ticketID)) {
                onBackground {
                    val ticket = interactor.getTicketFromCache(ticketID)
                    putTicketsToMap(listOf(ticket))
                }
                showTickets(ticketsMap)
            }
        }
    }

    /**
     * Re-reads the cache with the current window size rather than patching single entries.
     */
    private fun handleTicketKindUpdate() = launch(exceptionHandler) {
        ticketsMutex.withLock { getOrRefreshTicketsFromCache() }
    }

    /**
     * Agent data is refreshed by re-reading the cached window.
     */
    private fun handleAgentUpdate() = launch(exceptionHandler) {
       ticketsMutex.withLock { getOrRefreshTicketsFromCache() }
    }

    /**
     * Provided support line changes are applied by re-reading the cached window.
     */
    private fun handleProvidedSupportLineUpdate() = launch(exceptionHandler) {
        ticketsMutex.withLock { getOrRefreshTicketsFromCache() }
    }

    /**
     * Counterpart changes are applied by re-reading the cached window.
     */
    private fun handleCounterpartsUpdate() = launch(exceptionHandler) {
        ticketsMutex.withLock { getOrRefreshTicketsFromCache() }
    }
}
