/*
 * Drives a conference's details screen. It loads the conference model in the background and shows
 * the header, the member rows plus one trailing info row, and a menu that depends on the active
 * call and the user's XMPP status. While a view is attached, XMPP broadcasts either reload the
 * model or edit the member map, and each handler then redraws the list. Most handlers await the
 * shared `detailsModelAsync`, which is replaced on later attaches and on conference updates.
 * Writes to the member map made from background blocks are serialized by `membersMutex`.
 */
package com.fenteno.web.ui.details.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.ConferenceCall
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.interactors.conferencedetails.IConferenceDetailsInteractor
import com.fenteno.web.domain.new_arch.entities.ConferenceMemberEntity
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.details.models.ConferenceDetailsInfoListModel
import com.fenteno.web.ui.details.models.ConferenceDetailsMemberListModel
import com.fenteno.web.ui.details.models.ConferenceDetailsModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import com.fenteno.web.ui.details.views.ConferenceDetailsView
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * `conferenceID` is fixed for the instance, and broadcast handlers drop any event whose conference
 * ID differs from it. As an `ActiveCallInfo` listener, the presenter rebuilds the menu through
 * `onChanged` whenever the active call changes.
 */
class ConferenceDetailsPresenter(internal val conferenceID: String) : BaseDetailsPresenter<ConferenceDetailsView, ConferenceDetailsModel>(), ActiveCallInfo.OnChangeListener {
    /**
     * Set by `BaseApp.component.inject` in the init block, so any code that touches it must run
     * after that block.
     */
    @Inject
    lateinit var interactor: IConferenceDetailsInteractor

    /**
     * Held while fetched member models are written from background blocks, so batch adds and
     * single updates do not interleave. Reads and removals do not take it and rely on the
     * concurrent map.
     */
    internal val membersMutex = Mutex()
    /**
     * Keyed by agent ID. The keys go to the add-members screen and the values, with the info row,
     * go to `showList`.
     */
    internal val members = ConcurrentHashMap<String, ConferenceDetailsMemberListModel>()

    // The UI follows every toggle at once, the server only gets the last state after a pause
    private val sendNotificationsEnabledFlow =
            actor<Boolean> {
                // `onEach` runs before `debounce`, so every toggle updates the UI at once, but a
                // value is sent only after 500 ms pass with no newer one. For example, true,
                // false, true within 300 ms gives three redraws and one send of true.
                channel
                        .consumeAsFlow()
                        .onEach { changeNotificationState(it) }
                        .debounce(500)
                        .collect { sendNotificationState(it) }
            }

    /**
     * Only these actions reach the receiver, and each of them is handled or dropped in its `when`.
     */
    private val xmppFilter = IntentFilter().apply {
        addAction("xmpp.action.message.agent.delete")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.presence.agent")
        addAction("xmpp.action.presence.user")

        addAction("xmpp.action.conference.add.members")
        addAction("xmpp.action.conference.remove.members")
        addAction("xmpp.action.conference.permission")
        addAction("xmpp.action.conference.set.options")
        addAction("xmpp.action.connection_state")
        addAction("xmpp.action.conference.invite")
        addAction("xmpp.action.conference.exit")
        addAction("xmpp.action.conference.avatar.changed")
        addAction("xmpp.action.conference.new.name")
        addAction("xmpp.action.conference.closed")
        addAction("xmpp.action.conference.subject_call")
    }

    /**
     * Injection must come first, because `createConferenceModelAsync` uses `interactor`. Starting
     * the load here lets the first `attach` simply await it.
     */
    init {
        BaseApp.component.inject(this)
        detailsModelAsync = createConferenceModelAsync()
    }

    private val xmppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent without an action is ignored.
            val action: String = intent.action ?: return

