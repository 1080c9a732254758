/*
 * Loads and shows one client agent's details within one support line, both fixed by the
 * constructor IDs. The model is built on a background dispatcher and kept as a Deferred in
 * detailsModelAsync, which attach, connection changes, call changes and broadcast handlers await
 * before pushing fields and menu items to the view state. While a view is attached, the presenter
 * listens to active-call changes and a fixed set of xmpp broadcasts. Events about this agent,
 * support line, counterpart or department replace the deferred with a new one and redraw, and
 * deleting the agent or support line returns to the main screen.
 */
package com.fenteno.web.ui.details.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.sip.ActiveCallInfo
import com.fenteno.web.data.sip.Call
import com.fenteno.web.data.sip.CallType
import com.fenteno.web.domain.interactors.clientdetails.IClientDetailsInteractor
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.details.models.ClientDetailsModel
import com.fenteno.web.ui.details.views.ClientDetailsView
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import moxy.InjectViewState

/**
 * A Presenter to show a client agent's details.
 *
 * @see [ClientDetailsView]
 */
@InjectViewState
class ClientDetailsPresenter(private val agentID: String, private val supportLineID: String)
    : BaseDetailsPresenter<ClientDetailsView, ClientDetailsModel>(), ActiveCallInfo.OnChangeListener {

    @Inject
    lateinit var interactor: IClientDetailsInteractor

    /**
     * Registered in attachView together with broadcastReceiver, so these actions are heard only
     * while a view is attached.
     */
    private val broadcastFilter = IntentFilter().apply {
        addAction("xmpp.action.message.agent.delete")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.message.support_line.provided.client.delete")
        addAction("xmpp.action.message.client.user.favorite.toggle")
        addAction("xmpp.action.message.client.user.add.from_cloud")
        addAction("xmpp.action.department.update")
        addAction("xmpp.action.connection_state")
        addAction("xmpp.action.presence.agent")
        addAction("xmpp.action.presence.user")
        addAction("xmpp.action.its.info.update")
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent that lacks the string extra its branch needs is dropped by the ?: return
            // before any handler runs.
            when (intent.action) {
                "xmpp.action.presence.agent",
                "xmpp.action.message.agent.update" -> {
                    // The agent ID is not compared here; handleAgentUpdateEvent ignores IDs other
                    // than this presenter's.
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentUpdateEvent(agentID)
                }
                "xmpp.action.message.client.user.favorite.toggle",
                "xmpp.action.message.client.user.add.from_cloud" -> {
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    // Both extras are required; if either is missing, the favorite or cloud-add
                    // event is dropped.
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    handleClientStateUpdateEvent(agentID, supportLineID)
                }
                "xmpp.action.presence.user" -> {
                    // A user presence change can only affect menu items, so no extra is read.
                    handlePresenceUserEvent()
                }
                "xmpp.action.its.info.update",
                "xmpp.action.message.counterpart.update" -> {
                    // Both actions carry a counterpart ID, which the handler compares with the
                    // model's counterpart and partner owner.
                    val counterpartID = intent.getStringExtra("key_counterpart_id") ?: return
                    handleCounterpartUpdateEvent(counterpartID)
                }
                "xmpp.action.department.update" -> {
                    val departmentID = intent.getStringExtra("key_department_id") ?: return
                    handleDepartmentUpdateEvent(departmentID)
                }
                "xmpp.action.message.support_line.provided.client.delete" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    // The qualified this is needed because the local supportLineID shadows the
                    // presenter's property; only deleting the shown support line leaves the
                    // screen.
                    if (supportLineID == this@ClientDetailsPresenter.supportLineID) {
                        viewState.navigateToMainScreen()
                    }
                }
                "xmpp.action.message.agent.delete" -> {
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    // Same shadowing as above: only deleting the shown agent leaves the screen.
                    if (agentID == this@ClientDetailsPresenter.agentID) {
                        viewState.navigateToMainScreen()
                    }
                }
            }
        }

    }


    init {
        // Injection must come first, because the deferred built next calls interactor from its
        // coroutine.
        BaseApp.component.inject(this)
        // The deferred is created at construction, so loading starts before any view attaches, and
        // the first attach awaits this result.
        detailsModelAsync = createClientModelAsync()
    }


    /**
     * Registers [onChange][ActiveCallInfo.OnChangeListener.onChanged] and
     * [onReceive][BroadcastReceiver.onReceive] callbacks.
     */
    override fun attachView(view: ClientDetailsView) {
        super.attachView(view)
        // Subscriptions are added after super.attachView and removed before super.detachView, so
        // they exist only while a view is attached.
        ActiveCallInfo.subscribeToChanges(this)
        registerReceiver(broadcastReceiver, broadcastFilter)
    }

    /**
     * Unregisters [onChange][ActiveCallInfo.OnChangeListener.onChanged] and
     * [onReceive][BroadcastReceiver.onReceive] callbacks.
     */
    override fun detachView(view: ClientDetailsView) {
        ActiveCallInfo.unsubscribeFromChanges(this)
        unregisterReceiver(broadcastReceiver)
        super.detachView(view)
    }


    /**
     * No extra work on first attach: the model has been loading since init, and attach awaits it.
     */
    override suspend fun firstAttach() {

    }

    override suspend fun attach() {
        // Later attaches rebuild the model, so changes made while detached are shown; the first
        // attach reuses the deferred from init.
        if (!firstAttach) {
            detailsModelAsync = createClientModelAsync()
        }

        val client = detailsModelAsync.await()

        showClientDetails(client)

        // Called only after the awaited model has been shown, so the transition resumes with the
        // details already set.
        viewState.resumePostponedTransition()
        val isConnected = connectionState == ConnectionState.CONNECTED
        val currentCall = ActiveCallInfo.getCall()
        // getMenuItems combines connection state, the active call and the current user's
        // xmppStatus, which is read inside onBackground.
        viewState.setMenuItems(client.getMenuItems(isConnected, currentCall,
            onBackground { interactor.getCurrentUser().xmppStatus }))
    }

    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
        // Only a reconnect rebuilds and redraws the model; for other states the existing model is
        // kept and only the menu and subtitle change.
        if (connectionState == ConnectionState.CONNECTED) {
            detailsModelAsync = createClientModelAsync()
            showClientDetails(detailsModelAsync.await())
        }

        // After the CONNECTED branch this awaits the deferred that was just completed, so nothing
        // is loaded twice.
        val model = detailsModelAsync.await()
        val isConnected = connectionState == ConnectionState.CONNECTED
        val currentCall = ActiveCallInfo.getCall()
        viewState.setMenuItems(model.getMenuItems(isConnected, currentCall,
            onBackground { interactor.getCurrentUser().xmppStatus }))
        // formSubtitle receives the new state passed in; for example, a non-CONNECTED state shows
        // its own text with menu items built for isConnected false.
        viewState.setSubtitle(formSubtitle(connectionState))
    }

    override fun onChanged(call: Call?) {
        launch(exceptionHandler) {
            val model = detailsModelAsync.await()
            val isConnected = connectionState == ConnectionState.CONNECTED
            // The changed call comes in as a parameter, so it is used in place of
            // ActiveCallInfo.getCall().
            viewState.setMenuItems(model.getMenuItems(isConnected, call,
                onBackground { interactor.getCurrentUser().xmppStatus }))
        }
    }


    fun handleToggleFavoriteState() = launch(bgDispatcher + exceptionHandler) {
        // Nothing is redrawn here; menu items refresh when a favorite toggle broadcast for this
        // agent and support line arrives.
        interactor.toggleFavoriteState(agentID, supportLineID)
    }

    fun handleCallClick(withVideo: Boolean) {
        // An outgoing SPEC call is started only when no call is running; otherwise the click does
        // nothing.
        if (!CallController.isRunning()) {
            viewState.startCall(CallType.SPEC, CallDirection.OUTGOING, supportLineID, agentID, true, withVideo)
        }
    }

    fun handleGoToCallClick() {
        // Opens the call screen only while a call is running.
        if (CallController.isRunning()) {
            viewState.openCallScreen()
        }
    }

    fun handleFinishCallClick(context: Context) {
        // Ends the call by broadcasting the controller's finish action intent; this path makes no
        // isRunning check.
        context.sendBroadcast(Intent(
            CallController.getCallActionIntent(context, CallController.ActionType.finish)))
    }

    fun handleOpenFilesScreenClick() {
        viewState.openFilesScreen(agentID, supportLineID)
    }

    fun handleOpenMutualConferencesScreenClick() {
        viewState.openMutualConferencesScreen(agentID)
    }

    fun handleOpenTicketsScreen() {
        viewState.openClientTicketsScreen(agentID, supportLineID)
    }

    /**
     * Pushes every model field to the view state; it is called again each time the model is
     * rebuilt.
     */
    private fun showClientDetails(model: ClientDetailsModel) {
        viewState.setTitle(model.fullName)
        viewState.setSubtitle(formSubtitle(connectionState))
        viewState.setAvatar(agentID, model.avatarSmall, model.fullName)
        viewState.setPost(model.post)
        viewState.setDepartment(model.departmentName)
        viewState.setEmail(model.email)
        viewState.setPhone(model.phone)
        // A null birthday becomes an empty string; otherwise it is formatted as day.month.year.
        viewState.setBirthday(model.birthday?.toString("dd.MM.yyyy") ?: "")
        viewState.setAccount(model.login)
        // The responsible block is shown only for a non-empty list, but the list is set in either
        // case.
        viewState.showResponsible(model.responsiblePersons.isNotEmpty())
        viewState.setResponsiblePersons(model.responsiblePersons)
        viewState.setCounterpart(model.counterpartName)
        viewState.setRegion(model.counterpartNameOfRegion)
        viewState.setLocalTime(model.localTime)
        viewState.setPartner(model.partnerCounterpartName)
        viewState.setProductNumber(model.productNumber)
        viewState.setItsInfo(model.itsInfo)
        val hasParameters = model.parameters.isNotEmpty()
        // Parameter titles are aligned when any counterpart-side field has text; for example, only
        // itsInfo set gives true. productNumber is nullable, so it uses isNotNullOrEmpty.
        val shouldAlignParameterTitles =
            model.counterpartName.isNotEmpty() || model.localTime.isNotEmpty()
                    || model.partnerCounterpartName.isNotEmpty()
                    || model.productNumber.isNotNullOrEmpty() || model.itsInfo.isNotEmpty()
        viewState.showParameters(hasParameters, shouldAlignParameterTitles)
        viewState.setParameters(model.parameters)
    }


    /**
     * CONNECTED shows the fixed details title; any other state shows its own text resource.
     */
    private fun formSubtitle(connectionState: ConnectionState): String =
        if (connectionState == ConnectionState.CONNECTED) Utils.getString(R.string.activity_details_title)
        else Utils.getString(connectionState.text)


    /**
     * Loads run one after another on bgDispatcher: the agent comes first, because the counterpart,
     * responsibles and partner owner name are looked up by its IDs. A null counterpart makes the
     * deferred fail through !!, and each await rethrows that failure.
     */
    private fun createClientModelAsync(): Deferred<ClientDetailsModel> {
        return async(bgDispatcher) {
            val agent = interactor.getAgent(agentID)
            val counterpart = interactor.getCounterpart(agent.counterpartID)!!
            val responsibles = interactor.getResponsiblePersons(agent.counterpartID,
                counterpart.responsibleIDs)
            val partnerOwnerName = interactor.getClientPartnerOwnerName(agent.partnerOwnerID)
            val isLocal = interactor.isClientUserLocal(agentID, supportLineID)
            val isFavorite = interactor.isClientUserFavorite(agentID, supportLineID)
            ClientDetailsModel(agent, counterpart, responsibles, partnerOwnerName, isLocal, isFavorite)
        }
    }


    private fun handleAgentUpdateEvent(agentID: String) = launch(exceptionHandler) {
        // Updates for other agents are ignored.
        if (agentID != this@ClientDetailsPresenter.agentID) {
            return@launch
        }

        // The field is replaced before awaiting, so handlers that await detailsModelAsync later
        // get the new model.
        detailsModelAsync = createClientModelAsync()
        val model = detailsModelAsync.await()
        showClientDetails(model)

        val isConnected = connectionState == ConnectionState.CONNECTED
        val currentCall = ActiveCallInfo.getCall()
        viewState.setMenuItems(model.getMenuItems(isConnected, currentCall,
            onBackground { interactor.getCurrentUser().xmppStatus }))
    }

    private fun handleCounterpartUpdateEvent(counterpartID: String) = launch(exceptionHandler) {
        val model = detailsModelAsync.await()
        // The partner owner is checked too, because the model shows the partner counterpart name;
        // an update to either ID triggers a rebuild.
        if (model.counterpartID == counterpartID || model.partnerOwnerID == counterpartID) {
            detailsModelAsync = createClientModelAsync()
            showClientDetails(detailsModelAsync.await())
        }
    }

    private fun handleClientStateUpdateEvent(agentID: String, supportLineID: String) = launch(exceptionHandler) {
        // Both IDs must match, since favorite and local state belong to an agent within one
        // support line.
        if (agentID != this@ClientDetailsPresenter.agentID || supportLineID != this@ClientDetailsPresenter.supportLineID) {
            return@launch
        }

        // Only menu items are refreshed after the rebuild; the other shown fields are left as they
        // were.
        detailsModelAsync = createClientModelAsync()
        val model = detailsModelAsync.await()

        val isConnected = connectionState == ConnectionState.CONNECTED
        val currentCall = ActiveCallInfo.getCall()
        viewState.setMenuItems(model.getMenuItems(isConnected, currentCall,
            onBackground { interactor.getCurrentUser().xmppStatus }))
    }

    private fun handleDepartmentUpdateEvent(departmentID: String) = launch(exceptionHandler) {
        val model = detailsModelAsync.await()
        // The model is rebuilt only when the updated department is the one shown.
        if (model.departmentID == departmentID) {
            detailsModelAsync = createClientModelAsync()
            showClientDetails(detailsModelAsync.await())
        }
    }

    /**
     * The model is not rebuilt; only menu items are recomputed with the latest xmppStatus and
     * active call.
     */
    private fun handlePresenceUserEvent() = launch(exceptionHandler) {
        val model = detailsModelAsync.await()
        val isConnected = connectionState == ConnectionState.CONNECTED
        val currentCall = ActiveCallInfo.getCall()
        viewState.setMenuItems(model.getMenuItems(isConnected, currentCall,
            onBackground { interactor.getCurrentUser().xmppStatus }))
    }

}
