package com.fenteno.web.ui.tickets.management.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.domain.exceptions.SaveTicketException
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.enums.SaveTicketError
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.models.TicketPriorityModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import java.util.UUID
import javax.inject.Inject
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState
import retrofit2.HttpException

@InjectViewState
class TicketDataPresenter(
        private val supportLineID: String?,
        private val initiatorID: String?,
        private val description: String?,
        private val ticketID: String?,
        private val action: TicketDataAction
) : XmppPresenter<TicketDataView>(), IRequiredTicketFieldsListener, EditTicketModel.IChangesListener {

    @Inject
    lateinit var interactor: ITicketDataInteractor

    private val TAG = "TicketDataPresenter"

    lateinit var ticketData: TicketDataModel
    lateinit var editTicketModel: EditTicketModel
    private val eventsFilter: IntentFilter
    private val eventsReceiver: TicketDataEventsReceiver

    private var isWaitingAddClientUserFromCloudResult = false
    
    private var loadExecutorsJob: Job? = null

    init {

        eventsFilter = IntentFilter().apply {
            addAction("xmpp.ticket_kind.update")
            addAction("xmpp.ticket_type.update")
            addAction("xmpp.ticket.update")
            addAction("xmpp.action.message.competence.delete.for.current.user")
            addAction("xmpp.action.message.agent.delete")
            addAction("xmpp.action.message.counterpart.update")
            addAction("xmpp.action.message.client.user.add.from_cloud")
            addAction("xmpp.action.message.client.user.add.from_cloud.forbidden")
            addAction("xmpp.ticket.subscription.changed")
            addAction("xmpp.action.chat.ticket.received")
            addAction("xmpp.action.ticket.history.is.read")
        }

        eventsReceiver = TicketDataEventsReceiver()

        // Injection runs before the receiver is registered, because broadcast handling calls the
        // interactor.
        BaseApp.component.inject(this)

        registerReceiver(eventsReceiver, eventsFilter)
    }

    private val updateTicketExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        handleTicketThrowable(throwable)
    }

    private val saveTicketExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        handleTicketThrowable(throwable)
    }

    /**
     * Runs on every attach, so service desk access is rechecked each time. The model is built only
     * on the first attach.
     */
    override suspend fun attach() {
        checkAccessToServiceDesk()
    }

    override suspend fun firstAttach() {

        // Fields stay disabled until a model has been built.
        enableAllFields(false)
        viewState.resumePostponedTransition()

        when(action) {

            TicketDataAction.CREATE -> createTicketModelForCreationAndShow()
            TicketDataAction.VIEW -> createTicketModelForPreviewAndShow()
        }
    }

    // Заполняем модель данными по-умолчанию
    private suspend fun createTicketModelForCreationAndShow() {

        viewState.setToolbarTitle(Utils.getString(R.string.fragment_ticket_management_title_new))
        // Creation requires a support line; without one this throws before any loading starts.
        val supportLineID = this.supportLineID ?: throw IllegalStateException()

        val ticketData = onBackground {

            val currentUserAgents = interactor.getCurrentUserAgent()
            val ticketModificationData = interactor.loadTicketModificationData(
                    currentUserAgents.counterpartID,
                    supportLineID)
            val currentUserAgent = interactor.getCurrentUserAgent()
            // Creation also requires an initiator; a null initiatorID throws inside the background
            // block.
            val initiator = interactor.getAgentShort(initiatorID ?: throw IllegalStateException())
            val supportLine = interactor.getProvidedSupportLine(supportLineID)

            val ticketData = TicketDataModel(
                    id = UUID.randomUUID().toString(),
                    supportLine = supportLine,
                    priority = TicketPriorityModel(TicketPriorityModel.Priority.STANDARD),
                    statuses = ticketModificationData.statuses,
                    channels = ticketModificationData.channels,
                    kinds = ticketModificationData.kinds,
                    allTypes = ticketModificationData.types.toMutableList(),
                    initiator = initiator,
                    client = interactor.getCounterpartShortForAgent(initiator.id),
                    responsibleAgent = currentUserAgent,
                    description = description,
                    counterpartID = currentUserAgents.id,
                    isEditableFields = true,
                    isInitializing = false)

            return@onBackground ticketData
        }

        // The model reports required-field changes to this presenter, and the listener is set
        // before the model is shown.
        ticketData.requiredFieldsListener = this

        showTicketData(ticketData)

        viewState.showDataFields(false, true)
        this.ticketData = ticketData
    }

    private fun handleTicketThrowable(throwable: Throwable){
        if(throwable is SaveTicketException){
            val errors = throwable.errors.map {
                // Server error names missing from SaveTicketError become UNCLASSIFIED_ERROR, so
                // one unknown name does not abort handling of the rest.
                try { SaveTicketError.valueOf(it.name) }
                catch (e: IllegalArgumentException) { SaveTicketError.UNCLASSIFIED_ERROR }
            }

            // Field errors take precedence: common errors are shown only when no field error
            // exists, and then only the first one.
            val (commonErrors, fieldsErrors) = errors.partition {
                it.isCommonError()
            }

            if(fieldsErrors.isNotEmpty()) {

                fieldsErrors.forEach {

                    when {

                        it.isStatusError() -> viewState.onStatusErrorOccurred(Utils.getString(it.textResId))

                        it.isChannelError() -> viewState.onChannelErrorOccurred(Utils.getString(it.textResId))

                        // The branches are tested in order, so the combined kind-and-type check
                        // must stay above the single kind and type checks to mark both fields.
                        it.isKindAndTypeError() -> {
                            viewState.onKindErrorOccurred(Utils.getString(it.textResId))
                            viewState.onTypeErrorOccurred(Utils.getString(it.textResId))
                        }

                        it.isKindError() -> viewState.onKindErrorOccurred(Utils.getString(it.textResId))

                        it.isTypeError() -> viewState.onTypeErrorOccurred(Utils.getString(it.textResId))

                        it.isDescriptionError() -> viewState.onDescriptionErrorOccurred(Utils.getString(it.textResId))

                        it.isDurationError() -> viewState.onDurationErrorOccurred(Utils.getString(it.textResId))

                        it.isAdditionalFieldError() -> {
                            // номер доп. поля — первая цифра в имени ошибки
                            val filedId = it.name.find { it.isDigit() }
                            filedId?.let { fieldId ->
                                viewState.onAdditionalFieldErrorOccurred("FIELD$fieldId", Utils.getString(it.textResId))
                            }
                        }

                        it.isSolutionError() -> viewState.onSolutionErrorOccurred(Utils.getString(it.textResId))
                    }
                }
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error))
            }
            else {
                if (commonErrors.isNotEmpty()) viewState.showLongSnackMessage(Utils.getString(commonErrors[0].textResId))
                else viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error))
            }
        }
        else if(throwable is HttpException){
            // HTTP 409 gets its own message, separate from the generic save failure.
            if(throwable.code() == HttpsURLConnection.HTTP_CONFLICT)
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error_outdated))
            else
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error))
        }
        else {
            LogUtils.w(TAG, "Failed to save ticket", throwable)
            viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error))
        }
    }

    override fun onBackPressed() {

        // A ticket being created goes through a leave dialog, while a viewed ticket returns
        // straight to the list.
        if(action == TicketDataAction.CREATE) viewState.showLeaveDialog()
        else viewState.backToTicketList()
    }

    private inner class TicketDataEventsReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Each broadcast starts its own coroutine in the presenter scope, and failures go to
            // the UI exception handler.
            launch(UICoroutineExceptionHandler(this@TicketDataPresenter)) {

                when(intent?.action) {

                    "xmpp.ticket_kind.update" -> {
                        if(!connectionIsConnected) return@launch
                    }

                    "xmpp.ticket_type.update" -> {
                        if(!connectionIsConnected) return@launch
                        val typeModelId = intent.getStringExtra(EXTRA_MODEL_ID)
                        // The type is reloaded only when the changed type is the one this ticket
                        // uses.
                        if (ticketData.typeModel?.id == typeModelId){
                            val typeModel = onBackground { interactor.getTypeModel(typeModelId) }
                            ticketData.onTypeUpdated(typeModel, shouldSaveChanges = true)
                            ticketData.updateAllParams(true)
                        }
                    }

                    "xmpp.ticket.update" -> {
                        if(!connectionIsConnected) return@launch
                        intent.getStringExtra(EXTRA_MODEL_ID).let {
                            // фильтруем по id
                            if(it == ticketData.id) {
                                Log.d(TAG, "Checking ticketData changes")

                                // Both loads run off the main thread. The subscription check needs
                                // the freshly loaded ticket.
                                val freshTicketData = onBackground { interactor.getTicketData(ticketID) }
                                val needRemoveSubscription = onBackground { interactor.checkRemovedSubscription(freshTicketData) }

                                if(needRemoveSubscription) {
                                    LogUtils.d(TAG, "Subscription is removed, clear ticket data")
                                    // The stored model is replaced with an empty one carrying the
                                    // unsubscribed message, so later events compare against it
                                    // rather than the old ticket. The view itself gets an empty
                                    // model without the message.
                                    ticketData = EmptyTicketData(context?.getString(R.string.fragment_ticket_data_shard_was_unsubscribed_message) ?: "")
                                    showTicketData(EmptyTicketData())
                                    viewState.showDataFields(false, false)
                                    viewState.setToolbarTitle("")
                                    enableAllFields(false)
                                }
                                else {

                                    // The model is replaced and redrawn only when the loaded
                                    // ticket is unequal to the current one.
                                    if(freshTicketData != ticketData) {
                                        LogUtils.d(TAG, "Ticket has been changed")
                                        ticketData = freshTicketData
                                        showTicketData(freshTicketData)
                                    }
                                }
                            }
                        } }

                    "xmpp.action.message.competence.delete.for.current.user" -> {
                        if(!connectionIsConnected) return@launch
                        Log.d(TAG, "Current user competence deleted")
                    }

                    "xmpp.action.message.agent.delete" -> {
                        if(!connectionIsConnected) return@launch
                        Log.d(TAG, "Agent deleted")
                        val agentId = intent.getStringExtra(EXTRA_MODEL_ID)
                        ticketData.onAgentDeleted(agentId)
                    }

                    "xmpp.action.message.counterpart.update" -> {
                        if(!connectionIsConnected) return@launch
                        when(intent.getStringExtra(EXTRA_MODEL_ID)) {
                            // The current user's counterpart is checked first, so an id matching
                            // both it and the client is only logged.
                            interactor.getCurrentUserAgent().counterpartID ->
                                Log.d(TAG, "Current user counterpart updated")

                            ticketData.client.id -> {

                                Log.d(TAG, "Current client has been changed")

                                viewState.setupClientClosedState(ticketData)
                            }

                            else -> {
                                Log.d(TAG, "Counterpart update does not relate to an ticketData")
                            }
                        }
                    }

                    "xmpp.action.message.client.user.add.from_cloud", "xmpp.action.message.client.user.add.from_cloud.forbidden" -> {

                        // Both the success event and the forbidden event end the wait. Progress is
                        // hidden only if a request was pending.
                        if(connectionIsConnected && isWaitingAddClientUserFromCloudResult) {
                            isWaitingAddClientUserFromCloudResult = false
                            viewState.hideProgress()
                        }
                    }

                    "xmpp.ticket.subscription.changed" -> {

                        if(connectionIsConnected) {

                            val ticketNumber = intent.getStringExtra(EXTRA_TICKET_NUMBER)

                            if (ticketNumber == ticketData.number) {

                                onHasSubscriptionChanged(intent.getBooleanExtra(EXTRA_TICKET_HAS_SUBSCRIPTION, false))
                            }
                        }
                        else {

                            // While disconnected, activity is cleared whatever ticket number the
                            // event carries.
                            ticketData.onShardActivityChanged(false)
                        }
                    }

                    "xmpp.action.chat.ticket.received" -> {

                        if(connectionIsConnected) {

                            val ticketNumber = intent.getStringExtra(EXTRA_TICKET_NUMBER)

                            if(ticketNumber == ticketData.number) {

                                ticketData.onShardActivityChanged(true)
                            }
                        }
                    }

                    "xmpp.action.ticket.history.is.read" -> {

                        // This case runs even without a connection. It resets the unread count to
                        // 0 and redraws.
                        val shardId = intent.getStringExtra(EXTRA_MODEL_ID)

                        if(shardId == ticketData.id) {

                            ticketData.unreadMessagesCount = 0
                            showTicketData(ticketData)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The receiver registered in init is removed here, so broadcasts stop reaching this
        // presenter after destruction.
        loadExecutorsJob?.cancel()
        loadExecutorsJob = null
        unregisterReceiver(eventsReceiver)
        super.onDestroy()
    }
}
