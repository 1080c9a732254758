/*
 * Keeps the home screen's list of treatments, appointments and tickets in three concurrent maps
 * and pushes a sorted, filter-dependent snapshot of them to HomeView. Construction injects the
 * interactor, restores the last filter and at once starts two background loads (lists from cache,
 * toolbar data), whose Deferreds firstAttach and attach await. After that, XMPP broadcasts, upload
 * completions and a re-established connection each rebuild one entry or the whole set, then call
 * formListAndShow to redraw. homeItemsMutex is held around clears, rebuilds and the snapshot read,
 * so the view is not built from a half-cleared map. The selected filter both chooses which maps
 * are shown and, through TicketsIAmSort, which tickets are fetched.
 */
package com.fenteno.web.ui.mainhost.childs.home.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketsIAmSort
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.interactors.home.IHomeInteractor
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter.ALL
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter.MY_TICKETS
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter.MY_TREATMENTS
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter.TICKETS_IN_PROGRESS
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter.TREATMENTS_IN_PROGRESS
import com.fenteno.web.ui.mainhost.childs.home.models.HomeBaseModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeAppointmentModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeLastMessageModelFabric
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTicketModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTreatmentModel
import com.fenteno.web.ui.mainhost.childs.home.views.HomeView
import com.fenteno.web.utils.Utils

import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject

import kotlin.math.max

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import moxy.InjectViewState

import org.joda.time.DateTime

/**
 * Implements UploadListener so finished uploads refresh the matching chat rows; the subscription
 * is made in the second init block and dropped in onDestroy.
 */
@InjectViewState
class HomePresenter : XmppPresenter<HomeView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS), UploadFileService.UploadListener {

    /**
     * Set by the first init block, which must stay above every property initializer that reads the
     * interactor, such as selectedFilter and the two Deferreds.
     */
    @Inject
    lateinit var interactor: IHomeInteractor

    /**
     * Property initializers and init blocks run in declaration order, so injection here happens
     * before selectedFilter calls interactor.getLastSelectedFilter().
     */
    init {
        BaseApp.component.inject(this)
    }

