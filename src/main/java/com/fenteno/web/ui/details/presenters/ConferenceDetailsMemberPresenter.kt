/*
 * Presenter for the details screen of one agent within one conference. It builds a
 * ConferenceMemberDetailsModel on a background dispatcher and keeps the resulting Deferred in
 * detailsModelAsync. Every handler awaits that shared Deferred before pushing values to viewState.
 * attachView subscribes to active-call changes and registers a broadcast receiver, and detachView
 * undoes both, so events reach the view only while it is attached. Each broadcast is matched
 * against agentID or conferenceID, and then it rebuilds the model, changes admin flags on the
 * existing model in place, or navigates away. The connection state decides whether the admin
 * switch can be used and which menu items appear.
 */
package com.fenteno.web.ui.details.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.interactors.conferencememberdetails.IConferenceMemberDetailsInteractor
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.details.models.ConferenceMemberDetailsModel
import com.fenteno.web.ui.details.views.ConferenceMemberDetailsView
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * agentID is the member whose details are shown, and conferenceID is the conference they belong
 * to; both stay fixed for the presenter's lifetime and are used to filter every incoming event.
 */
class ConferenceDetailsMemberPresenter(internal val agentID: String, internal val conferenceID: String) :
        BaseDetailsPresenter<ConferenceMemberDetailsView, ConferenceMemberDetailsModel>(),
        ActiveCallInfo.OnChangeListener {

    @Inject lateinit var interactor: IConferenceMemberDetailsInteractor

    init {
        // Injection has to come before the load on the next line, because createMemberDetailsAsync
        // reads interactor; the first model starts loading as soon as the presenter is
        // constructed.
        BaseApp.component.inject(this)
        detailsModelAsync = createMemberDetailsAsync()
    }

    /**
     * Holds the pending admin assignment so that a later toggle can cancel it during its delay
     * window.
     */
    private var administratorChangeJob: Job? = null
    /**
     * The receiver only hears these actions; a case in onReceive whose action is not listed here
     * never fires.
     */
    private val broadcastFilter = IntentFilter().apply {
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.agent.delete")
        addAction("xmpp.action.business.contact.add")
        addAction("xmpp.action.business.contact.cancel")
        addAction("xmpp.action.business.contact.accept")
        addAction("xmpp.action.business.contact.hide")
        addAction("xmpp.action.business.contact.removed.by.other.side")
        addAction("xmpp.action.pin.colleague.on")
        addAction("xmpp.action.pin.colleague.off")
        addAction("xmpp.action.presence.agent")

        addAction("xmpp.action.conference.remove.members")
        addAction("xmpp.action.conference.permission")
        addAction("xmpp.action.conference.exit")
        addAction("xmpp.action.department.update")
        addAction("xmpp.action.connection_state")
        addAction("xmpp.action.conference.subject_call")
        addAction("xmpp.action.conference.closed")
    }

    override fun attachView(view: ConferenceMemberDetailsView) {
        super.attachView(view)
        ActiveCallInfo.subscribeToChanges(this)
        registerReceiver(broadcastReceiver, broadcastFilter)
    }

    /**
     * Unsubscribing before super.detachView stops callbacks from reaching a view that is being
     * torn down.
     */
    override fun detachView(view: ConferenceMemberDetailsView) {
        ActiveCallInfo.unsubscribeFromChanges(this)
        unregisterReceiver(broadcastReceiver)
        super.detachView(view)
    }

    override suspend fun firstAttach() {

    }

    override suspend fun attach() {
        // The first attach reuses the Deferred started in init; later attaches reload, because
        // broadcasts were not received while the view was detached.
        if(!firstAttach)
            detailsModelAsync = createMemberDetailsAsync()

        val model = detailsModelAsync.await()
        showMemberDetails(model)
        viewState.setMenuItems(model.getMenuItems(ActiveCallInfo.getCall(), connectionState == ConnectionState.CONNECTED))
    }

    /**
     * When the connection drops, the admin switch is disabled at once and the menu is rebuilt from
     * the existing model. When the connection returns, the model is reloaded first.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        if(connectionState != ConnectionState.CONNECTED) {
            viewState.setAdministratorChangeAvailable(false)
        } else {
            detailsModelAsync = createMemberDetailsAsync()
            showMemberDetails(detailsModelAsync.await())
        }

        viewState.setMenuItems(detailsModelAsync.await().getMenuItems(ActiveCallInfo.getCall(), connectionState == ConnectionState.CONNECTED))
        viewState.setSubtitle(formSubtitle(connectionState))
    }

    /**
     * Called by ActiveCallInfo when the active call changes; only the menu depends on the call, so
     * nothing else is refreshed.
     */
    override fun onChanged(call: Call?) {
        launch(exceptionHandler) {
            viewState.setMenuItems(detailsModelAsync.await().getMenuItems(call, connectionState == ConnectionState.CONNECTED))
        }
    }

    fun handleAdministratorStateChecked(checked: Boolean) {
        // Any earlier pending assignment is cancelled first, so unchecking the switch within the
        // delay aborts it.
        administratorChangeJob?.cancel()
        if(!checked) return

        administratorChangeJob = launch {
            val model = detailsModelAsync.await()
            try {
                // The delay debounces the toggle; a cancel during these 500 ms throws here before
                // setNewAdmin is ever called.
                delay(500)
                onBackground { interactor.setNewAdmin(agentID, conferenceID) }
                // On success this member becomes admin and the current user loses admin rights, so
                // the availability check below yields false and the switch locks.
                model.isAdmin = true
                model.currentUserHasAdminPrivileges = false
                viewState.setAdministratorChangeAvailable(isAdministratorChangeAvailable(model, connectionState))
            } catch (ex: Exception) {
                handleError(ex)
                // Cancellation still goes through handleError but leaves the switch as it is; any
                // other failure puts the switch back to model.isAdmin.
                if(ex !is CancellationException) {
                    viewState.setAdministratorChecked(model.isAdmin, true)
                    viewState.setAdministratorChangeAvailable(isAdministratorChangeAvailable(model, connectionState))
                }
            }
        }
    }

    fun handleCallClick(isVideoCall: Boolean) {
        // A new call is started only when CallController is not already running one.
        if(!CallController.isRunning()) {
            viewState.startCall(agentID, true, isVideoCall)
        }
    }

    fun handleGoToCall(){
        if(CallController.isRunning()){
            viewState.openCallScreen()
        }
    }

    fun handleFinishCall(context: Context){
        // Ending the call is requested by broadcasting CallController's finish action rather than
        // by calling it directly.
        context.sendBroadcast(Intent(CallController.getCallActionIntent(context, CallController.ActionType.finish)))
    }

    fun handleChatButtonClick() = launch(exceptionHandler) {
        viewState.openChatScreen(ChatInitialModel(detailsModelAsync.await()))
    }

    fun handleMemberRemoveClick() = launch(exceptionHandler) {
        viewState.showRemoveMemberDialog(detailsModelAsync.await().surnameName)
    }

    fun removeMemberFromConference() = launch(exceptionHandler) {
        viewState.showProgressBar(true)
        // If removal throws, exceptionHandler gets the error and navigateBack is skipped. The
        // progress bar is hidden either way.
        try {
            withContext(bgDispatcher) {
                interactor.removeConferenceMember(agentID, conferenceID)
            }
            viewState.navigateBack()
        } finally {
            viewState.showProgressBar(false)
        }
    }

    internal fun showMemberDetails(model: ConferenceMemberDetailsModel) {
        viewState.setTitle(model.fullName)
        viewState.setSubtitle(formSubtitle(connectionState))
        viewState.setAvatar(agentID, model.avatarSmall, model.fullName)
        viewState.setAdministratorChecked(model.isAdmin, false)
        viewState.setAdministratorChangeAvailable(isAdministratorChangeAvailable(model, connectionState))

        viewState.showPost(model.post.isNotEmpty())
        viewState.setPost(model.post)

        // The department row needs both an ID and a non-empty name; a name with a null ID stays
        // hidden even though it is still set below.
        viewState.showDepartment(model.departmentID != null && model.departmentName.isNotNullOrEmpty())
        model.departmentName?.let { viewState.setDepartment(it) }

        // hideInfo is true for another agent who has no business-contact record, so their email,
        // phone and birthday are all hidden.
        if(model.hideInfo) {
            viewState.showEmail(false)
            viewState.showPhone(false)
            viewState.showBirthday(false)
        } else {
            viewState.showEmail(model.email.isNotEmpty())
            viewState.setEmail(model.email)

            viewState.showPhone(model.phone.isNotEmpty())
            viewState.setPhone(model.phone)

            viewState.showBirthday(model.birthday.isNotNullOrEmpty())
            model.birthday?.let { viewState.setBirthday(it) }
        }

        viewState.setAccount(model.login)
    }

    /**
     * For example, when CONNECTED this returns the fixed member-details title; in any other state
     * it returns that state's own text resource.
     */
    internal fun formSubtitle(connectionState: ConnectionState): String {
        return if(connectionState == ConnectionState.CONNECTED)
            Utils.getString(R.string.activity_details_conference_member_title)
        else
            Utils.getString(connectionState.text)
    }

    /**
     * All three conditions must hold: an admin viewing another member while connected gets true,
     * while the same admin viewing themselves or offline gets false.
     */
    private fun isAdministratorChangeAvailable(model: ConferenceMemberDetailsModel, connectionState: ConnectionState) =
            model.currentUserHasAdminPrivileges && !model.isCurrentUser && connectionState == ConnectionState.CONNECTED

    /**
     * Every interactor lookup below runs in sequence on bgDispatcher; callers replace
     * detailsModelAsync with the returned Deferred to force a fresh load.
     */
    internal fun createMemberDetailsAsync() = async(bgDispatcher + exceptionHandler) {
        val conferenceMember = interactor.getMember(agentID, conferenceID)
        val agentEntity = interactor.getAgent(agentID)
        val conferenceEntity = interactor.getConference(conferenceID)
        val currentUserModel = interactor.getCurrentUser()

        val isCurrentUser: Boolean
        val isInColleagues: Boolean
        val isReadyForCall: Boolean
        val hideInfo: Boolean
        val chatNormal: Boolean
        // Agents are matched by counterpartID, not by agentID.
        if(agentEntity.counterpartID == currentUserModel.agentEntity.counterpartID) {
            // Same counterpart as the current user: colleague data comes from the local store
            isCurrentUser = true
            isInColleagues = interactor.isColleagueLocal(agentID)
            isReadyForCall = isInColleagues && agentEntity.isReadyForCall()
            hideInfo = false
            chatNormal = true
        } else {
            isCurrentUser = false
            // A missing business contact counts as "not a contact": isInColleagues is false, info
            // is hidden and chatNormal is false.
            val businessContactEntity: BusinessContactEntity? = try {
                interactor.getBusinessContact(agentID)
            } catch (ex: EntityNotCreatedException) { null }

            isInColleagues = businessContactEntity != null
            // With no contact record the info defaults to hidden.
            hideInfo = businessContactEntity?.businessContactsHideMyInfo ?: true
            isReadyForCall = agentEntity.isReadyForCall()
            chatNormal = businessContactEntity?.chatState == BusinessContactChatState.NORMAL
        }

        val currentUserXMPPStatus = currentUserModel.xmppStatus
        val currentUserID = currentUserModel.id

        val hasActiveConferenceCall = interactor.hasActiveConferenceCall(conferenceID)

        val isVideoCallAvailable = agentEntity.isVideoCallAvailable()

        ConferenceMemberDetailsModel(
                conferenceMember, agentEntity, conferenceEntity,
                currentUserID, currentUserXMPPStatus,
                hasActiveConferenceCall, hideInfo,
                isInColleagues, isCurrentUser, isReadyForCall, isVideoCallAvailable, chatNormal)
    }

    private fun handleAgentUpdateEvent(agentID: String?) = launch(exceptionHandler) {
        // Updates about other agents are ignored; a match rebuilds the whole model because
        // contact, presence or pin changes may affect several fields.
        if(agentID != this@ConferenceDetailsMemberPresenter.agentID) return@launch
        detailsModelAsync = createMemberDetailsAsync()
        val model = detailsModelAsync.await()
        showMemberDetails(model)
        viewState.setMenuItems(model.getMenuItems(ActiveCallInfo.getCall(), connectionState == ConnectionState.CONNECTED))
    }

    /**
     * The intent's agent ID here is the new admin. The flags change in place on the cached model,
     * for example newAdminID equal to currentUserID makes the current user admin again, and this
     * member stays admin only if it has that same ID.
     */
    private fun handleAdministratorAssignedEvent(conferenceID: String?, newAdminID: String?) = launch(exceptionHandler) {
        if(conferenceID != this@ConferenceDetailsMemberPresenter.conferenceID) return@launch
        val model = detailsModelAsync.await()
        model.currentUserHasAdminPrivileges = newAdminID == model.currentUserID
        model.isAdmin = agentID == newAdminID
        viewState.setAdministratorChecked(model.isAdmin, true)
        viewState.setAdministratorChangeAvailable(isAdministratorChangeAvailable(model, connectionState))
        viewState.setMenuItems(model.getMenuItems(ActiveCallInfo.getCall(), connectionState == ConnectionState.CONNECTED))
    }

    private fun handleMembersRemovedEvent(conferenceID: String?, agentIDs: Array<String>?) = launch(exceptionHandler) {
        // A different conference or an empty ID list ends the handler without touching the view.
        if(conferenceID != this@ConferenceDetailsMemberPresenter.conferenceID ||
                agentIDs.isNullOrEmpty()) return@launch

        // If the current user was removed, the whole conference is left via navigateToChat;
        // otherwise the screen closes only if this member was removed.
        val currentUserID = onBackground { interactor.getCurrentUser() }.id
        if(agentIDs.contains(currentUserID)) {
            viewState.navigateToChat()
        } else {
            if (agentIDs.contains(agentID)) {
                viewState.showSnackMessage(Utils.getString(R.string.activity_details_conference_member_removed_from_conference))
                viewState.navigateBack()
            }
        }
    }

    /**
     * Unlike the coroutine handlers, this runs synchronously inside onReceive.
     */
    private fun handleAgentDeleteEvent(agentID: String?) {
        if (agentID == this@ConferenceDetailsMemberPresenter.agentID) {
            viewState.showSnackMessage(Utils.getString(R.string.activity_details_conference_member_agent_deleted))
            viewState.navigateBack()
        }
    }

    private fun handleConferenceClosedEvent(conferenceID: String?) {
        if(conferenceID == this@ConferenceDetailsMemberPresenter.conferenceID) {
            viewState.navigateToChat()
        }
    }

    private fun handleMemberLeftEvent(conferenceID: String?, agentID: String?) {
        if (conferenceID == this@ConferenceDetailsMemberPresenter.conferenceID &&
                agentID == this@ConferenceDetailsMemberPresenter.agentID) {
            viewState.showSnackMessage(Utils.getString(R.string.activity_details_conference_member_left_from_conference))
            viewState.navigateBack()
        }
    }

    private fun handleDepartmentUpdateEvent(departmentID: String?) = launch(exceptionHandler) {
        // The current model is awaited first so that the update is compared with this member's
        // department ID.
        val model = detailsModelAsync.await()
        if(model.departmentID == departmentID) {
            detailsModelAsync = createMemberDetailsAsync()
            showMemberDetails(detailsModelAsync.await())
        }
    }

    /**
     * A subject call changes hasActiveConferenceCall, so after the reload only the menu is
     * refreshed.
     */
    private fun handleConferenceSubjectCallEvent(conferenceID: String?) = launch(exceptionHandler) {
        if(conferenceID != this@ConferenceDetailsMemberPresenter.conferenceID) return@launch
        detailsModelAsync = createMemberDetailsAsync()
        viewState.setMenuItems(detailsModelAsync.await().getMenuItems(ActiveCallInfo.getCall(), connectionState == ConnectionState.CONNECTED))
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing action or a missing required extra drops the broadcast through an early
            // return from onReceive.
            val action = intent.action ?: return
            when(action) {
                "xmpp.action.conference.closed" -> {
                    val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                    handleConferenceClosedEvent(conferenceID)
                }

                "xmpp.action.conference.subject_call" -> {
                    val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                    handleConferenceSubjectCallEvent(conferenceID)
                    return
                }

                "xmpp.action.message.agent.update", "xmpp.action.business.contact.hide",
                "xmpp.action.presence.agent", "xmpp.action.business.contact.add",
                "xmpp.action.business.contact.accept", "xmpp.action.business.contact.cancel",
                "xmpp.action.business.contact.removed.by.other.side",
                "xmpp.action.pin.colleague.on", "xmpp.action.pin.colleague.off" -> {
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentUpdateEvent(agentID)
                }

                "xmpp.action.message.agent.delete" -> {
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentDeleteEvent(agentID)
                }

                "xmpp.action.conference.exit" -> {
                    val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    handleMemberLeftEvent(conferenceID, agentID)
                }

                "xmpp.action.conference.remove.members" -> {
                    val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                    // Removed member IDs arrive as a string array; the handler checks it for both
                    // the current user and this member.
                    val removedAgentIDs = intent.getStringArrayExtra("key_agent_ids") ?: return
                    handleMembersRemovedEvent(conferenceID, removedAgentIDs)
                }

                "xmpp.action.conference.permission" -> {
                    val conferenceID = intent.getStringExtra("key_conference_id") ?: return
                    val administratorID = intent.getStringExtra("key_agent_id") ?: return
                    handleAdministratorAssignedEvent(conferenceID, administratorID)
                }

                "xmpp.action.department.update" -> {
                    val departmentID = intent.getStringExtra("key_department_id") ?: return
                    handleDepartmentUpdateEvent(departmentID)
                }
            }
        }
    }
}
