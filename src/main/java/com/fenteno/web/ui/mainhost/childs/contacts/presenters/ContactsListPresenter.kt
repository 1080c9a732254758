/*
 * Keeps an in-memory list of colleagues, business contacts and conferences for a contacts screen
 * and pushes a filtered, sorted view of it to the view state. Construction starts a full
 * background reload into three id-keyed maps, registers for XMPP broadcasts and subscribes to
 * upload updates. Broadcast and upload events either rebuild one model, remove agent entries or
 * trigger another full reload; most then redraw only when the selected filter shows the affected
 * kind. Every redraw goes through showList, which waits for the latest full reload and reads the
 * maps under the shared mutex.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.interactors.contacts.IContactsInteractor
import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.fabrics.ContactModelsFabric
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.BusinessContactModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.ColleagueModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.ConferenceModel
import com.fenteno.web.ui.mainhost.childs.contacts.views.ContactsListView
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric
import com.fenteno.web.utilities.logs.LogUtils
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import moxy.InjectViewState

/**
 * The presenter is both the view-state presenter and an upload listener, so the same instance is
 * subscribed to UploadFileService and must unsubscribe itself in onDestroy.
 */
@InjectViewState
class ContactsListPresenter : XmppPresenter<ContactsListView>(XmppPresenter.ConnectionListenerLifetime.ALWAYS), UploadFileService.UploadListener {
    @Inject
    lateinit var contactsInteractor: IContactsInteractor

    /**
     * Stays null until applyFilter runs; while null, showList returns at once and nothing is
     * drawn.
     */
    private var selectedFilter: ContactsFilter? = null

    /**
     * Models keyed by their id; a second model with the same id replaces the first. The maps are
     * concurrent because they are also read by containsKey checks that do not take
     * contactsItemsMutex.
     */
    val colleagues = ConcurrentHashMap<String, ColleagueModel>()
    val businessContacts = ConcurrentHashMap<String, BusinessContactModel>()
    val conferences = ConcurrentHashMap<String, ConferenceModel>()
    /**
     * Held for the whole full reload and for the read passes in showList and the select methods,
     * so those passes never see maps that were cleared but not yet refilled.
     */
    val contactsItemsMutex = Mutex()

    val lastMessageFabric: LastMessageModelFabric = LastMessageModelFabric()
    val contactFabric: ContactModelsFabric = ContactModelsFabric()

    /**
     * Every action handled in the receiver's when must be listed here to be delivered; an action
     * listed here but missing from the when is received and ignored.
     */
    private val xmppFilter: IntentFilter =
        IntentFilter().apply {
            addAction("xmpp.action.presence.agent")
            addAction("xmpp.action.message.agent.update")
            addAction("xmpp.action.message.user.update")
            addAction("xmpp.action.message.agent.add")
            addAction("xmpp.action.message.agent.delete")
            addAction("xmpp.action.session_refreshed")
            addAction("xmpp.action.message.counterpart.update")
            addAction("xmpp.action.chat.p2p.received")
            addAction("xmpp.action.call.p2p.excess")
            addAction("xmpp.action.call.p2p.rejected")
            addAction("xmpp.action.call.p2p.canceled")
            addAction("xmpp.action.chat.conference.received")
            addAction("xmpp.action.conference.invite")
            addAction("xmpp.action.conference.closed")
            addAction("xmpp.action.business.contact.add")
            addAction("xmpp.action.business.contact.cancel")
            addAction("xmpp.action.business.contact.hide")
            addAction("xmpp.action.business.contact.removed.by.current.user")
            addAction("xmpp.action.business.contact.removed.by.other.side")
            addAction("xmpp.action.colleague.chat.is.read")
            addAction("xmpp.action.business.contact.chat.is.read")
            addAction("xmpp.action.conference.chat.is.read")
            addAction("xmpp.action.connection_state")
            addAction("xmpp.action.conference.new.name")
            addAction("xmpp.action.conference.add.members")
            addAction("xmpp.action.conference.remove.members")
            addAction("xmpp.action.conference.avatar.changed")
            addAction("xmpp.action.conference.exit")
            addAction("xmpp.action.conference.permission")
            addAction("xmpp.action.conference.created")
            addAction("xmpp.action.conference.set.options")
            addAction("xmpp.action.business.contact.accept")
            addAction("xmpp.action.chat.update.message")
            addAction("xmpp.action.chat.messages.read")
            addAction("xmpp.action.chat.messages.sent")
            addAction("xmpp.action.department.update")
            addAction("xmpp.action.pin.colleague.off")
            addAction("xmpp.action.pin.colleague.on")
            addAction("xmpp.conference.message.written")
            addAction("xmpp.p2p.message.written")
            addAction("xmpp.conference.message.deleted")
            addAction("xmpp.p2p.message.deleted")
            addAction("closed_conferences_visibility_changed")
        }

