/*
 * Presents the details of one received support line. It loads a details model in the background,
 * renders it into the view state, and reloads it on connection and broadcast events. The model
 * lives in detailsModelAsync, a Deferred that init starts. Attach, the reconnect path and most
 * broadcast handlers replace it before awaiting, so each reader sees the latest load they asked
 * for. The broadcast receiver goes to registerReceiver on attachView and to unregisterReceiver on
 * detachView. Click handlers start or finish calls through the interactor and CallController,
 * remove the line, or open related screens.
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
import com.fenteno.web.domain.interactors.receivedlinedetails.IReceivedSupportLineDetailsInteractor
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.details.models.ReceivedSupportLineDetailsModel
import com.fenteno.web.ui.details.views.ReceivedSupportLineDetailsView
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ReceivedSupportLineDetailsPresenter(
        private val supportLineID: String
) : BaseDetailsPresenter<ReceivedSupportLineDetailsView, ReceivedSupportLineDetailsModel>() {
    /**
     * Filled by BaseApp.component.inject in init. As a lateinit property, reading it before then
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var interactor: IReceivedSupportLineDetailsInteractor

    /**
     * Lists every action the receiver below handles, and each one has a branch in onReceive.
     */
    private val broadcastFilter = IntentFilter().apply {
        addAction("xmpp.action.message.agent.delete")
        addAction("xmpp.action.message.agent.update")
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.message.support_line.received.update")
        addAction("xmpp.action.message.support_line.received.subscription.update")
        addAction("xmpp.action.its.info.update")
        addAction("xmpp.action.message.support_line.received.delete")
        addAction("xmpp.action.presence.user")
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing action returns early, and so does each branch whose id extra is absent.
            // Counterpart updates and ITS info updates share one handler and one extra key, and so
            // do the two support line update actions.
            when(intent.action ?: return) {
                "xmpp.action.presence.user" -> handleUserUpdateEvent()

                "xmpp.action.message.counterpart.update",
                "xmpp.action.its.info.update" -> handleCounterpartUpdateEvent(intent.getStringExtra("key_counterpart_id") ?: return)

                "xmpp.action.message.agent.update" -> handleAgentUpdateEvent(intent.getStringExtra("key_agent_id") ?: return)

                "xmpp.action.message.agent.delete" -> handleAgentDeleteEvent(intent.getStringExtra("key_agent_id") ?: return)

                "xmpp.action.message.support_line.received.update",
                "xmpp.action.message.support_line.received.subscription.update" -> handleSupportLineUpdateEvent(intent.getStringExtra("key_support_line_id") ?: return)

                "xmpp.action.message.support_line.received.delete" -> handleSupportLineDeleteEvent(intent.getStringExtra("key_support_line_id") ?: return)
            }
        }
    }

    init {
        // Injection must come first because the load started on the next line reads interactor.
        BaseApp.component.inject(this)
        // The load starts at construction, so the first attach only awaits a Deferred that may
        // already be done.
        detailsModelAsync = createSupportLineDetailsModelAsync()
    }

    override fun attachView(view: ReceivedSupportLineDetailsView) {
        super.attachView(view)
        registerReceiver(broadcastReceiver, broadcastFilter)
    }

    override fun detachView(view: ReceivedSupportLineDetailsView) {
        unregisterReceiver(broadcastReceiver)
        super.detachView(view)
    }

    override suspend fun firstAttach() {}

    override suspend fun attach() {
        // The first attach reuses the Deferred from init. Later attaches start a fresh load, so
        // the view shows current data when it returns.
        if(!firstAttach) {
            detailsModelAsync = createSupportLineDetailsModelAsync()
        }
        val model = detailsModelAsync.await()
        showSupportLineDetails(model)
        // The menu depends on both the connection state and the active call, so it is rebuilt
        // after the load.
        viewState.setMenuItems(model.getMenuItems(connectionState == ConnectionState.CONNECTED, ActiveCallInfo.getCall()))
    }

    override fun onConnectionChanged(connectionState: ConnectionState): Job = launch(exceptionHandler) {
        viewState.setSubtitle(formSubtitle(connectionState))
        // Reload the details once the connection is back
        if(connectionState == ConnectionState.CONNECTED) {
            detailsModelAsync = createSupportLineDetailsModelAsync()
            detailsModelAsync.await()
        }
        // For any state other than CONNECTED, no reload happens and the last loaded model is
        // reused. The connectionState here is the parameter, not the presenter's field.
        val model = detailsModelAsync.await()
        viewState.setMenuItems(model.getMenuItems(connectionState == ConnectionState.CONNECTED, ActiveCallInfo.getCall()))
    }

    fun handleCallClick() = launch(exceptionHandler) {
        // No new call is started while one is already running.
        if (!CallController.isRunning()) {
            onBackground {
                interactor.startReceivedSupportLineCall(supportLineID)
            }
        }
    }

    fun handleGoToCallClick() {
        // Opens the call screen only while a call is running; otherwise the click is ignored.
        if (CallController.isRunning()) viewState.onOpenCallScreen()
    }

    fun handleFinishCallClick(context: Context) {
        context.sendBroadcast(Intent(CallController.getCallActionIntent(context, CallController.ActionType.finish)))
    }

    fun handleRemoveSupportLine() = launch(exceptionHandler) {
        viewState.showProgressBar(true)
        // navigateToMain runs only after the removal returns. If the removal throws, the coroutine
        // stops there, exceptionHandler receives the exception and the progress bar stays shown.
        onBackground { interactor.removeReceivedSupportLine(supportLineID) }
        viewState.navigateToMain()
    }

    fun handleFilesClick() = viewState.openFilesScreen(supportLineID)

    fun handleTicketsClick() = viewState.openTicketsScreen(supportLineID)

    fun handleMoreClick() = launch(exceptionHandler) {
        // Waits for the current load, and does nothing when the model has no web link.
        detailsModelAsync.await().webLink?.let { viewState.openWebMore(it) }
    }

    /**
     * Loads the line, the current user, that user's counterpart and the counterpart's responsible
     * persons, in that order, each step using ids from the one before. A null from any of the
     * first three throws NullPointerException, so the Deferred fails and every await on it
     * rethrows.
     */
    private fun createSupportLineDetailsModelAsync(): Deferred<ReceivedSupportLineDetailsModel> = async(bgDispatcher + exceptionHandler) {
        val supportLine = interactor.getReceivedSupportLine(supportLineID)!!
        val user = interactor.getCurrentUserEntity()!!
        val counterpart = interactor.getCounterpart(user.agentEntity.counterpartID)!!
        val responsiblePersons = interactor.getResponsiblePersons(counterpart.id, counterpart.responsibleIDs)
        ReceivedSupportLineDetailsModel(supportLine, counterpart, user.xmppStatus, responsiblePersons)
    }

    private fun showSupportLineDetails(model: ReceivedSupportLineDetailsModel) {
        viewState.setTitle(model.name)
        viewState.setSubtitle(formSubtitle(connectionState))
        viewState.setAvatar(supportLineID, model.avatarSmall, model.name)

        // The base info block appears when a description or a web link exists. The more link
        // appears only when there is a web link.
        viewState.showBaseInfoContainer(isNotNullOrEmpty(model.description) || isNotNullOrEmpty(model.webLink))
        viewState.setDescription(model.description)
        viewState.showMoreLink(isNotNullOrEmpty(model.webLink))

        viewState.setLineAvailability(model.expirationDate?.toString("dd.MM.yyyy"))
        // A non-null second line schedule switches to the two-line layout. For example, with
        // secondLineSchedule set, both lines and the two-line header show; with null, only the
        // first line shows.
        val twoLines = model.secondLineSchedule != null
        viewState.setSupportedCounterpartsHeader(twoLines)
        viewState.showFirstLine(true)
        viewState.showSecondLine(twoLines)
        viewState.setFirstLineSchedule(model.firstLineSchedule, twoLines)
        model.secondLineSchedule?.let { viewState.setSecondLineSchedule(it) }

        // ITS info and product number each need itsInfoAvailable plus a non-empty value. The
        // parameters block shows if custom parameters are available or either of these shows.
        // Values are set even when their rows are hidden.
        val showItsInfo = model.itsInfoAvailable && model.itsInfo.isNotEmpty()
        viewState.showItsInfoParameter(showItsInfo)
        val showProductNumber = model.itsInfoAvailable && model.productNumber.isNotEmpty()
        viewState.showProductNumberParameter(showProductNumber)
        viewState.showParameters(model.parametersAvailable || showItsInfo || showProductNumber)
        viewState.setItsInfoParameter(model.itsInfo)
        viewState.setProductNumberParameter(model.productNumber)
        viewState.setCustomParameters(model.parameters)

        // Imported lines show responsible persons only when the first line is available
        if (!model.isImported || (model.isImported && model.canFirstLine)) {
            // An empty list hides the section instead of showing an empty one.
            if (model.responsiblePersons.isEmpty()) viewState.showResponsible(false)
            else {
                viewState.setResponsiblePersons(model.responsiblePersons)
                viewState.showResponsible(true)
            }
        } else viewState.showResponsible(false)
    }

    private fun formSubtitle(state: ConnectionState) =
            if (state == ConnectionState.CONNECTED) Utils.getString(R.string.activity_details_title)
            else Utils.getString(state.text)

    private fun handleAgentDeleteEvent(agentID: String) = launch(exceptionHandler) {
        val model = detailsModelAsync.await()
        // Edits the cached model's list in place instead of reloading, then applies the same
        // visibility rule as showSupportLineDetails. An unknown agent id leaves the list
        // unchanged, but the section is still refreshed.
        val deleted = model.responsiblePersons.find { it.id == agentID }
        deleted?.let { model.responsiblePersons.remove(it) }
        if (!model.isImported || (model.isImported && model.canFirstLine)) {
            if (model.responsiblePersons.isEmpty()) viewState.showResponsible(false)
            else {
                viewState.setResponsiblePersons(model.responsiblePersons)
                viewState.showResponsible(true)
            }
        } else viewState.showResponsible(false)
    }

    private fun handleAgentUpdateEvent(agentID: String) = launch(exceptionHandler) {
        // Reloads only when the updated agent is one of this line's responsible persons. Menu
        // items are not rebuilt on this path.
        if (detailsModelAsync.await().responsiblePersons.find { it.id == agentID } != null) {
            detailsModelAsync = createSupportLineDetailsModelAsync()
            val model = detailsModelAsync.await()
            showSupportLineDetails(model)
        }
    }

    private fun handleCounterpartUpdateEvent(counterpartID: String) = launch(exceptionHandler) {
        // The counterpart id is not compared with the shown counterpart, so any counterpart or ITS
        // info update triggers a full reload.
        detailsModelAsync = createSupportLineDetailsModelAsync()
        val model = detailsModelAsync.await()
        showSupportLineDetails(model)
    }

    private fun handleUserUpdateEvent() = launch(exceptionHandler) {
        detailsModelAsync = createSupportLineDetailsModelAsync()
        val model = detailsModelAsync.await()
        showSupportLineDetails(model)
        // The reload picks up the current user's xmppStatus, and the menu is rebuilt along with
        // the details.
        viewState.setMenuItems(model.getMenuItems(connectionState == ConnectionState.CONNECTED, ActiveCallInfo.getCall()))
    }

    private fun handleSupportLineUpdateEvent(updatedSupportLineID: String) = launch(exceptionHandler) {
        // Updates for other support lines are ignored.
        if(updatedSupportLineID == supportLineID) {
            detailsModelAsync = createSupportLineDetailsModelAsync()
            val model = detailsModelAsync.await()
            showSupportLineDetails(model)
            viewState.setMenuItems(model.getMenuItems(connectionState == ConnectionState.CONNECTED, ActiveCallInfo.getCall()))
        }
    }

    private fun handleSupportLineDeleteEvent(deletedSupportLineID: String) {
        // No coroutine is needed here: the handler only compares ids and navigates away when this
        // line was deleted.
        if(deletedSupportLineID == supportLineID) viewState.navigateToMain()
    }
}