    /**
     * Taken by full rebuilds, removals and formListAndShow's snapshot, so a redraw cannot
     * interleave with a clear-then-refill of the maps.
     */
    private val homeItemsMutex = Mutex()
    /**
     * An action has an effect only if it is both listed here and matched by a branch in
     * BroadcastEventsReceiver.onReceive; a string added in just one place does nothing.
     */
    private val broadcastFilter = IntentFilter().also {
        it.addAction("xmpp.action.message.counterpart.update")
        it.addAction("xmpp.action.message.support_line.received.update")
        it.addAction("xmpp.action.message.support_line.received.delete")
        it.addAction("xmpp.action.chat.support_line.received")
        it.addAction("xmpp.action.call.support_line.rejected")
        it.addAction("xmpp.action.support.line.chat.is.read")
        it.addAction("xmpp.action.message.support_line.received.add")
        it.addAction("xmpp.action.received.support.line.nss.info")
        it.addAction("xmpp.action.received.support.line.nss.removed")
        it.addAction("xmpp.action.received.support.line.nss.appointed")
        it.addAction("xmpp.action.received.support.line.unavailable")
        it.addAction("xmpp.action.received.support.line.nss.appointed.free")
        it.addAction("xmpp.action.received.support.line.treatment.reroute")
        it.addAction("xmpp.action.received.support.line.treatment.close")
        it.addAction("xmpp.action.chat.update.message")
        it.addAction("xmpp.action.chat.messages.read")
        it.addAction("xmpp.action.chat.messages.sent")
        it.addAction("xmpp.action.message.agent.delete")
        it.addAction("xmpp.action.message.agent.update")
        it.addAction("xmpp.action.message.competence.delete.for.current.user")
        it.addAction("xmpp.action.message.competence.add.for.current.user")
        it.addAction("xmpp.action.message.support_line.provided.update")
        it.addAction("xmpp.action.message.support_line.provided.client.delete")
        it.addAction("xmpp.action.chat.client_user.received")
        it.addAction("xmpp.action.call.client_user.rejected")
        it.addAction("xmpp.action.message.support_line.provided.client.add")
        it.addAction("xmpp.action.provided.support.line.nss.appointed")
        it.addAction("xmpp.action.provided.support.line.nss.removed")
        it.addAction("xmpp.action.provided.support.line.nss.appointed.free")
        it.addAction("xmpp.action.provided.support.line.unavailable")
        it.addAction("xmpp.action.provided.support.line.treatment.close")
        it.addAction("xmpp.action.provided.support.line.nss.info")
        it.addAction("xmpp.action.provided.support.line.treatment.reroute")
        it.addAction("xmpp.action.client.user.chat.is.read")
        it.addAction("xmpp.action.message.client.user.favorite.toggle")
        it.addAction("xmpp.action.message.client.user.add.from_cloud")
        it.addAction("xmpp.action.message.user.update")
        it.addAction("xmpp.action.call.support_line.canceled")
        it.addAction("xmpp.action.call.client_user.excess")
        it.addAction("xmpp.action.call.support_line.excess")
        it.addAction("xmpp.support_line.message.written")
        it.addAction("xmpp.client_user.message.written")
        it.addAction("xmpp.support_line.message.deleted")
        it.addAction("xmpp.client_user.message.deleted")
        it.addAction("xmpp.ticket.add")
        it.addAction("xmpp.ticket.update")
        it.addAction("xmpp.ticket_kind.update")
        it.addAction("xmpp.ticket.file.add")
        it.addAction("xmpp.ticket.file.deleted")
        it.addAction("xmpp.ticket.file.expire")
        it.addAction("xmpp.action.ticket.history.is.read")
        it.addAction("xmpp.ticket.subscription.changed")
        it.addAction("xmpp.action.chat.ticket.received")
    }
    private val broadcastReceiver: BroadcastEventsReceiver = BroadcastEventsReceiver()
    /**
     * Keyed by support line id, matching the key_support_line_id extra used to update or remove a
     * treatment.
     */
    private val treatments = ConcurrentHashMap<String, HomeTreatmentModel>()
    /**
     * Keyed by the appointment's subscriptionID; eventRemoveAppointment rebuilds that key as
     * "$agentID-$supportLineID", so the two formats must agree.
     */
    private val appointments = ConcurrentHashMap<String, HomeAppointmentModel>()
    private val lastMessageFabric: HomeLastMessageModelFabric = HomeLastMessageModelFabric()
    /**
     * Keyed by ticket id; refreshes clear it and refill it with only the current filter's tickets.
     */
    private val tickets = ConcurrentHashMap<String, HomeTicketModel>()
    /**
     * Page size for ticket loads: the lower bound for refresh limits and the count that signals
     * more older tickets may exist.
     */
    val ticketsLimit = 25

    /**
     * Read by updateListsAsync on the next line, so this declaration must stay above it.
     */
    var selectedFilter: HomeFilter = interactor.getLastSelectedFilter()
    /**
     * Starts loading at construction with shouldLoadTickets = false, so the first list comes from
     * the cache; eventSessionRefreshed later replaces it with an API-backed load.
     */
    private var updateListsAsync: Deferred<Unit> = updateListsAsync(false)
    /**
     * Awaited by attach; once complete, awaiting it again returns the same ToolbarModel until
     * eventUserUpdated or eventSessionRefreshed replaces it.
     */
    private var toolbarDataAsync: Deferred<ToolbarModel> = updateToolbarDataAsync()

    init {
        // Registered during construction, so broadcasts can update the maps before the view first
        // attaches.
        registerReceiver(broadcastReceiver, broadcastFilter)
        UploadFileService.subscribeToUploadUpdates(this)
    }