    private val xmppReceiver: BroadcastEventsReceiver = BroadcastEventsReceiver()

    /**
     * Always the most recent full reload; refreshScreen replaces it, and showList awaits whichever
     * one is current.
     */
    private var fullContactsUpdateAsync: Deferred<Unit>

    init {
        // Injection must come first, because the reload started on the next line reads the
        // lateinit contactsInteractor.
        BaseApp.component.inject(this)

        // initialize list asynchronously
        fullContactsUpdateAsync = updateFullContactListAsync()

        // subscribe to chats events
        registerReceiver(xmppReceiver, xmppFilter)

        UploadFileService.subscribeToUploadUpdates(this)
    }

    override suspend fun attach() {
    }

    /**
     * The progress bar shown here is hidden only at the end of a successful showList.
     */
    override suspend fun firstAttach() {
        viewState.showProgressBar(true)
    }

    /**
     * restore is passed through unchanged to the view's updateList.
     */
    private suspend fun showList(restore: Boolean = false) {
        // The triple's flags are read as colleagues, business contacts and conferences; for
        // example, BUSINESS_CONTACTS gives (false, true, false), so only businessContacts values
        // are listed.
        val show = when (selectedFilter) {
            ContactsFilter.ALL -> {
                Triple(true, true, true)
            }
            ContactsFilter.COLLEAGUES -> {
                Triple(true, false, false)
            }
            ContactsFilter.BUSINESS_CONTACTS -> {
                Triple(false, true, false)
            }
            ContactsFilter.CONFERENCES -> {
                Triple(false, false, true)
            }
            else -> {
                return
            }
        }

        // Waiting here means a list requested right after construction or refreshScreen is drawn
        // from the finished reload rather than from half-filled maps.
        fullContactsUpdateAsync.await()
        val list = mutableListOf<BaseContactModel>()
        contactsItemsMutex.withLock {
            if (show.first) {
                list.addAll(colleagues.values)
            }
            if (show.second) {
                list.addAll(businessContacts.values)
            }
            if (show.third) {
                list.addAll(conferences.values)
            }
            // sort() orders the mixed list with BaseContactModel's own comparison, so all three
            // kinds are interleaved in one order rather than grouped by kind.
            list.sort()
        }

        // The empty-result flag is derived from the same list; for example, CONFERENCES with no
        // conferences loaded sends an empty list and onNoResults(true).
        viewState.updateList(list, restore)
        viewState.onNoResults(list.isEmpty())
        viewState.showProgressBar(false)
    }

    override fun onDestroy() {
        // The receiver and the upload subscription are released before the base presenter is torn
        // down.
        unregisterReceiver(xmppReceiver)
        UploadFileService.unsubscribeFromUploadUpdates(this)

        super.onDestroy()
    }

    /**
     * Losing or regaining the connection both trigger a full reload and redraw.
     */
    override fun onConnectionLost() = refreshScreen()

    override fun onConnectionEstablished() = refreshScreen()

    /**
     * Runs on bgDispatcher and holds the mutex from the clear until the last conference is stored,
     * so waiters on the lock see either the old complete state or the new one.
     */
    private fun updateFullContactListAsync() = async(bgDispatcher) {
        contactsItemsMutex.withLock {
            colleagues.clear()
            businessContacts.clear()
            conferences.clear()

            // The keys are colleague entities and the values their last messages; the lambda turns
            // a colleague's message into a last-message model, or yields null when the map holds
            // no message for it.
            val colleaguesList = contactsInteractor.getColleaguesWithLastMessages()
            for (contact in contactFabric.createColleaguesModels(
                colleaguesList.keys.toList(),
                { colleague ->
                    colleaguesList[colleague]?.let {
                        lastMessageFabric.createLastMessage(it, ChatContactType.COLLEAGUE)
                    }
                }
            )) {
                this@ContactsListPresenter.colleagues[contact.id] = contact
            }

            val businessContactsList =
                contactsInteractor.getBusinessContactsWithLastMessages()
            for (contact in contactFabric.createBusinessContactsModels(
                businessContactsList.keys.toList(),
                { businessContact ->
                    businessContactsList[businessContact]?.let {
                        lastMessageFabric.createLastMessage(it, ChatContactType.BUSINESS)
                    }
                }
            )) {
                this@ContactsListPresenter.businessContacts[contact.id] = contact
            }

            // Conferences are built one by one through createConferenceModel instead of a batch
            // factory call.
            for ((conference, lastMessage) in contactsInteractor.getConferencesWithLastMessages()) {
                conferences[conference.id] = createConferenceModel(conference, lastMessage)
            }
        }
    }

