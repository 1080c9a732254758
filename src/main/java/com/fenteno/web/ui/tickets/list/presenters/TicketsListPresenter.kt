/*
 * Keeps a paged, filtered and searchable ticket list for a Moxy view, merging tickets read from a
 * local cache with tickets loaded from the server, and refreshing it on XMPP broadcasts.
 * Interactor results become TicketModel objects stored in ticketsMap by id; showTickets then sorts
 * the map's values by the active sort, sends them to the view and remembers the last shown id as
 * the paging cursor. Within this class every path that changes the map runs under ticketsMutex, so
 * filter changes, searches, paging and broadcast refreshes apply one at a time. Nothing is fetched
 * until setFilters has stored ticketFilters, because every loader returns early while it is null.
 */
package com.fenteno.web.ui.tickets.list.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.entities.enums.TicketSubscription
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.interactors.tickets.ITicketsListInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.common.comparators.TicketCreationComparator
import com.fenteno.web.ui.tickets.common.comparators.TicketUpdateComparator
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.ui.tickets.list.views.TicketsListView

import javax.inject.Inject

import kotlin.math.max

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import moxy.InjectViewState

import org.joda.time.DateTime

/**
 * Moxy presenter whose view state receives the sorted list, the progress bar, the empty-content
 * flag and the paging switches.
 */
@InjectViewState
class TicketsListPresenter() : XmppPresenter<TicketsListView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS) {

    private val TAG = "TicketsListPresenter"

    @Inject
    lateinit var interactor: ITicketsListInteractor

    /**
     * One model per ticket id, so a ticket returned by both the cache and the server is shown
     * once; a HashMap keeps no order, which is why showTickets sorts before display.
     */
    val ticketsMap = HashMap<String, TicketModel>()
    /**
     * Page size, and the minimum count requested on a full reload.
     */
    private val ticketsCountToGet = 100
    /**
     * Set from the last element of each non-empty server response; provideScrollEnd uses that
     * ticket's time as the upper bound of the next server page.
     */
    private var lastLoadedTicketID: String? = null
    /**
     * Set by showTickets to the last ticket in sorted order, or null for an empty list; its time
     * is the cursor for cache paging and cache refresh.
     */
    private var lastShownTicketID: String? = null

    /**
     * Serialises the coroutines that clear, fill and redisplay ticketsMap.
     */
    private val ticketsMutex = Mutex()
    private var searchQuery: String? = null
    /**
     * Kept so a newer search can cancel one still waiting on the debounce delay or the mutex.
     */
    private var searchJob: Job? = null
    /**
     * Stored as a clone in setFilters, so later changes to the caller's object do not alter the
     * active filters.
     */
    var ticketFilters: TicketsSelectedFiltersModel? = null
    val ticketModelFabric = TicketModelFabric()
    private val creationComparator = TicketCreationComparator()
    private val updateComparator = TicketUpdateComparator()
    /**
     * Every action listed here is dispatched by BroadcastEventsReceiver.
     */
    private val xmppFilter = IntentFilter().apply {
        addAction("xmpp.ticket.add")
        addAction("xmpp.ticket.update")
        addAction("xmpp.ticket_kind.update")
        addAction("xmpp.action.message.competence.add.for.current.user")
        addAction("xmpp.action.message.competence.delete.for.current.user")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.support_line.provided.update")
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.message.support_line.received.add")
        addAction("xmpp.action.message.support_line.received.delete")
        addAction("xmpp.ticket.file.add")
        addAction("xmpp.ticket.file.deleted")
        addAction("xmpp.ticket.file.expire")
        addAction("xmpp.ticket.subscription.changed")
        addAction("xmpp.action.chat.ticket.received")
        addAction("xmpp.action.ticket.history.is.read")
    }
    private val xmppReceiver = BroadcastEventsReceiver()

    /**
     * Injection runs before the receiver is registered, so a broadcast handler never sees an
     * uninitialised interactor.
     */
    init {
        BaseApp.component.inject(this)
        registerReceiver(xmppReceiver, xmppFilter)
    }

