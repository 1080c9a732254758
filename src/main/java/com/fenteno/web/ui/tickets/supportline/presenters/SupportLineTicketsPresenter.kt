/*
 * Keeps the ticket list for one support line: cached tickets are shown on each attach, the server
 * list is loaded on first attach and on reconnect, older pages are fetched at scroll end, and
 * every search rebuilds the list. All of these paths merge results into ticketsMap by ticket id,
 * then showTickets sorts the map values and remembers the id of the last one shown. In this class
 * every write to ticketsMap happens while holding ticketsMutex, so loaders, paging, searches and
 * broadcast-driven refreshes run one at a time. XMPP broadcasts are handled only while a view is
 * attached.
 */
package com.fenteno.web.ui.tickets.supportline.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.interactors.tickets.ISupportLineTicketsInteractor
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.common.comparators.TicketCreationComparator
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.ui.tickets.supportline.views.SupportLineTicketsView
import com.fenteno.web.utils.BitmapUtils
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

/**
 * Moxy obtains this presenter's viewState from SupportLineTicketsPresenter$$ViewStateProvider.
 */
@InjectViewState
class SupportLineTicketsPresenter(private val supportLineID: String)
    : XmppPresenter<SupportLineTicketsView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS) {
    /**
     * Id of the last entity in the most recent non-empty server page; its creation time is the end
     * bound for the next server page.
     */
    private var lastLoadedTicketID: String? = null
    /**
     * Id of the final ticket in the last sorted list shown, or null when that list was empty; its
     * creation time is the start bound for refreshes and the end bound for cache paging.
     */
    private var lastShownTicketID: String? = null
    /**
     * The running processSearchQuery coroutine; it is cancelled when a new query arrives.
     */
    private var searchJob: Job? = null
    /**
     * Trimmed search text, or null when blank; every loader passes it on, so refreshes and paging
     * keep the current filter.
     */
    private var searchQuery: String? = null

    @Inject
    lateinit var interactor: ISupportLineTicketsInteractor

    private val TAG = "SupportLineTicketsPresenter"

    private var isFirstAttach = true

    // ключ - id тикета, значение - модель тикета
    internal val ticketsMap = HashMap<String, TicketModel>()

    /**
     * Used only for the cache read on an empty map; server loads and pages ask for
     * ticketsCountToGet.
     */
    private val firstLoadTicketsCountToGet = 10
    private val ticketsCountToGet = 100
    private val ticketsMutex = Mutex()
    internal val ticketModelFabric = TicketModelFabric()
    /**
     * Passed to the model fabric and the cache query; sortComparator also orders by creation.
     */
    internal val sortBy = TicketsSort.CREATION

    private val sortComparator = TicketCreationComparator()
    /**
     * Paging jobs started from provideScrollEnd; provideSearch cancels and clears them so an old
     * page cannot merge into a new search's list.
     */
    private val addMoreJobs = mutableListOf<Job>()

    private val xmppFilter: IntentFilter = IntentFilter().apply {
        addAction("xmpp.ticket.add")
        addAction("xmpp.ticket.update")
        addAction("xmpp.ticket_kind.update")
        addAction("xmpp.ticket.subscription.changed")
        addAction("xmpp.action.chat.ticket.received")
        addAction("xmpp.action.ticket.history.is.read")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.support_line.received.update")
        addAction("xmpp.action.message.counterpart.update")
    }
    /**
     * The four ticket-level actions need both id extras and are ignored if either is missing; the
     * remaining actions reread the list from the cache.
     */
    private val xmppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.chat.ticket.received",
                "xmpp.ticket.subscription.changed",
                "xmpp.action.ticket.history.is.read",
                "xmpp.ticket.update" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    val supportLineID =
                        intent.getStringExtra("key_support_line_id") ?: return
                    handleTicketUpdate(ticketID, supportLineID)
                }
                "xmpp.ticket.add" -> {
                    handleTicketKindUpdate()
                }
                "xmpp.ticket_kind.update" -> {
                    handleTicketKindUpdate()
                }
                "xmpp.action.message.agent.update" -> {
                    handleAgentUpdate()
                }
                "xmpp.action.message.support_line.received.update" -> {
                    handleReceivedSupportLineUpdate()
                }
                "xmpp.action.message.counterpart.update" -> {
                    handleCounterpartsUpdate()
                }
                else -> return
            }
        }
    }


    /**
     * Injection runs at construction, so interactor is set before any lifecycle method uses it.
     */
    init {
        BaseApp.component.inject(this)
    }


    override fun attachView(view: SupportLineTicketsView) {
        super.attachView(view)
        // Registered per attached view and unregistered in detachView before super, so broadcasts
        // are only handled while a view is attached.
        registerReceiver(xmppReceiver, xmppFilter)
    }

    override fun detachView(view: SupportLineTicketsView) {
        unregisterReceiver(xmppReceiver)
        super.detachView(view)
    }

    override suspend fun attach() {
        getOrRefreshTicketsFromCache()
    }

    /**
     * Reads the support line off the main thread for the toolbar, then loads up to 100 tickets
     * from the server with no date bounds or query.
     */
    override suspend fun firstAttach() {
        val supportLine = onBackground {
            interactor.getReceivedSupportLine(supportLineID)
        }

        viewState.setToolbarTitle(supportLine.name)
        updateToolbarSubtitle(connectionState)
        viewState.setToolbarAvatar(
            AvatarModel(
                supportLineID,
                supportLine.avatarSmall,
                supportLine.name
            )
        )

        // Taken so this load does not interleave with the cache read that attach performs.
        ticketsMutex.withLock {
            loadTicketsAndShow(
                count = ticketsCountToGet,
                startDate = null,
                endDate = null,
                query = null
            )
        }
    }

    override fun onConnectionChanged(connectionState: ConnectionState) = launch {
        updateToolbarSubtitle(connectionState)
    }

    /**
     * resetTicketsList nulls lastShownTicketID first, so the lookup in loadOrRefreshTickets finds
     * nothing and startDate is null; with 37 tickets in the map this reloads 37 tickets with no
     * bounds and keeps the existing entries.
     */
    override fun onConnectionEstablished() = launch(exceptionHandler) {
        ticketsMutex.withLock {
            resetTicketsList()
            loadOrRefreshTickets()
        }
    }

    /**
     * Connected shows the fixed tickets title; any other state shows that state's own text
     * resource.
     */
    private fun updateToolbarSubtitle(state: ConnectionState) {
        if (state == ConnectionState.CONNECTED) {
            viewState.setToolbarSubtitle(Utils.getString(R.string.fragment_support_line_tickets_title))
        } else {
            viewState.setToolbarSubtitle(Utils.getString(state.text))
        }
    }

    /**
     * With a non-empty map it reuses the map size as count and the last shown ticket's creation
     * time as start; with an empty map it asks for 100 tickets unbounded.
     */
    private suspend fun loadOrRefreshTickets() {
        val startDate = if (ticketsMap.isNotEmpty()) {
            ticketsMap[lastShownTicketID]?.creationTime
        } else null

        val ticketCount = if (ticketsMap.isNotEmpty()) {
            ticketsMap.size
        } else ticketsCountToGet

        loadTicketsAndShow(
            count = ticketCount,
            startDate = startDate,
            endDate = null,
            query = searchQuery
        )
    }

    /**
     * Загрузка тикетов из кэша устройства
     */
    private suspend fun getOrRefreshTicketsFromCache() {
        // Same rules as loadOrRefreshTickets, except an empty map reads only 10 tickets; with 25
        // tickets held it rereads 25 from the last shown ticket's creation time.
        ticketsMutex.withLock {
        val startDate = if (ticketsMap.isNotEmpty()) {
            ticketsMap[lastShownTicketID]?.creationTime
        } else null

        val ticketCount = if (ticketsMap.isNotEmpty()) {
            ticketsMap.size
        } else firstLoadTicketsCountToGet

        getTicketsFromCacheAndShow(
            count = ticketCount,
            startDate = startDate,
            endDate = null,
            query = searchQuery
        )
        }
    }

    /**
     * Reads on bgDispatcher, merges into the map there, then shows the whole map on the caller's
     * context; it returns the raw entity list, whose size processScrollEnd compares with the page
     * size.
     */
    private suspend fun getTicketsFromCacheAndShow(
        count: Int,
        startDate: DateTime?,
        endDate: DateTime?,
        query: String?
    ) = withContext(bgDispatcher) {
        return@withContext interactor.getTicketsFromCache(
            supportLineID,
            startDate,
            endDate,
            query,
            sortBy,
            count
        ).also {
            putTicketsToMap(it)
        }
    }.also {
        showTickets(ticketsMap)
    }

    /**
     * Entries are overwritten by id, so a reloaded ticket replaces its old model and nothing is
     * removed here; only processSearchQuery clears the map.
     */
    private suspend fun putTicketsToMap(tickets: List<TicketEntity>) {
        ticketModelFabric
            .createList(
                tickets,
                sortBy
            ).forEach {
                ticketsMap[it.id] = it
            }
    }

    /**
     * Same flow as the cache variant but from the server; the cursor moves only on a non-empty
     * result, so an empty page keeps the previous lastLoadedTicketID.
     */
    private suspend fun loadTicketsAndShow(
        count: Int,
        startDate: DateTime?,
        endDate: DateTime?,
        query: String?
    ) = withContext(bgDispatcher) {
        return@withContext interactor.loadTickets(
            supportLineID,
            count,
            startDate,
            endDate,
            query
        ).also {
            if (it.isNotEmpty()) {
                lastLoadedTicketID = it.last().id
            }
            putTicketsToMap(it)
        }
    }.also {
        showTickets(ticketsMap)
    }

    /**
     * The whole map is sorted on every call; lastShownTicketID becomes the last element in
     * comparator order.
     */
    private fun showTickets(tickets: Map<String, TicketModel>) {
        if (tickets.isNotEmpty()) {
            val sortedList = tickets.values.sortedWith(sortComparator)

            lastShownTicketID = sortedList.last().id
            viewState.showTickets(sortedList)
        } else {
            lastShownTicketID = null
            viewState.showTickets(emptyList())
        }

        viewState.setNoContentViewVisibility(tickets.isEmpty())
    }

    fun provideScrollEnd() = launch(exceptionHandler) {
        // The job is recorded so provideSearch can cancel paging that is still running.
        addMoreJobs.add(processScrollEnd())
    }

    /**
     * Disables paging, reads the next cache page ending before the last shown ticket, then the
     * next server page ending at the last loaded ticket, and reports whether older tickets may
     * remain.
     */
    private fun processScrollEnd() = launch(exceptionHandler) {
        try {
            ticketsMutex.withLock {
                viewState.onPagingEnabledChanged(false)

                // Both times are read before the loads, because each load moves lastShownTicketID
                // and lastLoadedTicketID.
                val lastShownTicketTime = ticketsMap[lastShownTicketID]?.creationTime
                val lastTicketTime = ticketsMap[lastLoadedTicketID]?.creationTime

                val cachedTickets = getTicketsFromCacheAndShow(
                    count = ticketsCountToGet,
                    startDate = null,
                    endDate = lastShownTicketTime?.minus(1),
                    query = searchQuery
                )

                val loadedTickets = loadTicketsAndShow(
                    count = ticketsCountToGet,
                    startDate = null,
                    endDate = lastTicketTime,
                    query = searchQuery
                )

                // A full page from either source means more may exist: cache 100 and server 40
                // gives true, while 60 and 40 gives false.
                val moreTicketsExist = (cachedTickets.size == ticketsCountToGet)
                        || (loadedTickets.size == ticketsCountToGet)
                viewState.onPagingMoreOldTicketsExist(moreTicketsExist)
            }

        } finally {
            // Runs on failure or cancellation too, so paging never stays disabled.
            viewState.onPagingEnabledChanged(true)
        }
    }

    fun provideTicketClick(ticketID: String) {
        viewState.openTicket(ticketID, supportLineID)
    }

    /**
     * Returns early when the support line has no original avatar, and the finally block still
     * hides the progress; any exception shows the picture-load error message.
     */
    fun provideAvatarClick() = launch {
        try {
            viewState.showAvatarProgress(true)
            val supportLine = onBackground { interactor.getReceivedSupportLine(supportLineID) }
            if (supportLine.avatarOriginal.isEmpty()) return@launch

            val originalBitmap = onBackground {
                BitmapUtils.loadBitmap(
                    supportLine.avatarOriginal,
                    2000f
                )
            }

            viewState.openAvatar(
                supportLine.name,
                supportLine.counterpartName,
                originalBitmap
            )
        } catch (e: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.error_picture_load))
        } finally {
            viewState.showAvatarProgress(false)
        }
    }

    /**
     * Clears only the paging and refresh cursors; the map itself is kept.
     */
    private fun resetTicketsList() {
        lastLoadedTicketID = null
        lastShownTicketID = null
    }

    /**
     * Обновляем поисковый запрос, предыдущий поиск и догрузки отменяем.
     */
    fun provideSearch(searchText: String) = launch(exceptionHandler) {
        val trimmedQuery = searchText.trim()
        // Whitespace-only text becomes null, which is passed on as no query.
        searchQuery = if (trimmedQuery.isEmpty()) null else trimmedQuery

        // Cancels the previous search and all pending pages before the new search clears the map;
        // withLock releases the mutex when a holder is cancelled.
        searchJob?.cancel()
        addMoreJobs.forEach {
            it.cancel()
        }
        addMoreJobs.clear()

        searchJob = processSearchQuery(query = searchQuery)
    }

    fun provideSearchClick() {
        viewState.openSearch()
    }

    /**
     * Показываем тикеты из кэша, затем после задержки загружаем их с сервера.
     */
    private fun processSearchQuery(query: String?) = launch(exceptionHandler) {
        // Clears the map and cursors, shows cache matches at once, then loads server matches.
        ticketsMutex.withLock {
            resetTicketsList()
            ticketsMap.clear()
            getTicketsFromCacheAndShow(
                count = ticketsCountToGet,
                startDate = null,
                endDate = null,
                query = query
            )
            // A keystroke within these 300 ms cancels this job, so only the last query in a burst
            // reaches the server.
            delay(300)
            loadTicketsAndShow(
                count = ticketsCountToGet,
                startDate = null,
                endDate = null,
                query = query
            )
        }
    }

    /**
     * Ignores broadcasts for other support lines and tickets not already in the map, so an update
     * never adds a ticket to the list.
     */
    private fun handleTicketUpdate(ticketID: String, supportLineID: String) = launch(exceptionHandler) {
        if (this@SupportLineTicketsPresenter.supportLineID != supportLineID) return@launch

        ticketsMutex.withLock {
            if (ticketsMap.containsKey(ticketID)) {

                onBackground {
                    val ticketEntity = interactor.getTicketFromCache(ticketID)

                    val ticketModel = ticketModelFabric.createOne(
                        ticketEntity,
                        sortBy
                    ) ?: throw IllegalArgumentException("Failed to create ticket model, ticket id - $ticketID")

                    ticketsMap[ticketID] = ticketModel
                }
                showTickets(ticketsMap)
            }
        }
    }

    /**
     * This handler and the three below each launch their own coroutine; ticketsMutex makes their
     * cache rereads run one after another.
     */
    private fun handleTicketKindUpdate() = launch(exceptionHandler) {
        getOrRefreshTicketsFromCache()
    }

    private fun handleAgentUpdate() = launch(exceptionHandler) {
        getOrRefreshTicketsFromCache()
    }

    private fun handleReceivedSupportLineUpdate() = launch(exceptionHandler) {
        getOrRefreshTicketsFromCache()
    }

    private fun handleCounterpartsUpdate() = launch(exceptionHandler) {
        getOrRefreshTicketsFromCache()
    }
}