    suspend fun createConferenceModel(conference: ConferenceEntity, lastMessage: MessageEntity?): ConferenceModel {
        // The last-message model is built once up front, and the factory's lambda simply returns
        // it; with no last message the lambda returns null.
        val lastMessageModel = lastMessage?.let {
            lastMessageFabric.createLastMessage(
                lastMessage,
                ChatContactType.CONFERENCE
            )
        }
        return contactFabric.createConferenceModel(conference) { lastMessageModel }
    }

    // list
    fun applyFilter(filter: ContactsFilter, restore: Boolean = false) = launch {
        try {
            selectedFilter = filter
            showList(restore)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Waits on the mutex, so a selection during a reload opens the chat only after the reload
     * ends; an id that is not in the map opens nothing.
     */
    fun selectColleague(id: String) = launch(exceptionHandler) {
        contactsItemsMutex.withLock {
            colleagues[id]?.let { viewState.openChat(ChatInitialModel(it)) }
        }
    }

    fun selectBusinessContact(id: String) = launch(exceptionHandler) {
        contactsItemsMutex.withLock {
            businessContacts[id]?.let { viewState.openChat(ChatInitialModel(it)) }
        }
    }

    fun selectConference(id: String) = launch(exceptionHandler) {
        contactsItemsMutex.withLock {
            conferences[id]?.let { viewState.openChat(ChatInitialModel(it)) }
        }
    }

    /**
     * The deferred is replaced before showList, so showList waits for this new reload and not for
     * an older finished one.
     */
    fun refreshScreen() = launch(exceptionHandler) {
        fullContactsUpdateAsync = updateFullContactListAsync()
        showList()
    }

    private fun eventAddOrUpdateConference(conferenceID: String) = launch {
        try {
            // The conference model is replaced, not patched; a conference now filtered out is
            // dropped.
            withContext(bgDispatcher, ContactsListPresenterUpdateConferenceModelAction(this@ContactsListPresenter, conferenceID))

            // Redrawing is skipped when the current filter hides conferences; the updated model is
            // still stored and is shown on the next redraw.
            if (selectedFilter == ContactsFilter.CONFERENCES || selectedFilter == ContactsFilter.ALL) {
                showList()
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Does the same rebuild as eventAddOrUpdateConference; only the event that triggers it
     * differs.
     */
    private fun eventConferenceRead(conferenceID: String) = launch {
        try {
            withContext(bgDispatcher, ContactsListPresenterUpdateConferenceModelAction(this@ContactsListPresenter, conferenceID))

            if (selectedFilter == ContactsFilter.CONFERENCES || selectedFilter == ContactsFilter.ALL) {
                showList()
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Same rebuild and redraw rule as eventAddOrUpdateConference, with errors handled by
     * exceptionHandler instead of a try/catch.
     */
    private fun updateConferenceLastMessage(conferenceID: String) = launch(exceptionHandler) {
        withContext(bgDispatcher, ContactsListPresenterUpdateConferenceModelAction(this@ContactsListPresenter, conferenceID))

        if (selectedFilter == ContactsFilter.CONFERENCES || selectedFilter == ContactsFilter.ALL) {
            showList()
        }
    }

    private fun updateP2PContactLastMessage(agentID: String) = launch(exceptionHandler) {
        // A mutable flag that the background action sets; it is read afterwards to decide whether
        // to redraw.
        val isContactUpdated = Ref.BooleanRef()
        onBackground {
            // An id in neither map changes nothing and triggers no redraw.
            UpdateP2PContactLastMessageAction(this@ContactsListPresenter, agentID, isContactUpdated)()
        }

        // CONFERENCES is left out because colleagues and business contacts are not shown under
        // that filter.
        if (isContactUpdated.element && (
                selectedFilter == ContactsFilter.COLLEAGUES ||
                        selectedFilter == ContactsFilter.BUSINESS_CONTACTS ||
                        selectedFilter == ContactsFilter.ALL
                )
        ) {
            showList()
        }
    }

    private fun eventAddOrUpdateAgent(agentID: String) = launch {
        try {
            val isContactUpdated = Ref.BooleanRef()
            // The agent's colleague or business-contact model is rebuilt with its last message; an
            // id that is neither changes nothing.
            withContext(bgDispatcher, ContactsListPresenterUpdateAgentModelAction(this@ContactsListPresenter, agentID, isContactUpdated))

            if (isContactUpdated.element && (
                        selectedFilter == ContactsFilter.COLLEAGUES ||
                                selectedFilter == ContactsFilter.BUSINESS_CONTACTS ||
                                selectedFilter == ContactsFilter.ALL
                        )
            ) {
                showList()
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun eventRemoveAgent(agentID: String) = launch {
        try {
            val isContactRemoved = Ref.BooleanRef()
            // An agent id is removed from both maps, since the caller does not say which kind the
            // agent is.
            withContext(bgDispatcher) {
                if (colleagues.remove(agentID) != null) {
                    isContactRemoved.element = true
                }
                if (businessContacts.remove(agentID) != null) {
                    isContactRemoved.element = true
                }
            }

            // Unlike the update paths, any removal redraws whatever filter is selected.
            if (isContactRemoved.element) {
                showList()
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Only entityID is used; the task id and finish reason do not change the outcome. An id found
     * among agents is handled as an agent even if it is also a conference id.
     */
    override fun onUploadFinished(
            entityID: String,
            taskID: String,
            reason: UploadFileService.UploadFinishReason
    ) = launch(exceptionHandler) {
        if (businessContacts.containsKey(entityID) || colleagues.containsKey(entityID)) {
            eventAddOrUpdateAgent(entityID)
        } else if (conferences.containsKey(entityID)) {
            eventAddOrUpdateConference(entityID)
        }
    }

    /**
     * Inner so it can reach the maps and event methods; each event method launches its own
     * coroutine, so onReceive only routes and returns.
     */
    inner class BroadcastEventsReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                when(intent.action) {
                    "xmpp.action.presence.agent",
                    "xmpp.action.message.agent.update",
                    "xmpp.action.message.agent.add",
                    "xmpp.action.business.contact.removed.by.other.side",
                    "xmpp.action.business.contact.add",
                    "xmpp.action.chat.p2p.received",
                    "xmpp.action.colleague.chat.is.read",
                    "xmpp.action.business.contact.chat.is.read",
                    "xmpp.action.call.p2p.rejected",
                    "xmpp.action.call.p2p.excess",
                    "xmpp.action.call.p2p.canceled",
                    "xmpp.action.business.contact.accept",
                    "xmpp.action.pin.colleague.on" -> {
                        // An intent without the id extra returns from onReceive and changes
                        // nothing.
                        val agentID = intent.getStringExtra("key_agent_id") ?: return
                        eventAddOrUpdateAgent(agentID)
                    }
                    "xmpp.action.conference.remove.members",
                    "xmpp.action.conference.created",
                    "xmpp.action.conference.add.members",
                    "xmpp.action.conference.closed",
                    "xmpp.action.conference.new.name",
                    "xmpp.action.conference.avatar.changed",
                    "xmpp.action.conference.exit",
                    "xmpp.action.chat.conference.received",
                    "xmpp.action.conference.invite",
                    "xmpp.action.conference.permission",
                    "xmpp.action.conference.set.options" -> {
                        val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                        eventAddOrUpdateConference(conferenceID)
                    }
                    "xmpp.action.business.contact.hide",
                    "xmpp.action.business.contact.cancel",
                    "xmpp.action.message.agent.delete",
                    "xmpp.action.business.contact.removed.by.current.user",
                    "xmpp.action.pin.colleague.off" -> {
                        val agentID = intent.getStringExtra("key_agent_id") ?: return
                        eventRemoveAgent(agentID)
                    }
                    "xmpp.action.chat.update.message",
                    "xmpp.action.chat.messages.read",
                    "xmpp.action.chat.messages.sent",
                    "xmpp.conference.message.written",
                    "xmpp.p2p.message.written",
                    "xmpp.conference.message.deleted",
                    "xmpp.p2p.message.deleted" -> {
                        // Message events carry a generic entity id, so the kind is found by map
                        // membership; an id present in no map is ignored.
                        val entityID = intent.getStringExtra("key_entity_id") ?: return
                        if (businessContacts.containsKey(entityID) || colleagues.containsKey(entityID)) {
                            updateP2PContactLastMessage(entityID)
                        } else if (conferences.containsKey(entityID)) {
                            updateConferenceLastMessage(entityID)
                        }
                    }
                    "xmpp.action.department.update" -> {
                        intent.getStringExtra("key_department_id")
                        // A department change reloads the whole list.
                        refreshScreen()
                    }
                    "xmpp.action.message.user.update",
                    "xmpp.action.session_refreshed",
                    "xmpp.action.message.counterpart.update",
                    "closed_conferences_visibility_changed" -> refreshScreen()
                    "xmpp.action.conference.chat.is.read" -> {
                        val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                        eventConferenceRead(conferenceID)
                    }
                }
            } catch (e: EntityNotCreatedException) {
                LogUtils.w(
                        "Contacts:Presenter",
                        "Error while processing xmpp event",
                        e
                )
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }
}