    override suspend fun firstAttach() {
        // Hidden again by showTickets once the first result arrives.
        viewState.showProgressBar(true)
    }

    override suspend fun attach() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in init.
        unregisterReceiver(xmppReceiver)
    }

    /**
     * Only the cursors are reset here, not the map, so loadOrRefreshTickets still sees how many
     * tickets were shown and reloads at least that many after a reconnect.
     */
    override fun onConnectionEstablished(): Job {
        return launch(exceptionHandler) {
            ticketsMutex.withLock {
                resetTicketsList()
                loadOrRefreshTickets()
            }
        }
    }

    /**
     * The size is read before the map is cleared: with 250 tickets held it requests 250, with 30
     * it requests 100; callers that clear the map first therefore always get 100.
     */
    private suspend fun loadOrRefreshTickets() {
        val model = ticketFilters ?: return
        val size = max(ticketsMap.size, ticketsCountToGet)
        ticketsMap.clear()
        loadTicketsAndShow(
            size,
            null,
            null,
            model,
            searchQuery
        )
    }

    /**
     * With tickets held, rereads as many as are held, starting from the last shown ticket's time;
     * with an empty map it reads a first page of 100 with no cursor.
     */
    internal suspend fun getOrRefreshTicketsFromCache() {
        val model = ticketFilters ?: return
        val size: Int
        val cursorFrom: DateTime?
        if (ticketsMap.isNotEmpty()) {
            cursorFrom = when (model.sort.filter) {
                TicketsSort.UPDATE -> lastShownTicketID?.let { ticketsMap[it] }?.updateTime
                TicketsSort.CREATION -> lastShownTicketID?.let { ticketsMap[it] }?.creationTime
            }
            size = ticketsMap.size
        } else {
            cursorFrom = null
            size = ticketsCountToGet
        }

        getTicketsFromCacheAndShow(
            size,
            cursorFrom,
            null,
            model,
            searchQuery
        )
    }

    private suspend fun getTicketsFromCacheAndShow(
        count: Int,
        cursorFrom: DateTime?,
        cursorTo: DateTime?,
        model: TicketsSelectedFiltersModel,
        query: String?
    ): List<TicketEntity> {
        // Narrows the filter's date interval by the cursors, as described at getExactDates.
        val pair = getExactDates(cursorFrom, model.interval.dateFrom, cursorTo, model.interval.dateTo)
        val result = withContext(bgDispatcher) {
            // Unlike the server call, the cache query also takes the current user's counterpart
            // id.
            val tickets = interactor.getTicketsFromCache(
                model.statuses.map { it.id },
                model.supportLine.supportLineID,
                model.kind.id,
                model.type.id,
                interactor.getCurrentUser().agentEntity.counterpartID,
                model.executor.id,
                model.counterpartInitiator.id,
                pair.first,
                pair.second,
                when (model.priority.filter) {
                    // ANY is passed as null, so the query gets no priority constraint;
                    // subscription below follows the same rule.
                    TicketPriorityFilter.ANY -> null
                    TicketPriorityFilter.HIGH -> TicketPriority.HIGH
                    TicketPriorityFilter.STANDARD -> TicketPriority.STANDARD
                    TicketPriorityFilter.LOW -> TicketPriority.LOW
                },
                when (model.subscription.filter) {
                    TicketSubscriptionFilter.ANY -> null
                    TicketSubscriptionFilter.TRACKED -> TicketSubscription.TRACKED
                    TicketSubscriptionFilter.UNTRACKED -> TicketSubscription.UNTRACKED
                },
                query,
                model.sort.filter,
                count
            )
            // The map is filled on bgDispatcher, yet still within the caller's lock, since every
            // caller holds ticketsMutex.
            putTicketsToMap(tickets, model.sort.filter)
            tickets
        }
        showTickets(ticketsMap)
        return result
    }

    private suspend fun loadTicketsAndShow(
        count: Int,
        cursorFrom: DateTime?,
        cursorTo: DateTime?,
        model: TicketsSelectedFiltersModel,
        query: String?
    ): List<TicketEntity> {
        val pair = getExactDates(cursorFrom, model.interval.dateFrom, cursorTo, model.interval.dateTo)
        val result = withContext(bgDispatcher) {
            val tickets = interactor.loadTickets(
                model.statuses.map { it.id },
                model.supportLine.supportLineID,
                model.kind.id,
                model.type.id,
                model.executor.id,
                model.counterpartInitiator.id,
                pair.first,
                pair.second,
                when (model.priority.filter) {
                    TicketPriorityFilter.ANY -> null
                    TicketPriorityFilter.HIGH -> TicketPriority.HIGH
                    TicketPriorityFilter.STANDARD -> TicketPriority.STANDARD
                    TicketPriorityFilter.LOW -> TicketPriority.LOW
                },
                when (model.subscription.filter) {
                    TicketSubscriptionFilter.ANY -> null
                    TicketSubscriptionFilter.TRACKED -> TicketSubscription.TRACKED
                    TicketSubscriptionFilter.UNTRACKED -> TicketSubscription.UNTRACKED
                },
                query,
                model.sort.filter,
                count
            )
            // An empty response keeps the previous cursor, so the next scroll asks for the same
            // range again.
            if (tickets.isNotEmpty()) {
                lastLoadedTicketID = tickets.last().id
            }
            putTicketsToMap(tickets, model.sort.filter)
            tickets
        }
        showTickets(ticketsMap)
        return result
    }

    private suspend fun putTicketsToMap(tickets: List<TicketEntity>, sort: TicketsSort) {
        ticketModelFabric.createList(tickets, sort).forEach {
            ticketsMap[it.id] = it
        }
    }

    /**
     * Displays the whole map, not just the latest batch, so cache and server results appear as one
     * merged list.
     */
    private fun showTickets(tickets: Map<String, TicketModel>) {
        val model = ticketFilters ?: return
        if (tickets.isNotEmpty()) {
            val list = tickets.values.sortedWith(
                when (model.sort.filter) {
                    TicketsSort.CREATION -> creationComparator
                    TicketsSort.UPDATE -> updateComparator
                }
            )
            // The last element in comparator order becomes the paging cursor.
            lastShownTicketID = list.last().id
            viewState.showTickets(list)
        } else {
            lastShownTicketID = null
            viewState.showTickets(emptyList())
        }
        viewState.showProgressBar(false)
        viewState.setNoContentViewVisibility(tickets.isEmpty())
    }

    private fun resetTicketsList() {
        lastLoadedTicketID = null
        lastShownTicketID = null
    }

    /**
     * Clamps the cursors into the filter interval; with interval 10..20, cursorFrom 5 becomes 10
     * and cursorTo 25 becomes 20, while cursors inside the interval are kept.
     */
    private fun getExactDates(
        cursorFrom: DateTime?,
        dateFrom: DateTime?,
        cursorTo: DateTime?,
        dateTo: DateTime?
    ): Pair<DateTime?, DateTime?> {
        // If either interval bound is missing, the interval is ignored completely, even its
        // non-null bound, and the cursors pass through unchanged.
        if (dateFrom == null || dateTo == null)
            return Pair(cursorFrom, cursorTo)

        var finalFrom: DateTime = dateFrom
        var finalTo: DateTime = dateTo

        // With no cursors the full interval is used.
        if (cursorFrom == null && cursorTo == null)
            return Pair(finalFrom, finalTo)

        if (cursorFrom != null)
            finalFrom = if (cursorFrom.isBefore(dateFrom)) dateFrom else cursorFrom
        if (cursorTo != null)
            finalTo = if (cursorTo.isAfter(dateTo)) dateTo else cursorTo

        return Pair(finalFrom, finalTo)
    }

    /**
     * Fetches the next older page from the cache and from the server in turn, then tells the view
     * whether more pages may exist.
     */
    fun provideScrollEnd() = launch(exceptionHandler) {
        // This return comes before the try, so paging is left untouched when no filters are set.
        val model = ticketFilters ?: return@launch
        try {
            ticketsMutex.withLock {
                // Paging stays off while the page loads, so repeated scroll-end events cannot
                // start overlapping loads.
                viewState.onPagingEnabledChanged(false)
                val cursorFrom: DateTime? = when (model.sort.filter) {
                    TicketsSort.CREATION -> lastShownTicketID?.let { ticketsMap[it] }?.creationTime
                    TicketsSort.UPDATE -> lastShownTicketID?.let { ticketsMap[it] }?.updateTime
                }
                val cursorTo: DateTime? = when (model.sort.filter) {
                    TicketsSort.CREATION -> lastLoadedTicketID?.let { ticketsMap[it] }?.creationTime
                    TicketsSort.UPDATE -> lastLoadedTicketID?.let { ticketsMap[it] }?.updateTime
                }

                /**
                 * toDownload — следующая порция тикетов из кеша,
                 * идущая после последнего показанного тикета
                 * */
                val toDownload = getTicketsFromCacheAndShow(
                    ticketsCountToGet,
                    null,
                    cursorFrom?.minus(1),
                    model,
                    searchQuery
                )

                /**
                 * toLoad это ткикты, которые надо подгрузить из сервера
                 * */
                val toLoad = loadTicketsAndShow(
                    ticketsCountToGet,
                    null,
                    cursorTo,
                    model,
                    searchQuery
                )

                /**
                 * Если хотя бы одна порция пришла полной, считаем,
                 * что более старые тикеты ещё есть
                 * */
                viewState.onPagingMoreOldTicketsExist(toDownload.size == ticketsCountToGet || toLoad.size == ticketsCountToGet)
            }
        } finally {
            // Runs on success, failure and cancellation alike, so paging is never left disabled.
            viewState.onPagingEnabledChanged(true)
        }
    }

    /**
     * The previous filters are read and replaced before the lock is taken, so the comparison below
     * is against whatever was set just before this call.
     */
    fun setFilters(newFilters: TicketsSelectedFiltersModel) = launch(exceptionHandler) {
        val prevFilters = ticketFilters
        ticketFilters = newFilters.clone()
        ticketsMutex.withLock {
            when {
                // Changed filters discard everything and reload from the server; the map is
                // cleared first, so the reload asks for 100.
                prevFilters != null && ticketFilters != prevFilters -> {
                    ticketsMap.clear()
                    resetTicketsList()
                    loadOrRefreshTickets()
                }
                // First call: the cache page is shown at once, and the server page is then merged
                // into the same map and shown again.
                prevFilters == null -> {
                    getTicketsFromCacheAndShow(
                        ticketsCountToGet,
                        null,
                        null,
                        newFilters,
                        searchQuery
                    )
                    loadTicketsAndShow(ticketsCountToGet, null, null, newFilters, searchQuery)
                }
                else -> {
                    getOrRefreshTicketsFromCache()
                }
            }
        }
    }

    /**
     * The model is captured when search is called, not when the coroutine runs.
     */
    fun search(query: String) {
        searchJob?.cancel()
        val model = ticketFilters ?: return
        searchJob = launch(exceptionHandler) {
            val query = query.trim()
            // Whitespace-only input becomes null, clearing the search.
            searchQuery = query.ifEmpty { null }
            ticketsMutex.withLock {
                ticketsMap.clear()
                resetTicketsList()
                // Cache results are shown immediately, before the server is queried.
                getTicketsFromCacheAndShow(ticketsCountToGet, null, null, model, searchQuery)
                if (query.isNotEmpty()) {
                    // A search typed within 300 ms cancels this job before the server call; an
                    // empty query never reaches the server.
                    delay(300)
                    loadTicketsAndShow(ticketsCountToGet, null, null, model, searchQuery)
                }
            }
        }
    }

    /**
     * Clicks on ids no longer in the map are ignored.
     */
    fun provideTicketClick(ticketID: String) {
        ticketsMap[ticketID]?.let { ticket ->
            viewState.openTicket(ticketID, ticket.supportLineID)
        }
    }

    /**
     * The list is redrawn only when needUpdateTickets returns true.
     */
    private fun handleTicketAddOrUpdate(id: String) = launch(exceptionHandler) {
        ticketsMutex.withLock {
            // The ticket is re-read from the cache: one that passes the filters is added or
            // refreshed with its new model, one that no longer passes is dropped.
            val needUpdateTickets = onBackground {
                needUpdateTickets(id)
            }
            if (needUpdateTickets) {
                showTickets(ticketsMap)
            }
        }
    }

    /**
     * A gained competence can make new tickets visible, so the list is reloaded from the server
     * with a fresh first page.
     */
    private fun handleCompetenceAdd() = launch(exceptionHandler) {
        ticketsMutex.withLock {
            ticketsMap.clear()
            resetTicketsList()
            loadOrRefreshTickets()
        }
    }

    private fun handleReceivedLineAdd() = launch(exceptionHandler) {
        ticketsMutex.withLock {
            ticketsMap.clear()
            resetTicketsList()
            loadOrRefreshTickets()
        }
    }

    /**
     * After a lost competence the map is cleared, so getOrRefreshTicketsFromCache takes its
     * empty-map branch and reads a first page of 100 from the cache without contacting the server.
     */
    private fun handleCompetenceDelete() = launch(exceptionHandler) {
        ticketsMutex.withLock {
            ticketsMap.clear()
            resetTicketsList()
            getOrRefreshTicketsFromCache()
        }
    }

    private fun handleReceivedLineDelete() = launch(exceptionHandler) {
        ticketsMutex.withLock {
            ticketsMap.clear()
            resetTicketsList()
            getOrRefreshTicketsFromCache()
        }
    }

    /**
     * Keeps the map and rereads the same number of tickets from the cache, starting at the last
     * shown ticket.
     */
    private fun handleAgentUpdate() = launch(exceptionHandler) {
        ticketsMutex.withLock { getOrRefreshTicketsFromCache() }
    }

    private fun handleProvidedSupportLineUpdate() = launch(exceptionHandler) {
        ticketsMutex.withLock { getOrRefreshTicketsFromCache() }
    }

    private fun handleCounterpartsUpdate() = launch(exceptionHandler) {
        ticketsMutex.withLock { getOrRefreshTicketsFromCache() }
    }

    /**
     * Each action only starts a coroutine here; the work waits for the mutex, so broadcasts
     * arriving together are handled one after another.
     */
    inner class BroadcastEventsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.message.support_line.received.add" -> {
                    handleReceivedLineAdd()
                }
                "xmpp.action.message.support_line.received.delete" -> {
                    handleReceivedLineDelete()
                }
                "xmpp.ticket.update",
                "xmpp.ticket.add",
                "xmpp.ticket.file.add",
                "xmpp.ticket.file.deleted",
                "xmpp.ticket.file.expire",
                "xmpp.ticket.subscription.changed",
                "xmpp.action.chat.ticket.received",
                "xmpp.action.ticket.history.is.read" -> {
                    // Ticket events without a ticket id extra are dropped.
                    val id = intent.getStringExtra("key_ticket_id") ?: return
                    handleTicketAddOrUpdate(id)
                }
                "xmpp.ticket_kind.update" -> {
                    // Handled inline with the same cache refresh as the agent and counterpart
                    // updates.
                    launch(exceptionHandler) { ticketsMutex.withLock { getOrRefreshTicketsFromCache() } }
                }
                "xmpp.action.message.competence.add.for.current.user" -> {
                    handleCompetenceAdd()
                }
                "xmpp.action.message.competence.delete.for.current.user" -> {
                    handleCompetenceDelete()
                }
                "xmpp.action.message.agent.update" -> {
                    handleAgentUpdate()
                }
                "xmpp.action.message.support_line.provided.update" -> {
                    handleProvidedSupportLineUpdate()
                }
                "xmpp.action.message.counterpart.update" -> {
                    handleCounterpartsUpdate()
                }
            }
        }
    }


}
