/*
 * Runs a contact's details screen. A ContactDetailsModel is built in the background and its fields
 * and the options menu are pushed to the view. The model lives in detailsModelAsync, which is
 * started at construction. It is replaced on reconnect, on later attaches and on broadcasts about
 * this agent, its counterpart or its department. Every reader awaits whichever deferred is stored
 * at that moment. While a view is attached the presenter listens to broadcasts and to
 * ActiveCallInfo, and detaching undoes both.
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
import com.fenteno.web.domain.interactors.contactdetails.IContactDetailsInteractor
import com.fenteno.web.domain.new_arch.enums.BusinessContactState
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.details.models.ContactDetailsModel
import com.fenteno.web.ui.details.views.ContactDetailsView
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * agentID is compared with the ids carried by broadcasts. isColleague chooses how the model is
 * built and is passed on to the menu builder.
 */
class ContactDetailsPresenter(
        private val agentID: String,
        private val isColleague: Boolean
) : BaseDetailsPresenter<ContactDetailsView, ContactDetailsModel>(), ActiveCallInfo.OnChangeListener {

    @Inject
    lateinit var interactor: IContactDetailsInteractor

    /**
     * Each action is sent to one handler. A null action or a missing id extra makes onReceive
     * return with no effect.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action ?: return) {
                "xmpp.action.message.agent.delete", "xmpp.action.pin.colleague.off", "xmpp.action.business.contact.removed.by.current.user" -> {
                    val id = intent.getStringExtra("key_agent_id") ?: return
                    if (agentID == id) {
                        // Navigation happens only when the removed or unpinned agent is the one
                        // shown here. Ids of other agents are ignored.
                        viewState.navigateToMain()
                    }
                }
                "xmpp.action.message.agent.update", "xmpp.action.presence.agent", "xmpp.action.pin.colleague.on" -> {
                    val id = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentUpdateEvent(id)
                }
                "xmpp.action.message.counterpart.update" -> {
                    val id = intent.getStringExtra("key_counterpart_id") ?: return
                    handleCounterpartUpdateEvent(id)
                }
                "xmpp.action.department.update" -> {
                    val id = intent.getStringExtra("key_department_id") ?: return
                    handleDepartmentUpdateEvent(id)
                }
                "xmpp.action.presence.user" -> handlePresenceUserEvent()
            }
        }
    }

    private val broadcastFilter = IntentFilter().apply {
        addAction("xmpp.action.message.agent.delete")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.department.update")
        addAction("xmpp.action.connection_state")
        addAction("xmpp.action.pin.colleague.off")
        addAction("xmpp.action.pin.colleague.on")
        addAction("xmpp.action.presence.agent")
        addAction("xmpp.action.presence.user")
        addAction("xmpp.action.business.contact.removed.by.current.user")
    }

    /**
     * Injection has to come first because the model coroutine calls interactor. The deferred
     * starts loading at once, so the first attach only needs to await it.
     */
    init {
        BaseApp.component.inject(this)
        detailsModelAsync = createContactDetailsModelAsync()
    }

    override fun attachView(view: ContactDetailsView) {
        super.attachView(view)
        // Registration happens here and unregistration in detachView, so the receiver and the
        // listener live only as long as a view is attached.
        registerReceiver(broadcastReceiver, broadcastFilter)
        ActiveCallInfo.subscribeToChanges(this)
    }

    override fun detachView(view: ContactDetailsView) {
        unregisterReceiver(broadcastReceiver)
        ActiveCallInfo.unsubscribeFromChanges(this)
        super.detachView(view)
    }

    /**
     * Only CONNECTED rebuilds and redisplays the model, which refreshes data that may be stale
     * after an outage. The subtitle and the menu are updated for every state.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        if (connectionState == ConnectionState.CONNECTED) {
            detailsModelAsync = createContactDetailsModelAsync()
            detailsModelAsync.await()
            showContactDetails(detailsModelAsync.await())
        }
        viewState.setSubtitle(formSubtitle(connectionState))
        updateMenuItems()
    }

    /**
     * The menu depends on ActiveCallInfo.getCall(), so any call change refreshes it, including a
     * null call.
     */
    override fun onChanged(call: Call?) {
        launch(exceptionHandler) {
            updateMenuItems()
        }
    }

    override suspend fun firstAttach() = Unit

    /**
     * On the first attach the deferred started in init is reused. Every later attach builds a
     * fresh model first.
     */
    override suspend fun attach() {
        if (!firstAttach) {
            detailsModelAsync = createContactDetailsModelAsync()
        }

        val detailsModel = detailsModelAsync.await()

        showContactDetails(detailsModel)
        updateMenuItems()
    }

    /**
     * A click while a call is already running is ignored.
     */
    fun handleCallClick(isVideoCall: Boolean) {
        if (!CallController.isRunning()) {
            viewState.startCall(agentID, CallDirection.OUTGOING, true, isVideoCall)
        }
    }

    /**
     * The call is ended by broadcasting CallController's finish action intent.
     */
    fun handleFinishCallClick(context: Context) {
        context.sendBroadcast(Intent(CallController.getCallActionIntent(context, CallController.ActionType.finish)))
    }

    fun handleGoToCallClick() {
        if (CallController.isRunning()) {
            viewState.openCallScreen()
        }
    }

    /**
     * The progress bar is shown, then the removal runs through onBackground. No result is handled
     * here.
     */
    fun handleRemoveContactClick() = launch(exceptionHandler) {
        viewState.showProgressBar(true)
        onBackground {
            interactor.removeContact(agentID)
        }
    }

    private fun handlePresenceUserEvent() = launch(exceptionHandler) {
        updateMenuItems()
    }

    /**
     * Nothing reloads unless the update names the department currently shown. For example, an
     * update for "D2" while the model holds "D1" returns at once. After a reload only the
     * department views change.
     */
    private fun handleDepartmentUpdateEvent(departmentID: String) = launch(exceptionHandler) {
        val currentModel = detailsModelAsync.await()
        if (departmentID != currentModel.departmentID)
            return@launch

        detailsModelAsync = createContactDetailsModelAsync()
        val newModel = detailsModelAsync.await()

        viewState.showDepartment(newModel.departmentID != null && newModel.departmentName.isNotNullOrEmpty())
        newModel.departmentName?.let { viewState.setDepartment(it) }
    }

    /**
     * This follows the department pattern. A match reloads the model but refreshes only the
     * counterpart name, region and local time.
     */
    private fun handleCounterpartUpdateEvent(counterpartID: String) = launch(exceptionHandler) {
        val currentModel = detailsModelAsync.await()
        if (counterpartID != currentModel.counterpartID)
            return@launch


        detailsModelAsync = createContactDetailsModelAsync()
        val newModel = detailsModelAsync.await()

        viewState.setCounterpart(newModel.counterpartName)
        viewState.showRegion(newModel.counterpartNameOfRegion.isNotNullOrEmpty())
        newModel.counterpartNameOfRegion?.let { viewState.setRegion(it) }
        viewState.setLocalTime(newModel.localTime)
    }

    /**
     * The id is checked before any await, and a match reloads the model and redraws the whole
     * screen.
     */
    private fun handleAgentUpdateEvent(id: String) = launch(exceptionHandler) {
        if (id != agentID)
            return@launch

        detailsModelAsync = createContactDetailsModelAsync()
        val newModel = detailsModelAsync.await()

        showContactDetails(newModel)
        updateMenuItems()
    }

    /**
     * The current model is awaited and the user's xmppStatus is read off the main thread. The menu
     * is then built from that status, isColleague, whether the connection is CONNECTED, and the
     * active call.
     */
    private suspend fun updateMenuItems() {
        viewState.setMenuItems(
                detailsModelAsync.await()
                        .getOptionsMenuItems(
                                onBackground { interactor.getCurrentUser().xmppStatus }
                                , isColleague
                                , connectionState == ConnectionState.CONNECTED
                                , ActiveCallInfo.getCall())
        )
    }

    /**
     * Fields with no text are hidden rather than shown empty.
     */
    private fun showContactDetails(model: ContactDetailsModel) {
        viewState.setTitle(model.fullName)
        viewState.setSubtitle(formSubtitle(connectionState))
        viewState.setAvatar(agentID, model.avatarSmall, model.fullName)

        viewState.showPost(model.post.isNotEmpty())
        viewState.setPost(model.post)

        // The department row needs both an id and a non-empty name.
        viewState.showDepartment(model.departmentID != null && model.departmentName.isNotNullOrEmpty())
        model.departmentName?.let { viewState.setDepartment(it) }

        // When hideInfo is set, email, phone and birthday are hidden whatever they contain.
        if (model.hideInfo) {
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

        viewState.setCounterpart(model.counterpartName)
        viewState.showRegion(model.counterpartNameOfRegion.isNotNullOrEmpty())
        model.counterpartNameOfRegion?.let { viewState.setRegion(it) }
        viewState.setLocalTime(model.localTime)
    }


    /**
     * A CONNECTED state shows the fixed details title. Any other state shows its own text
     * resource.
     */
    private fun formSubtitle(connectionState: ConnectionState) =
            if (connectionState == ConnectionState.CONNECTED)
                Utils.getString(R.string.activity_details_title)
            else
                Utils.getString(connectionState.text)

    /**
     * Runs on bgDispatcher, with one branch for business contacts and one for colleagues.
     */
    private fun createContactDetailsModelAsync(): Deferred<ContactDetailsModel> = async(bgDispatcher + exceptionHandler) {
        if (!isColleague) {
            // EntityNotCreatedException means no business contact exists. Other exceptions are not
            // caught here.
            val businessContactEntity = try {
                interactor.getBusinessContact(agentID)
            } catch (e: EntityNotCreatedException) {
                null
            }
            // Without a business contact the plain agent data is loaded instead
            val agent = businessContactEntity?.agentEntity ?: interactor.getAgent(agentID)

            // The second argument says whether a business contact exists. The third is true when
            // there is none or its hideMyInfo is not false. The fourth requires a NORMAL chat or
            // removal by the other side. For example, with no business contact the values are
            // false, true, false, false, and false.
            ContactDetailsModel(
                    agent,
                    businessContactEntity != null,
                    businessContactEntity?.businessContactsHideMyInfo != false,
                    businessContactEntity?.chatState == BusinessContactChatState.NORMAL
                            || businessContactEntity?.myState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE,
                    agent.isReadyForCall() && businessContactEntity?.chatState == BusinessContactChatState.NORMAL,
                    agent.isVideoCallAvailable())
        } else {
            val agentEntity = interactor.getAgent(agentID)
            // Colleagues never hide their info. The fourth argument is true when the agent's
            // department differs from the current user's department.
            ContactDetailsModel(
                    agentEntity,
                    interactor.isColleagueLocal(agentID),
                    false,
                    agentEntity.departmentID != interactor.getCurrentUser().agentEntity.departmentID,
                    agentEntity.isReadyForCall(),
                    agentEntity.isVideoCallAvailable())
        }
    }
}