            when (action) {
                "xmpp.action.presence.agent", "xmpp.action.presence.user", "xmpp.action.message.agent.update" -> {
                    // These three actions all carry the agent ID under the same key, and an intent
                    // without it is dropped.
                    val id = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentUpdateEvent(id)
                }
                "xmpp.action.message.agent.delete" -> {
                    val id = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentDeleteEvent(id)
                }
                "xmpp.action.conference.exit" -> {
                    // Both IDs are required, and a missing one drops the event.
                    val conferenceId = intent.getStringExtra("key_conference_id") ?: return
                    val agentId = intent.getStringExtra("key_agent_id") ?: return
                    handleMemberLeftEvent(conferenceId, agentId)
                }
                "xmpp.action.conference.remove.members" -> {
                    val conferenceId = intent.getStringExtra("key_conference_id") ?: return
                    // A missing array becomes empty, so the handler still runs and only redraws.
                    val agentIds = intent.getStringArrayExtra("key_agent_ids") ?: emptyArray()
                    handleConferenceRemoveMembersEvent(conferenceId, agentIds)
                }
                "xmpp.action.conference.permission" -> {
                    val conferenceId = intent.getStringExtra("key_conference_id") ?: return
                    handleConferenceAdministratorAssignedEvent(conferenceId)
                }
                "xmpp.action.conference.add.members" -> {
                    val conferenceId = intent.getStringExtra("key_conference_id") ?: return
                    val agentIds = intent.getStringArrayExtra("key_agent_ids") ?: emptyArray()
                    handleConferenceAddMembersEvent(conferenceId, agentIds)
                }
                "xmpp.action.conference.set.options",
                "xmpp.action.conference.avatar.changed",
                "xmpp.action.conference.new.name",
                "xmpp.action.conference.invite" -> {
                    val conferenceId = intent.getStringExtra("key_conference_id") ?: return
                    handleConferenceUpdateEvent(conferenceId)
                }
                "xmpp.action.conference.closed" -> {
                    val conferenceId = intent.getStringExtra("key_conference_id") ?: return
                    // Only the close of this conference navigates back. The other handlers check
                    // the conference ID themselves.
                    if (conferenceId == conferenceID) viewState.navigateBack()
                }
                else -> return
            }
        }
    }

    /**
     * Called inside background blocks while `membersMutex` is held. The agent is fetched per
     * member, and the current agent's `counterpartID` and `departmentID` are passed into each row.
     */
    internal suspend fun createConferenceMemberModel(conferenceMember: ConferenceMemberEntity, currentAgent: AgentEntity): ConferenceDetailsMemberListModel {
        val agent = interactor.getAgent(conferenceMember.agentID)
        return ConferenceDetailsMemberListModel(conferenceMember, agent, currentAgent.counterpartID, currentAgent.departmentID)
    }

    /**
     * Run by the actor for every toggle. It mutates the shared model in place before redrawing, so
     * later awaits see the new flag.
     */
    internal suspend fun changeNotificationState(isEnable: Boolean) {
        val conferenceModel = detailsModelAsync.await()
        conferenceModel.notificationsEnabled = isEnable
        showList(members.values, conferenceModel)
    }

    /**
     * On failure, the error is reported and the flag is set to the opposite of the sent value. For
     * example, a failed send of false leaves the model at true and redraws the list.
     */
    internal suspend fun sendNotificationState(isEnable: Boolean) {
        try {
            onBackground {
                interactor.sendNotificationsState(conferenceID, isEnable)
            }
        } catch (e: Exception) {
            handleError(e)
            val conferenceModel = detailsModelAsync.await()
            conferenceModel.notificationsEnabled = !isEnable
            showList(members.values, conferenceModel)
        }
    }

    fun handleOpenAddMembersScreen() {
        // Passes a snapshot of the current member IDs as an array.
        viewState.openAddMembersScreen(conferenceID, members.keys.toTypedArray())
    }

    override fun attachView(view: ConferenceDetailsView) {
        super.attachView(view)

        // The receiver is registered only while a view is attached, so events arriving while
        // detached are never seen.
        registerReceiver(xmppReceiver, xmppFilter)
    }

    override fun detachView(view: ConferenceDetailsView) {
        // Unregistered before the base detach runs.
        unregisterReceiver(xmppReceiver)

        super.detachView(view)
    }

    /**
     * Nothing extra happens here, because the model load already started in init.
     */
    override suspend fun firstAttach() = Unit

    override suspend fun attach() {
        // On later attaches the model is reloaded, since the conference may have changed while the
        // view was detached. The first attach reuses the `Deferred` from init.
        if (!firstAttach) {
            detailsModelAsync = createConferenceModelAsync()
        }
        val conferenceModel = detailsModelAsync.await()
        showConferenceDetails(conferenceModel)

        // Resumed only after the header has been filled in.
        viewState.resumePostponedTransition()

        // The helper runs off the main thread with this presenter, and its status feeds the menu.
        val currentCallStatus = onBackground { ConferenceDetailsPresenterAttachCurrentUserStatus(this@ConferenceDetailsPresenter)() }
        viewState.setMenuItems(formMenuItems(conferenceModel, ActiveCallInfo.getCall(), currentCallStatus))
        showList(members.values, conferenceModel)
    }

    /**
     * Delegates to the base class update, and any failure goes to `exceptionHandler`.
     */
    override fun onConnectionChanged(connectionState: ConnectionState): Job = launch(exceptionHandler) {
        connectionChangedUpdate(connectionState)
    }

    /**
     * Uses the `call` passed in rather than `ActiveCallInfo.getCall()`, so the menu reflects the
     * call that triggered the change.
     */
    override fun onChanged(call: Call?) {
        launch(exceptionHandler) {
            val conferenceModel = detailsModelAsync.await()
            val callCurrentStatus = onBackground { interactor.getCurrentUser().agentEntity.getXmppStatus() }

            viewState.setMenuItems(formMenuItems(conferenceModel, call, callCurrentStatus))
        }
    }

    fun handleNotificationEnabled(isEnable: Boolean) = launch(exceptionHandler) {
        val conferenceModel = detailsModelAsync.await()
        // The flag was already changed by the actor's `onEach`, so this compares against the last
        // shown state and skips sending a duplicate toggle.
        if (conferenceModel.notificationsEnabled == isEnable) return@launch

        sendNotificationsEnabledFlow.send(isEnable)
    }

    fun handleCopyPublicLink() = launch(exceptionHandler) {
        val conferenceModel = detailsModelAsync.await()

        viewState.copyToClipboard(conferenceModel.publicLink)
    }

    fun handleOpenSettingsScreen() {
        viewState.openSettingsScreen(conferenceID)
    }

    fun handleOpenFilesScreen() {
        viewState.openFilesScreen(conferenceID)
    }

    fun handleCallClick() = launch(exceptionHandler) {
        val conferenceModel = detailsModelAsync.await()
        val currentAgent = onBackground { interactor.getCurrentUser().agentEntity }
        // The call silently does nothing when the model says the user's status does not allow it.
        if (!conferenceModel.isAvailableForCall(currentAgent.getXmppStatus())) return@launch

        // No new call starts while another one is running.
        if (CallController.isRunning()) return@launch
        // A conference with more than 25 members gets a message instead of a call, while exactly
        // 25 still starts the call.
        if (conferenceModel.membersCount > 25) {
            viewState.showLongSnackMessage(Utils.getString(R.string.activity_chat_conference_call_is_impossible_cause_limit))
        } else {
            viewState.onStartCall(CallDirection.OUTGOING, conferenceID, currentAgent.id, false, false, false)
        }
    }

    fun handleGoToCallClick() {
        // Opens the call screen only if a call is running, and otherwise does nothing.
        if (CallController.isRunning()) {
            viewState.onOpenCallScreen()
        }
    }

    fun handleJoinToCallClick() {
        // Starts an incoming-direction call with the last flag set, but only when no call is
        // running.
        if (!CallController.isRunning()) {
            viewState.onStartCall(CallDirection.INCOMING, conferenceID, "00000000-0000-0000-0000-000000000000", false, false, true)
        }
    }

    fun handleFinishCallClick(context: Context) {
        // Ends the call by broadcasting the call controller's finish intent rather than calling
        // the controller directly.
        context.sendBroadcast(Intent(CallController.getCallActionIntent(context, CallController.ActionType.finish)))
    }

    fun handleLeaveConference() = launch(exceptionHandler) {
        // Nothing on screen changes here. The resulting exit is expected to come back as a
        // broadcast.
        onBackground {
            interactor.leaveConference(conferenceID)
        }
    }

    fun handleCloseConference() = launch(exceptionHandler) {
        viewState.showProgressBar(true)
        onBackground {
            interactor.closeConference(conferenceID)
        }
        // Logged only if `closeConference` returns. An exception goes to `exceptionHandler` and
        // skips logging.
        AnalyticsManager.logActionEvent(ActionEvent.CLOSE_CONFERENCE, "conference_details")
    }

    fun handleMemberSelection(id: String) = launch(exceptionHandler) {
        // Waits for the model so the member screen gets the current user's admin flag.
        viewState.openMemberDetails(id, conferenceID, detailsModelAsync.await().isCurrentUserAdmin)
    }

    private fun handleAgentDeleteEvent(agentID: String) = launch(exceptionHandler) {
        // Deleting an agent who is not a member causes no change and no redraw.
        if (members.containsKey(agentID)) {
            members.remove(agentID)
            showList(members.values, detailsModelAsync.await())
        }
    }

    private fun handleAgentUpdateEvent(agentID: String) = launch(exceptionHandler) {
        // Presence and profile updates for non-members are ignored.
        if (!members.containsKey(agentID)) return@launch

        onBackground {
            // If the interactor no longer returns the member, the old row stays, but the list is
            // still redrawn.
            val conferenceMember = interactor.getMember(conferenceID, agentID) ?: return@onBackground
            val currentAgent = interactor.getCurrentUser().agentEntity
            membersMutex.withLock {
                members[agentID] = createConferenceMemberModel(conferenceMember, currentAgent)
            }
        }

        // Runs after the background block finishes, so the redraw includes the updated row.
        showList(members.values, detailsModelAsync.await())
    }

    private fun handleMemberLeftEvent(conferenceId: String, agentId: String) = launch(exceptionHandler) {
        processMemberLeft(conferenceId, agentId)
    }

    private fun handleConferenceUpdateEvent(conferenceId: String) = launch(exceptionHandler) {
        if (conferenceId != conferenceID) return@launch
        // Replaces the shared `Deferred`, so later awaits everywhere get the reloaded model.
        detailsModelAsync = createConferenceModelAsync()
        val conferenceModel = detailsModelAsync.await()
        showConferenceDetails(conferenceModel)
        showList(members.values, conferenceModel)
    }

    private fun handleConferenceAddMembersEvent(conferenceId: String, agentIds: Array<String>) = launch(exceptionHandler) {
        if (conferenceId != conferenceID) return@launch
        onBackground {
            val currentAgent = interactor.getCurrentUser().agentEntity
            // The lock is held across every fetch in the batch. IDs the interactor does not return
            // are skipped.
            membersMutex.withLock {
                agentIds.forEach { agentId ->
                    val conferenceMember = interactor.getMember(conferenceID, agentId) ?: return@forEach
                    members[agentId] = createConferenceMemberModel(conferenceMember, currentAgent)
                }
            }
        }
        showList(members.values, detailsModelAsync.await())
    }

    private fun handleConferenceRemoveMembersEvent(conferenceId: String, agentIds: Array<String>) = launch(exceptionHandler) {
        processRemovedMembers(conferenceId, agentIds)
    }

    private fun handleConferenceAdministratorAssignedEvent(conferenceId: String) = launch(exceptionHandler) {
        // A permission change can change whether the current user is admin and who is marked as
        // one, so the model and the members are reloaded and the header, list and menu redrawn.
        AdministratorAssignedEvent(conferenceId, this@ConferenceDetailsPresenter)(this)
    }

    internal fun showList(items: Collection<ConferenceDetailsMemberListModel>, conference: ConferenceDetailsModel) {
        // One info row is appended after the members, carrying the notification flag, whether a
        // public link exists and the admin flag.
        val allItems = items + ConferenceDetailsInfoListModel(conference.notificationsEnabled, isNotNullOrEmpty(conference.publicLink), conference.isCurrentUserAdmin)

        // The models' ordering decides where the info row lands. The second argument is the member
        // count, without the info row.
        viewState.showList(allItems.sorted(), items.size)
    }

    internal fun showConferenceDetails(conference: ConferenceDetailsModel) {
        viewState.setTitle(conference.name)
        // The subtitle follows the base class's current connection state.
        viewState.setSubtitle(formSubtitle(connectionState))
        viewState.setAvatar(conferenceID, conference.avatarSmall, name = conference.name)
        viewState.showAddMembersButton(conference.isUserAllowedToAddMembers)
    }

    internal fun formSubtitle(state: ConnectionState): String {
        // When connected, the subtitle is the generic details title. Otherwise it is the text of
        // the state.
        return if (state == ConnectionState.CONNECTED) Utils.getString(R.string.activity_details_title) else Utils.getString(state.text)
    }

    internal fun formMenuItems(model: ConferenceDetailsModel, call: Call?, currentCallStatus: XmppStatus): List<DetailsMenuItem> {
        // True only when the active call is a `ConferenceCall` for this conference.
        val conferenceCall = call is ConferenceCall && call.conferenceId == conferenceID
        // The arguments are any call present, this conference's call, not offline and not in this
        // call, and status neither CALL nor OFFLINE. For example, CALL status during this
        // conference's call gives true, true, false, false.
        return model.getMenuItems(call != null, conferenceCall, currentCallStatus != XmppStatus.OFFLINE && !conferenceCall, currentCallStatus != XmppStatus.CALL && currentCallStatus != XmppStatus.OFFLINE)
    }

    /**
     * Runs on `bgDispatcher`. `await` rethrows a failed load to the awaiting handler.
     */
    internal fun createConferenceModelAsync(): Deferred<ConferenceDetailsModel> = async(bgDispatcher + exceptionHandler) {
        val conference = interactor.getConference(conferenceID)
        ConferenceDetailsModel(conference)
    }
}