    /**
     * Maps each broadcast action to an event method using the ids in its extras; when a needed
     * extra is missing, the ?.let chain makes the event a no-op.
     */
    inner class BroadcastEventsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let { action ->
                when (action) {
                    "xmpp.action.message.competence.add.for.current.user" -> intent.getStringExtra("key_support_line_id")?.let { eventAddCompetence(it) }
                    "xmpp.action.message.competence.delete.for.current.user" -> intent.getStringExtra("key_support_line_id")?.let { eventRemoveAppointmentsBySupportLineID(it) }
                    "xmpp.action.message.user.update" -> eventUserUpdated()
                    "xmpp.action.received.support.line.unavailable",
                    "xmpp.action.received.support.line.treatment.close",
                    "xmpp.action.received.support.line.treatment.reroute",
                    "xmpp.action.received.support.line.nss.appointed.free",
                    "xmpp.action.received.support.line.nss.appointed",
                    "xmpp.action.received.support.line.nss.removed",
                    "xmpp.action.received.support.line.nss.info",
                    "xmpp.action.message.support_line.received.update",
                    "xmpp.action.call.support_line.excess",
                    "xmpp.action.chat.support_line.received",
                    "xmpp.action.support.line.chat.is.read",
                    "xmpp.action.call.support_line.rejected" -> intent.getStringExtra("key_support_line_id")?.let { eventUpdateTreatment(it) }
                    "xmpp.action.message.support_line.received.add" -> intent.getStringExtra("key_support_line_id")?.let { eventReceivedSupportLineAdd(it) }
                    "xmpp.action.message.support_line.received.delete" -> intent.getStringExtra("key_support_line_id")?.let { eventReceivedSupportLineDeleted(it) }
                    "xmpp.action.message.support_line.provided.update" -> intent.getStringExtra("key_support_line_id")?.let { eventUpdateAppointmentsBySupportLineID(it) }
                    "xmpp.action.message.support_line.provided.client.delete" -> {
                        // return@let leaves the outer intent.action?.let lambda, so the removal is
                        // skipped unless both the support line and agent ids are present.
                        val supportLineID = intent.getStringExtra("key_support_line_id") ?: return@let
                        val clientID = intent.getStringExtra("key_agent_id") ?: return@let
                        eventRemoveAppointment(clientID, supportLineID)
                    }
                    "xmpp.action.provided.support.line.nss.appointed.free",
                    "xmpp.action.message.client.user.favorite.toggle",
                    "xmpp.action.call.client_user.excess",
                    "xmpp.action.provided.support.line.nss.removed",
                    "xmpp.action.provided.support.line.nss.appointed",
                    "xmpp.action.chat.client_user.received",
                    "xmpp.action.client.user.chat.is.read",
                    "xmpp.action.call.client_user.rejected",
                    "xmpp.action.message.support_line.provided.client.add",
                    "xmpp.action.provided.support.line.unavailable",
                    "xmpp.action.provided.support.line.treatment.reroute",
                    "xmpp.action.provided.support.line.treatment.close",
                    "xmpp.action.provided.support.line.nss.info" -> intent.getStringExtra("key_support_line_id")?.let { supportLineID ->
                        intent.getStringExtra("key_agent_id")?.let { clientID ->
                            eventUpdateAppointment(clientID, supportLineID)
                        }
                    }
                    "xmpp.action.message.counterpart.update",
                    "xmpp.action.message.agent.delete",
                    "xmpp.action.message.agent.update" -> eventSessionRefreshed()
                    "xmpp.action.call.support_line.canceled" -> intent.getStringExtra("key_support_line_id")
                            ?.let { supportLineID ->
                                intent.getStringExtra("key_agent_id")?.let { clientID ->
                                    eventUpdateAppointment(clientID, supportLineID)
                                    // A cancelled call touches both sides, so both the appointment
                                    // row and the treatment row for that support line are
                                    // refreshed.
                                    eventUpdateTreatment(supportLineID)
                                }
                            }
                    "xmpp.support_line.message.written",
                    "xmpp.client_user.message.written",
                    "xmpp.support_line.message.deleted",
                    "xmpp.client_user.message.deleted",
                    "xmpp.action.chat.update.message",
                    "xmpp.action.chat.messages.read",
                    "xmpp.action.chat.messages.sent" -> intent.getStringExtra("key_entity_id")?.let {
                        // key_entity_id may be a support line id or a subscription id, so both
                        // updates are tried; eventUpdateAppointment(String) ignores ids that
                        // Utils.splitSubscriptionID rejects.
                        eventUpdateTreatment(it)
                        eventUpdateAppointment(it)
                    }
                    "xmpp.ticket.add",
                    "xmpp.ticket.update",
                    "xmpp.ticket_kind.update",
                    "xmpp.ticket.file.add",
                    "xmpp.ticket.file.deleted",
                    "xmpp.ticket.file.expire",
                    "xmpp.action.ticket.history.is.read",
                    "xmpp.ticket.subscription.changed",
                    "xmpp.action.chat.ticket.received" -> intent.getStringExtra("key_ticket_id")?.let { eventUpdateTicket(it) }
                }
            }
        }
    }

    /**
     * Awaits the toolbar load started at construction or by the latest refresh, then re-evaluates
     * which filters are visible, which may reset selectedFilter to ALL.
     */
    protected override suspend fun attach() {
        viewState.setSearchAvailability(false)
        val toolbarData = toolbarDataAsync.await()
        viewState.setToolbarTitle(toolbarData.title)
        viewState.setToolbarSubtitle(toolbarData.subtitle.toString())
        updateAvailableFilters()
    }

    /**
     * The progress bar covers only the wait for the initial list load; the list is shown with the
     * filter that is selected when the load finishes.
     */
    protected override suspend fun firstAttach() {
        viewState.showProgressBar(true)
        updateListsAsync.await()
        formListAndShow()
        viewState.showProgressBar(false)
    }

    /**
     * Copies the maps the filter selects while holding the lock, then sorts and publishes outside
     * it. With ALL, 2 treatments, 1 appointment and 3 tickets give 6 rows; MY_TICKETS and
     * TICKETS_IN_PROGRESS fall to the else branch and are narrowed by filterTickets.
     */
    private suspend fun formListAndShow() {
        val list = mutableListOf<Comparable<*>>()
        homeItemsMutex.withLock {
            when (selectedFilter) {
                ALL -> {
                    list.addAll(treatments.values)
                    list.addAll(appointments.values)
                    list.addAll(tickets.values)
                }
                MY_TREATMENTS -> list.addAll(treatments.values)
                TREATMENTS_IN_PROGRESS -> list.addAll(appointments.values)
                else -> list.addAll(tickets.values.filterTickets(selectedFilter))
            }
        }
        viewState.onApplyFilter(selectedFilter)
        // The cast lets rows of different model types be sorted together, so each model's
        // compareTo has to accept the other model types.
        viewState.onItemsReady((list as List<Comparable<Any>>).sorted() as List<HomeBaseModel>)
    }

    override fun onDestroy() {
        unregisterReceiver(broadcastReceiver)
        UploadFileService.unsubscribeFromUploadUpdates(this)
        super.onDestroy()
    }

    /**
     * No exception handler is passed here because updateTreatment catches and reports its own
     * errors.
     */
    private fun eventUpdateTreatment(supportLineID: String) = launch { updateTreatment(supportLineID) }

    /**
     * A restored connection triggers the same full reload as a session refresh, including tickets
     * from the API.
     */
    protected override fun onConnectionEstablished() = eventSessionRefreshed()

    /**
     * Drops the treatment row first, then refreshes provided support lines in the background
     * before redrawing.
     */
    private fun eventReceivedSupportLineDeleted(supportLineID: String) = launch(exceptionHandler) {
        homeItemsMutex.withLock { treatments.remove(supportLineID) }
        onBackground { interactor.updateProvidedSupportLines() }
        formListAndShow()
    }

    /**
     * Builds the new treatment row (which also redraws) and redraws again after the provided
     * support lines are refreshed.
     */
    private fun eventReceivedSupportLineAdd(supportLineID: String) = launch(exceptionHandler) {
        updateTreatment(supportLineID)
        onBackground { interactor.updateProvidedSupportLines() }
        formListAndShow()
    }

    /**
     * Keeps an appointment only when the interactor returns it, its support line exists and a
     * received support line with that id also exists; in any other case the row is removed.
     */
    private fun eventUpdateAppointment(agentID: String, supportLineID: String) = launch(exceptionHandler) {
        val shouldBeRemoved = withContext(bgDispatcher) {
            val appointment = interactor.getClientWithAppointmentAndLastMessage(agentID, supportLineID)
                    ?: return@withContext true
            val supportLine = interactor.getSupportLine(supportLineID)

            if (supportLine != null && interactor.isReceivedSupportLineExist(supportLineID)) {
                //NssInfo is actual
                appointments[appointment.first.subscriptionID] = createAppointmentModel(appointment.first, appointment.second, appointment.third)
                return@withContext false
            } else {
                //NssInfo must not exist at all, remove it
                return@withContext true
            }
        }
        // Removal runs in its own coroutine, which redraws only when a row was actually removed.
        if (shouldBeRemoved) eventRemoveAppointment(agentID, supportLineID)
        else formListAndShow()
    }

    /**
     * Splits a subscription id into client and support line ids; an IllegalArgumentException from
     * the split means the id is not a subscription id, and the call does nothing.
     */
    private fun eventUpdateAppointment(subscrition: String) {
        try {
            Utils.splitSubscriptionID(subscrition).let { (clientID, supportLineID) -> eventUpdateAppointment(clientID, supportLineID) }
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * Only refreshes the stored NSS info through the interactor and redraws; the appointment map
     * itself is not changed here.
     */
    private fun eventUpdateAppointmentsBySupportLineID(supportLineID: String) = launch {
        try {
            withContext(bgDispatcher) { interactor.updateProvidedSupportLineNSSInfo(supportLineID) }
            formListAndShow()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Filters are re-evaluated first, so a newly granted competence can show the
     * treatments-in-progress filter before the list is redrawn.
     */
    private fun eventAddCompetence(supportLineID: String) = launch {
        try {
            updateAvailableFilters()
            onBackground {
                interactor.updateProvidedSupportLines()
            }
            formListAndShow()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Removes every appointment of the support line. ConcurrentHashMap's key enumeration tolerates
     * removal during the loop. Losing the competence may hide TREATMENTS_IN_PROGRESS, and
     * updateAvailableFilters then switches to ALL.
     */
    private fun eventRemoveAppointmentsBySupportLineID(supportLineID: String) = launch {
        try {
            homeItemsMutex.withLock {
                for (key in appointments.keys()) {
                    appointments[key]?.let {
                        if (it.supportLineID == supportLineID) appointments.remove(key)
                    }
                }
            }
            updateAvailableFilters()
            onBackground { interactor.updateProvidedSupportLines() }
            formListAndShow()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * remove returns the previous value, so the ?.let redraws only if an appointment existed under
     * that key.
     */
    private fun eventRemoveAppointment(agentID: String, supportLineID: String) = launch {
        homeItemsMutex.withLock {
            appointments.remove("$agentID-$supportLineID")
        }?.let { formListAndShow() }
    }

    /**
     * Both Deferreds are replaced before awaiting, so a later attach awaits the fresh loads. The
     * lists are awaited before filters and rows are updated, so the redraw sees the rebuilt maps.
     */
    private fun eventSessionRefreshed() = launch {
        try {
            updateListsAsync = updateListsAsync(true)
            toolbarDataAsync = updateToolbarDataAsync()

            updateListsAsync.await()

            updateAvailableFilters()
            formListAndShow()
            val toolbarData = toolbarDataAsync.await()
            viewState.setToolbarTitle(toolbarData.title)
            viewState.setToolbarSubtitle(toolbarData.subtitle.toString())
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * A user update only changes the toolbar; the lists are left as they are.
     */
    private fun eventUserUpdated() = launch {
        try {
            toolbarDataAsync = updateToolbarDataAsync()
            val toolbarData = toolbarDataAsync.await()
            viewState.setToolbarTitle(toolbarData.title)
            viewState.setToolbarSubtitle(toolbarData.subtitle.toString())
        } catch (e: Exception) {
            handleError(e)
        }
    }

    fun provideOpenTreatment(item: HomeTreatmentModel) {
        viewState.openChat(ChatInitialModel(item))
    }

    fun provideOpenAppointment(item: HomeAppointmentModel) {
        viewState.openChat(ChatInitialModel(item))
    }

    /**
     * Tickets open their own screen by id and support line id rather than a chat.
     */
    fun provideOpenTicket(item: HomeTicketModel) {
        viewState.openTicket(item.id, item.supportLineID)
    }

    /**
     * Replaces or removes one treatment row. For example, when the interactor returns null for
     * "sl1", the row is removed and the list is redrawn only if "sl1" had been present; a returned
     * treatment is stored and the list is always redrawn.
     */
    private suspend fun updateTreatment(supportLineID: String) {
        try {
            val shouldBeRemoved = withContext(bgDispatcher) {
                val treatment = interactor.getSupportLineWithOpenedTreatmentWithLastMessage(supportLineID)
                        ?: return@withContext true

                homeItemsMutex.withLock {
                    treatments[supportLineID] = createTreatmentModel(treatment.first, treatment.second)
                }
                return@withContext false
            }
            if (shouldBeRemoved) {
                val old = homeItemsMutex.withLock { treatments.remove(supportLineID) }
                if (old != null) {
                    formListAndShow()
                }
            } else {
                formListAndShow()
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Treatment rows take their last-message preview as a SUPPORT_LINE contact.
     */
    private suspend fun createTreatmentModel(supportLine: ReceivedSupportLineEntity, message: MessageEntity): HomeTreatmentModel {
        val lastMessage = lastMessageFabric.createLastMessage(message, ChatContactType.SUPPORT_LINE)
        return HomeTreatmentModel(supportLine, lastMessage)
    }

    /**
     * Appointment rows take their last-message preview as a CLIENT_USER contact.
     */
    internal suspend fun createAppointmentModel(client: ClientUserEntity, appointment: ProvidedSupportLineEntity, message: MessageEntity): HomeAppointmentModel {
        val lastMessage = lastMessageFabric.createLastMessage(message, ChatContactType.CLIENT_USER)
        return HomeAppointmentModel(client, appointment, lastMessage)
    }

    /**
     * Clears and refills treatments and appointments from the interactor and refreshes tickets,
     * all under one lock on bgDispatcher; only the paging flag is pushed to the view, on Main.
     * Callers redraw after awaiting.
     */
    private fun updateListsAsync(shouldLoadTickets: Boolean): Deferred<Unit> = async(bgDispatcher + exceptionHandler) {
        homeItemsMutex.withLock {
            treatments.clear()
            interactor.getSupportLinesWithOpenedTreatmentsWithLastMessages().forEach { supportLine ->
                treatments[supportLine.first.id] = createTreatmentModel(supportLine.first, supportLine.second)
            }
            appointments.clear()
            interactor.getClientsWithAppointmentsWithLastMessages().forEach { appointments[it.first.subscriptionID] = createAppointmentModel(it.first, it.second, it.third) }

            // true fetches tickets from the API (session refresh), false reads them from cache
            // (construction).
            val hasMoreTickets = if (shouldLoadTickets) refreshTicketsMapFromApi(selectedFilter)
            else refreshTicketsMapFromCache(selectedFilter)

            withContext(Dispatchers.Main) {
                viewState.onPagingMoreOldExist(hasMoreTickets)
            }
        }
    }

    /**
     * The subtitle is the current agent's post; the third argument is passed as null.
     */
    private fun updateToolbarDataAsync() = async(bgDispatcher + exceptionHandler) {
        val user = interactor.getCurrentUser()
        ToolbarModel(user.agentEntity.surnameName, user.agentEntity.post, null)
    }

    /**
     * Treatment filters have no TicketsIAmSort and return false without touching the map. The
     * limit never shrinks below what is shown: 40 visible tickets reload 40, 10 reload 25. A full
     * page (size == limit) reports that more may exist.
     */
    internal suspend fun refreshTicketsMapFromCache(filter: HomeFilter): Boolean {
        val iamSort = getTicketsIAmSortByFilter(filter) ?: return false
        //поле сжимается таким образом, что-бы всегда можно было дозагрузить следующие/предыдущие тикеты для скроллинга
        val limit = max(tickets.values.filterTickets(filter).size, ticketsLimit)
        // This local list shadows the tickets field; this.tickets below refers to the map.
        val tickets = getTicketsFromCache(
            null,
            null,
            TicketsSort.UPDATE,
            iamSort,
            limit
        )
        // The map is cleared first, so it holds only the current filter's tickets afterwards.
        this.tickets.clear()
        tickets.forEach { putTicketToMap(it) }
        return tickets.size == limit
    }

    /**
     * Removes the ticket first and puts it back only if the cache still lists it as active for the
     * filter's sort, so a ticket that no longer matches disappears.
     */
    internal suspend fun refreshTicketFromCache(ticketID: String, filter: HomeFilter) {
        val iamSort = getTicketsIAmSortByFilter(filter) ?: return
        val ticket = interactor.getCurrentUserActiveTicketFromCache(ticketID, iamSort)
        tickets.remove(ticketID)
        ticket?.let { putTicketToMap(createTicketModel(it.first, it.second)) }
    }

    /**
     * Same sizing and page-full rule as the cache refresh, but the tickets come from loadTickets.
     */
    internal suspend fun refreshTicketsMapFromApi(filter: HomeFilter): Boolean {
        val iamSort = getTicketsIAmSortByFilter(filter) ?: return false
        //поле сжимается таким образом, что-бы всегда можно было дозагрузить следующие/предыдущие тикеты для скроллинга
        val limit = max(tickets.values.filterTickets(filter).size, ticketsLimit)
        val tickets = loadTickets(
            null,
            null,
            TicketsSort.UPDATE,
            iamSort,
            limit
        )
        this.tickets.clear()
        tickets.forEach { putTicketToMap(it) }
        return tickets.size == limit
    }

    /**
     * dirtime and actualityTime bound the query; both are passed as null for a refresh from the
     * newest ticket.
     */
    internal suspend fun getTicketsFromCache(dirtime: DateTime?, actualityTime: DateTime?, sort: TicketsSort, iamSort: TicketsIAmSort, limit: Int): List<HomeTicketModel> {
        return interactor.getCurrentUserActiveTicketsFromCache(dirtime, actualityTime, sort, iamSort, limit).map { createTicketModel(it.first, it.second) }
    }

    /**
     * The interactor call takes limit before sort and iamSort, a different order from this
     * method's parameters.
     */
    internal suspend fun loadTickets(dirtime: DateTime?, actualityTime: DateTime?, sort: TicketsSort, iamSort: TicketsIAmSort, limit: Int): List<HomeTicketModel> {
        return interactor.loadCurrentUserActiveTickets(dirtime, actualityTime, limit, sort, iamSort).map { createTicketModel(it.first, it.second) }
    }

    private fun removeTicketFromMap(ticket: HomeTicketModel) {
        tickets.remove(ticket.id)
    }

    internal fun putTicketToMap(ticket: HomeTicketModel) {
        tickets[ticket.id] = ticket
    }

    private fun createTicketModel(ticket: TicketEntity, supportLine: BaseSupportLineEntity): HomeTicketModel {
        // The ticket's avatar is built from its support line's id, small avatar and name.
        return HomeTicketModel(ticket, AvatarModel(supportLine.id, supportLine.avatarSmall, supportLine.name))
    }

    /**
     * Fetches the current user id in the background on each call. ALL keeps every ticket,
     * MY_TICKETS keeps those the user initiated, TICKETS_IN_PROGRESS keeps those the user
     * executes, and treatment filters give an empty list.
     */
    private suspend fun Collection<HomeTicketModel>.filterTickets(filter: HomeFilter): Collection<HomeTicketModel> {
        val currentUserID = onBackground { interactor.getCurrentUser().id }
        return when (filter) {
            ALL -> this
            MY_TICKETS -> this.filter { it.initiatorID == currentUserID }
            TICKETS_IN_PROGRESS -> this.filter { it.executorID == currentUserID }
            else -> emptyList()
        }
    }

    /**
     * Shows or hides the two in-progress filters; if the selected one has just become unavailable,
     * selection falls back to ALL, which persists and redraws.
     */
    private suspend fun updateAvailableFilters() {
        val isTicketsInProgressAvailable = onBackground { interactor.isTicketsInProgressAvailable() }
        viewState.onTicketsInProgressVisible(isTicketsInProgressAvailable)
        val isTreatmentsInProgressAvailable = onBackground { interactor.isTreatmentsInProgressAvailable() }
        viewState.onTreatmentsInProgressVisible(isTreatmentsInProgressAvailable)
        val filtersMatch = selectedFilter == TICKETS_IN_PROGRESS && !isTicketsInProgressAvailable || selectedFilter == TREATMENTS_IN_PROGRESS && !isTreatmentsInProgressAvailable
        if (filtersMatch) {
            selectFilter(ALL)
        }
    }

    fun provideSelectFilter(filter: HomeFilter) = launch(exceptionHandler) { selectFilter(filter) }

    /**
     * Does nothing when the filter is unchanged. Otherwise it persists the choice and reloads
     * tickets from the cache only; switching to MY_TREATMENTS clears the ticket map and reports no
     * more pages.
     */
    private suspend fun selectFilter(selectedFilter: HomeFilter) {
        if (this@HomePresenter.selectedFilter == selectedFilter) return
        this@HomePresenter.selectedFilter = selectedFilter
        interactor.setLastSelectedFilter(selectedFilter)
        val hasMoreTickets = onBackground { refreshTicketsMapFromCache(selectedFilter) }
        viewState.onPagingMoreOldExist(hasMoreTickets)
        formListAndShow()
    }

    /**
     * entityID may be a support line id or a subscription id, so both kinds of rows are refreshed,
     * as for message broadcasts.
     */
    override fun onUploadFinished(entityID: String, taskID: String, reason: UploadFileService.UploadFinishReason) = launch(exceptionHandler) {
        eventUpdateTreatment(entityID)
        eventUpdateAppointment(entityID)
    }

    /**
     * Only ticket filters and ALL map to a sort; MY_TREATMENTS and TREATMENTS_IN_PROGRESS give
     * null, which callers treat as "no tickets".
     */
    private fun getTicketsIAmSortByFilter(filter: HomeFilter): TicketsIAmSort? = when (filter) {
        MY_TICKETS -> TicketsIAmSort.INITIATOR
        TICKETS_IN_PROGRESS -> TicketsIAmSort.EXECUTOR
        ALL -> TicketsIAmSort.ALL
        else -> null
    }

    /**
     * Updates the ticket through the interactor, then reloads that one ticket from the cache under
     * the current filter before redrawing.
     */
    private fun eventUpdateTicket(ticketID: String) = launch {
        try {
            onBackground {
                interactor.updateTicket(ticketID)
                refreshTicketFromCache(ticketID, selectedFilter)
            }
            formListAndShow()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Loads the next page of older tickets. Treatment filters return before paging is disabled,
     * and the finally block re-enables paging after any failure.
     */
    fun provideScrollEnd() = launch(exceptionHandler) {
        val iamSort = getTicketsIAmSortByFilter(selectedFilter) ?: return@launch
        try {
            viewState.onPagingEnabledChanged(false)

            val ticketsOnScreen = tickets.values.filterTickets(selectedFilter).sorted()
            // The last ticket in sort order is the cursor, and its updateTime bounds the next
            // page. With no tickets it is null and loading starts from the newest.
            val lastTicket = ticketsOnScreen.lastOrNull()

            // Cached tickets are shown first so the page appears without waiting for the network.
            val allLocalTickets = onBackground {
                provideScrollEndCachedTickets(lastTicket, iamSort)
            }
            if (allLocalTickets.isNotEmpty()) {
                formListAndShow()
            }

            val updatedTickets = onBackground {
                provideScrollEndLoadedTickets(lastTicket, iamSort)
            }
            // Cached tickets the loaded page does not contain (by the models' equality) are
            // dropped: cache A, B, C and loaded A, C remove B.
            allLocalTickets.subtract(updatedTickets.toSet()).forEach { removeTicketFromMap(it) }
            if (updatedTickets.isNotEmpty()) {
                formListAndShow()
            }
            // 25 loaded tickets mean a full page and more may exist; 12 mean the end was reached.
            viewState.onPagingMoreOldExist(updatedTickets.size == ticketsLimit)
        } finally {
            viewState.onPagingEnabledChanged(true)
        }
    }
}
