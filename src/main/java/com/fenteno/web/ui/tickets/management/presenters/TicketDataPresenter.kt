/*
 * Drives the ticket screen, either filling in a new ticket (CREATE) or showing and editing an
 * existing one (VIEW), as chosen by `action`. firstAttach builds a TicketDataModel: from default
 * modification data in CREATE, or in VIEW from the loaded ticket with a fallback to the cached
 * copy. showTicketData then pushes that model to the view. In CREATE, user edits are written
 * straight into ticketData. In VIEW they go into editTicketModel, whose hasAnyChanges decides the
 * save button, the discard menu item and the unsaved-data alerts. Bottom-sheet selectors offer
 * cloned lists with one item marked, and handleTicketDataSelection routes the pick back. A
 * BroadcastReceiver registered in init and unregistered in onDestroy turns ticket, kind, type,
 * agent and subscription events into coroutines that update the view.
 */
package com.fenteno.web.ui.tickets.management.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketModificationDataEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.exceptions.SaveTicketException
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.enums.SaveTicketError
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketChannelModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.models.TicketExecutorModel
import com.fenteno.web.ui.tickets.management.models.TicketKindModel
import com.fenteno.web.ui.tickets.management.models.TicketPriorityModel
import com.fenteno.web.ui.tickets.management.models.TicketSelectionProgressModel
import com.fenteno.web.ui.tickets.management.models.TicketStatusModel
import com.fenteno.web.ui.tickets.management.models.TicketTypeModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.Utils
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import moxy.InjectViewState
import retrofit2.HttpException

/**
 * The constructor arguments are fixed for the presenter's whole life. supportLineID and
 * initiatorID are needed only by the CREATE path, where a null throws IllegalStateException.
 * ticketID is needed by the VIEW loading and reload paths and also gates history, files and
 * incoming ticket events. description only seeds the new ticket's description in CREATE.
 */
@InjectViewState
class TicketDataPresenter(
        private val supportLineID: String?,
        private val initiatorID: String?,
        private val description: String?,
        private val ticketID: String?,
        val action: TicketDataAction
) : XmppPresenter<TicketDataView>(), IRequiredTicketFieldsListener, EditTicketModel.IChangesListener {

    /**
     * Filled by BaseApp.component.inject(this) inside init, so any use before init has run would
     * fail with an uninitialized lateinit property.
     */
    @Inject
    lateinit var interactor: ITicketDataInteractor

    val TAG = "TicketDataPresenter"

    /**
     * The model the screen shows; it is null until firstAttach finishes, and most handlers return
     * early while it is null. In CREATE the user's edits are written into this object. In VIEW it
     * holds the last loaded or cached state, and edits go to editTicketModel instead.
     */
    var ticketData: TicketDataModel? = null
    /**
     * Set only on the VIEW paths (initTicketData and the cache path), wrapping the ticketData it
     * was built from. In CREATE it stays null, so every `?.hasAnyChanges()` check on it yields
     * null or false there. Each reload replaces it, which drops pending edits.
     */
    var editTicketModel: EditTicketModel? = null
    /**
     * Each action added here has a matching branch in TicketDataEventsReceiver.onReceive; an
     * action missing from the filter is never delivered, whatever the receiver handles.
     */
    private val eventsFilter: IntentFilter
    private val eventsReceiver: TicketDataEventsReceiver

    // Set while the missing client user is being fetched from the cloud
    private var isWaitingAddClientUserFromCloudResult = false
    
    /**
     * Holds the coroutine started by provideExecutorSelection so that
     * provideBottomSheetSelectorReset and onDestroy can cancel it before its delayed list replaces
     * another sheet's content.
     */
    private var loadExecutorsJob: Job? = null

    /**
     * Properties and init blocks run in declaration order, so the filter and receiver are assigned
     * here before registration. The two exception handlers declared below the init block are
     * created afterwards.
     */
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

        // Injection comes before registerReceiver because the receiver's handlers call interactor
        // as soon as a matching broadcast arrives.
        BaseApp.component.inject(this)

        // Registration lasts until onDestroy unregisters the same receiver instance, so the two
        // calls must stay paired.
        registerReceiver(eventsReceiver, eventsFilter)
    }

    /**
     * Used by the refresh and update-data coroutines. A failed reload therefore goes through
     * handleTicketThrowable and shows the same snack messages as a failed save.
     */
    private val updateTicketExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        handleTicketThrowable(throwable)
    }

    /**
     * Used only by provideSaveClick; a SaveTicketException thrown while saving reaches
     * handleTicketThrowable here and is turned into per-field error marks.
     */
    private val saveTicketExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        handleTicketThrowable(throwable)
    }

    override suspend fun attach() {
        // Runs on every attach, but it returns at once while ticketData is null, so it only has an
        // effect once a model has been built.
        checkAccessToServiceDesk()
    }

    override suspend fun firstAttach() {

        // All selectors start disabled so nothing can be picked while the model loads;
        // showTicketData later enables the fields that suit the action and the ticket state.
        enableAllFields(false)
        viewState.resumePostponedTransition()

        when(action) {

            TicketDataAction.CREATE -> createTicketModelForCreationAndShow()
            TicketDataAction.VIEW -> createTicketModelForPreviewAndShow()
        }
    }

    // Заполняем модель данными по-умолчанию
    private suspend fun createTicketModelForCreationAndShow() {

        // The title is set before any loading, so it shows even if a lookup below throws.
        viewState.setToolbarTitle(Utils.getString(R.string.fragment_ticket_management_title_new))
        // CREATE cannot start without a support line; the exception propagates out of firstAttach
        // and nothing is shown.
        val supportLineID = this.supportLineID ?: throw IllegalStateException()

        val ticketData = onBackground {

            val currentUserAgents = interactor.getCurrentUserAgent()
            // The statuses, channels, kinds and types loaded here for the user's counterpartID and
            // this support line are the only options the CREATE bottom sheets can offer later.
            val ticketModificationData = interactor.loadTicketModificationData(
                    currentUserAgents.counterpartID,
                    supportLineID)
            val currentUserAgent = interactor.getCurrentUserAgent()
            // A new ticket needs an initiator; a null initiatorID throws and stops the creation
            // path like a missing support line does.
            val initiator = interactor.getAgentShort(initiatorID ?: throw IllegalStateException())
            val supportLine = interactor.getConnectedSupportLine(supportLineID)

            // A new ticket has no number, time, status, channel, kind, type or values yet; the
            // current user is its executor.
            val ticketData = TicketDataModel(
                    UUID.randomUUID().toString(),
                    null, null,
                    TicketPriorityModel(TicketPriorityModel.Priority.STANDARD),
                    null,
                    supportLine,
                    null,
                    ticketModificationData.statuses,
                    null,
                    ticketModificationData.channels,
                    ticketModificationData.kinds,
                    ticketModificationData.types.toMutableList(),
                    initiator,
                    interactor.getCounterpartShortForAgent(initiator.id),
                    interactor.getAgentShort(currentUserAgent.id),
                    null,
                    description,
                    null, null, 0,
                    currentUserAgents.id,
                    null, null, null, 0,
                    true,
                    false)

            // Argument order matches createTicketModel. Here the random UUID becomes the id that
            // finishTicketFragmentWithResult returns after a successful create. The two zeros are
            // duration and unread count, and the trailing true and false fill the isSubscribed and
            // hasImportantEvents positions.
            return@onBackground ticketData
        }

        // Without this listener, the model's required-field callbacks (onKindRequire,
        // onTypeRequire, onSolutionRequire) would not reach the view.
        ticketData.requiredFieldsListener = this

        showTicketData(ticketData)

        // This differs from the VIEW paths, which pass true as the first argument.
        viewState.showDataFields(false, true)
        // Assigned only after showing. Until then onTicketDataChange, the selectors and the
        // broadcast handlers see null and do nothing.
        this.ticketData = ticketData
    }

    fun handleTicketThrowable(throwable: Throwable){
        if(throwable is SaveTicketException){
            // Each server error is matched to SaveTicketError by its enum name. A name with no
            // matching constant becomes UNCLASSIFIED_ERROR instead of throwing, so one unknown
            // code cannot hide the others.
            val errors = throwable.errors.map {
                try { SaveTicketError.valueOf(it.name) }
                catch (e: IllegalArgumentException) { SaveTicketError.UNCLASSIFIED_ERROR }
            }

            // Splits the mapped errors into screen-wide errors and errors tied to one field; the
            // two groups are reported in different ways below.
            val (commonErrors, fieldsErrors) = errors.partition {
                it.isCommonError()
            }

            // When any field error exists, only fields are marked, followed by a generic
            // save-error snack; common errors in the same response are not shown in that case.
            if(fieldsErrors.isNotEmpty()) {

                fieldsErrors.forEach {

                    when {

                        it.isStatusError() -> viewState.onStatusErrorOccurred(Utils.getString(it.textResId))

                        it.isChannelError() -> viewState.onChannelErrorOccurred(Utils.getString(it.textResId))

                        // A `when` takes the first branch that matches, so the combined
                        // kind-and-type check must stay ahead of the single kind and type checks.
                        // That way an error that satisfies both marks both fields.
                        it.isKindAndTypeError() -> {
                            viewState.onKindErrorOccurred(Utils.getString(it.textResId))
                            viewState.onTypeErrorOccurred(Utils.getString(it.textResId))
                        }

                        it.isKindError() -> viewState.onKindErrorOccurred(Utils.getString(it.textResId))

                        it.isTypeError() -> viewState.onTypeErrorOccurred(Utils.getString(it.textResId))

                        it.isDescriptionError() -> viewState.onDescriptionErrorOccurred(Utils.getString(it.textResId))

                        it.isDurationError() -> viewState.onDurationErrorOccurred(Utils.getString(it.textResId))

                        // The field key is "FIELD" plus the first digit in the error name. A name
                        // holding "7" gives "FIELD7", a name holding "12" gives "FIELD1", and a
                        // name with no digit marks nothing.
                        it.isAdditionalFieldError() -> {
                            // номер доп. поля — первая цифра в имени ошибки
                            it.name.find { it.isDigit() }?.let { fieldId ->
                                viewState.onAdditionalFieldErrorOccurred("FIELD$fieldId", Utils.getString(it.textResId))
                            }
                        }

                        it.isSolutionError() -> viewState.onSolutionErrorOccurred(Utils.getString(it.textResId))
                    }
                }
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error))
            }
            else {
                // With no field errors, the first common error's text is shown; if both lists are
                // empty, the generic save-error text is used.
                if (commonErrors.isNotEmpty()) viewState.showLongSnackMessage(Utils.getString(commonErrors[0].textResId))
                else viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error))
            }
        }
        else if(throwable is HttpException){
            // HTTP 409 (Conflict) gets its own outdated-ticket message; every other HTTP status
            // gets the generic save error.
            if(throwable.code() == HttpsURLConnection.HTTP_CONFLICT)
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error_outdated))
            else
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error))
        }
        else {
            // Anything that is neither a save error nor an HTTP error is logged as a warning
            // before the generic message is shown.
            LogUtils.w(TAG, "Failed to save ticket", throwable)
            viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_save_error))
        }
    }

    fun onBackPressed() {

        // CREATE always asks through the leave dialog. VIEW returns to the list without checking
        // editTicketModel, unlike provideBackPressed, which looks for unsaved edits first.
        if(action == TicketDataAction.CREATE) viewState.showLeaveDialog()
        else viewState.backToTicketList()
    }


    override fun onDestroy() {
        // The executor loading job is cancelled before the presenter goes away, so its delayed
        // setBottomSheetContent cannot reach a destroyed view.
        loadExecutorsJob?.cancel()
        loadExecutorsJob = null
        // Must balance registerReceiver in init. It is done before super.onDestroy so no broadcast
        // handler launches into a presenter being torn down.
        unregisterReceiver(eventsReceiver)
        super.onDestroy()
    }

    private suspend fun createTicketModelForPreviewAndShow() {
        try {
            createTicketModelForPreviewFromLoadedDataAndShow()
        } catch (e: Exception) {
            // Only HTTP 403 is treated as missing access. Any other failure, network errors
            // included, falls back to the cached copy.
            if (e is HttpException && e.code() == 403) {
                viewState.showNoAccessToTicketError()
            } else {
                // загрузить заявку не удалось - показываем её из кеша
                try {
                    // On success, a loading-error snack follows, and the access check is rerun now
                    // that ticketData is set. If the cache also fails, the open-failed alert is
                    // the only result.
                    createTicketModeForPreviewFromCachedDataAndShow()

                    viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_loading_error))
                    checkAccessToServiceDesk()
                } catch (e: Exception) {
                    LogUtils.w(TAG, "Failed to get ticket from cache", e)
                    viewState.showFailedToOpenTicketAlert()
                }
            }
        }
    }

    /**
     *
     * Формирует модель заявки из загруженных данных и показывает её.
     * */
    private suspend fun createTicketModelForPreviewFromLoadedDataAndShow() {


        val model = onBackground {
            // initTicketData also replaces editTicketModel as a side effect, so the edit model
            // exists before the view is filled.
            initTicketData(ticketID)
        }

        // Fields are revealed 150 ms after the load, not at once.
        delay(150)
        viewState.showDataFields(true, true)
        viewState.setRefreshingEnabled(true)
        viewState.setToolbarTitle(
                Utils.getString(
                        R.string.fragment_ticket_management_title_number,
                        model.number
                )
        )
        // The subtitle depends on the connection state current at this moment; later changes
        // arrive through onConnectionChanged.
        updateToolbarSubtitle(model, connectionState)
        showTicketData(model)
        // Assigned last, as in CREATE, so event handlers ignore this ticket until its data is on
        // screen.
        ticketData = model


    }

    /**
     * Получает заявку через кеш
     * */
    private suspend fun createTicketModeForPreviewFromCachedDataAndShow() {
        // The cached model is built with isNeedReloadModificationData = false, so its statuses,
        // channels, kinds and types lists are empty. The kind and type sheets then report no
        // options, and the status sheet offers only the current status.
        withContext(bgDispatcher) {
            val ticketEntity: TicketFullEntity = interactor.getTicketFromCache(ticketID ?: throw IllegalStateException())
            val model = createTicketModel(ticketEntity, false)
            val editModel = EditTicketModel(model)
            // The edit model gets the same listeners as on the loaded path, so change and
            // required-field callbacks still work on cached data.
            editModel.setRequiredFieldsListener(this@TicketDataPresenter)
            editModel.changesListener = this@TicketDataPresenter
            editTicketModel = editModel
            model
        }.let {
            viewState.setToolbarTitle(Utils.getString(
                    R.string.fragment_ticket_management_title_number,
                    it.number
            ))
            updateToolbarSubtitle(it, connectionState)

            showTicketData(it)
            ticketData = it
            viewState.showDataFields(true, true)
            viewState.setRefreshingEnabled(true)
            // showTicketData may have enabled some fields from the ticket state; disabling them
            // again afterwards keeps cached data read-only until a successful reload.
            enableAllFields(false)
        }
    }

    /**
     * Uses identity comparison on the enum constant. The create/save button is enabled only while
     * CONNECTED, and the subtitle and menu are rebuilt for the new state once a model exists.
     */
    override fun onConnectionChanged(connectionState: ConnectionState) = launch(exceptionHandler) {
            viewState.setCreateButtonEnabled(connectionState === ConnectionState.CONNECTED)
            ticketData?.let {
                updateToolbarSubtitle(it, connectionState)
                updateMenu( it, connectionState)
            }
        }

    /**
     * The required-field callbacks may arrive off the presenter's coroutine, so each one is
     * launched before touching viewState; withFocus is passed through unchanged.
     */
    override fun onKindRequire(withFocus: Boolean) = launch {
            viewState.highlightKind(withFocus)
        }

    override fun onSolutionRequire(withFocus: Boolean) = launch {
            viewState.highlightSolution(withFocus)
        }

    override fun onTypeRequire(withFocus: Boolean) = launch {
        viewState.highlightType(withFocus)
    }

    /**
     * Called by EditTicketModel when its values change; the save button and menu are recomputed
     * from the edit state against the loaded ticketData.
     */
    override fun onTicketDataChange() {
        val ticketData = ticketData ?: return
        updateCreateButtonVisibility(ticketData)
        // The menu's discard item depends on editTicketModel.hasAnyChanges, so it has to be
        // refreshed together with the button.
        updateMenu(ticketData, connectionState)
    }

    private suspend fun initTicketData(id: String?): TicketDataModel {
        // A null id throws before any request, so VIEW with no ticketID fails in the caller's
        // error handling.
        val ticketEntity = interactor.loadTicket(id ?: throw IllegalStateException())
        return createTicketModel(ticketEntity, true).also {
            // A fresh edit model replaces the old one each time, so a reload after saving or
            // refreshing discards any unsaved edits in the previous model.
            editTicketModel = EditTicketModel(it)
            editTicketModel!!.requiredFieldsListener = this
            editTicketModel!!.changesListener = this
        }
    }

    /**
     * Converts a TicketFullEntity into the screen model. The only difference between the two
     * callers is whether modification data is fetched; the field order is shared with the CREATE
     * constructor call.
     */
    private suspend fun createTicketModel(
        ticketEntity: TicketFullEntity,
        isNeedReloadModificationData: Boolean
    ): TicketDataModel {
        val currentUserAgent = interactor.getCurrentUserAgent()
        val modificationData = if (isNeedReloadModificationData) {
            // Loaded for the ticket's ownerID, while the CREATE path uses the current user's
            // counterpartID.
            interactor.loadTicketModificationData(ticketEntity.ownerID, ticketEntity.supportLineID)
        } else {
            // Four empty lists stand in for statuses, channels, kinds and types when reading from
            // cache, so nothing extra is requested.
            TicketModificationDataEntity(
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList()
            )
        }
        val supportLine = interactor.getConnectedSupportLine(ticketEntity.supportLineID)

        // The last call in the `also` sets the required-fields listener on every model this method
        // returns, including the cached one.
        return TicketDataModel(
            ticketEntity.id,
            ticketEntity.number,
            ticketEntity.creationTime,
            TicketPriorityModel(TicketPriorityModel.Priority.fromEntity(ticketEntity.priority)),
            ticketEntity.transactionID,
            supportLine,
            ticketEntity.ticketStatus,
            modificationData.statuses,
            ticketEntity.ticketChannel,
            modificationData.channels,
            modificationData.kinds,
            modificationData.types.toMutableList(),
            ticketEntity.initiator,
            ticketEntity.counterpartInitiator,
            ticketEntity.executor,
            ticketEntity.summary,
            ticketEntity.description,
            ticketEntity.deadline,
            ticketEntity.result,
            ticketEntity.roundedDuration,
            currentUserAgent.id,
            ticketEntity.ticketKind,
            ticketEntity.ticketType,
            ticketEntity.additionalFields,
            ticketEntity.unreadCount,
            ticketEntity.isSubscribed,
            ticketEntity.hasImportantEvents
        ).also { it.requiredFieldsListener = this }
    }

    override fun onConnectionEstablished() = launch(exceptionHandler) {
        // Re-checks access after reconnecting, since service-desk access may have changed while
        // offline.
        checkAccessToServiceDesk()
    }

    /**
     * CREATE always shows the button. VIEW shows it only for a ticket that is not completed and
     * whose edit model reports changes, so a missing edit model hides it.
     */
    private fun updateCreateButtonVisibility(ticketData: TicketDataModel) {
        when (action) {
            TicketDataAction.CREATE -> {
                viewState.setCreateButtonVisibility(true)
            }
            TicketDataAction.VIEW -> {
                viewState.setCreateButtonVisibility(
                            !ticketData.isCompleted
                            && (editTicketModel?.hasAnyChanges() ?: false)
                )
            }
            else -> {}
        }
    }

    private suspend fun showTicketData(ticketData: TicketDataModel) {
        // Enabled only while CONNECTED; visibility is decided separately at the end by
        // updateCreateButtonVisibility.
        viewState.setCreateButtonEnabled(connectionState == ConnectionState.CONNECTED)
        viewState.setStatus(ticketData.selectedStatus.name)
        viewState.setChannel(ticketData.selectedChannel.title)
        viewState.setPriority(ticketData.priority)
        // With no kind yet, the hint text is shown, and the kind is highlighted without taking
        // focus.
        if (ticketData.selectedKind != null) {
            viewState.setKind(ticketData.selectedKind!!.name)
        } else {
            viewState.setKind(Utils.getString(R.string.fragment_ticket_data_select_kind_hint))
            viewState.highlightKind(false)
        }
        viewState.setType(
            ticketData.selectedType?.name
                ?: Utils.getString(R.string.fragment_ticket_data_select_type_hint)
        )
        when (action) {
            TicketDataAction.CREATE -> {
                // In CREATE the fields come from the selected type, sorted; a new ticket has no
                // type yet, so this is normally an empty list.
                viewState.setAdditionalFields(
                    ticketData.selectedType?.additionalFields?.sorted() ?: emptyList()
                )
                // The type stays locked until a kind is picked; handleKindSelection enables the
                // type button again.
                disableTypeOnly()
            }
            TicketDataAction.VIEW -> {
                // VIEW shows the edit model's fields, which are the ones a save will send.
                viewState.setAdditionalFields(editTicketModel?.additionalFields ?: emptyList())
                with(ticketData) {
                    when {
                        // Completed tickets are read-only. Spec viewers get every field only if
                        // the service-desk access check returns true. Everyone else may change
                        // only the status.
                        isCompleted -> enableAllFields(false)
                        isSpecViewer -> enableAllFields(
                            onBackground {
                                interactor.isCurrentUserHasAccessToServiceDesk()
                            }
                        )
                        else -> enableStatusFieldOnly()
                    }
                }
            }
            else -> {}
        }
        ticketData.summary?.let { viewState.setSummary(it) } ?: viewState.setSummary("")
        viewState.setDuration(ticketData.duration)
        ticketData.description?.let { viewState.setDescription(it) } ?: viewState.setDescription("")

        // Both branches pass the same count; only canOpenChat changes, and it is true when the
        // user is subscribed or the ticket has important events.
        with(ticketData) {
            if (isSubscribed || hasImportantEvents) {
                updateHistoryUnreadCount(unreadCount, true)
            } else {
                updateHistoryUnreadCount(unreadCount, false)
            }
        }
        ticketData.deadline?.let { viewState.setDeadline(it) } ?: viewState.setDeadline("")
        ticketData.solution?.let { viewState.setSolution(it) } ?: viewState.setSolution("")
        viewState.setSupportLineName(ticketData.supportLineName)
        viewState.setInitiator(ticketData.initiator)
        viewState.setExecutor(ticketData.executor)

        // Menu and button come last so they reflect the model just shown rather than the previous
        // one.
        updateMenu(ticketData, connectionState)
        updateCreateButtonVisibility(ticketData)
    }

    /**
     * Worked example for VIEW while connected, with a ticket that is not completed and has unsaved
     * edits: export true, update true, discard true. In CREATE while disconnected, export, update
     * and discard are all false.
     */
    private fun updateMenu(model: TicketDataModel, state: ConnectionState) {
        val isDataFromModel = action == TicketDataAction.VIEW
        // The chat entry needs a VIEW screen and a model that allows chat; CREATE never shows it.
        val isExchangeData = isDataFromModel && model.canOpenChat
        val isNotCompleted = !model.isCompleted
        val isExportButtonVisible = when(action) {
            TicketDataAction.CREATE -> { false }
            TicketDataAction.VIEW -> { state == ConnectionState.CONNECTED }
        }
        val isUpdateVisible = when(action) {
            TicketDataAction.CREATE -> { false }
            TicketDataAction.VIEW -> { true }
        }
        val isDiscard = when(action) {
            TicketDataAction.CREATE -> { state == ConnectionState.CONNECTED }
            TicketDataAction.VIEW -> {
                // `== true` treats a null edit model as "no changes", so discard stays hidden
                // until a VIEW model is loaded.
                !model.isCompleted && editTicketModel?.hasAnyChanges() == true && (state == ConnectionState.CONNECTED) }
        }


        with (viewState) {
            updateMenu(isExchangeData, isNotCompleted, isUpdateVisible, isDiscard, model.isSubscribed, isExportButtonVisible)
        }
    }

    private fun updateToolbarSubtitle(model: TicketDataModel, state: ConnectionState) {
        var subtitle = ""
        // Any state other than CONNECTED shows that state's own text, whatever the action; when
        // connected, VIEW shows the creation time and CREATE shows nothing.
        when (state) {
            ConnectionState.CONNECTED -> {
                val action = action
                when (action) {
                    TicketDataAction.CREATE -> { subtitle = "" }
                    TicketDataAction.VIEW -> {
                            subtitle = Utils.getString(R.string.fragment_ticket_management_subtitle_date, model.creationTime) }
                }
            }
            else -> { subtitle = Utils.getString(state.text) }
        }

        viewState.setToolbarSubtitle(subtitle)
    }

    /**
     * Each text handler writes to ticketData in CREATE and to editTicketModel in VIEW, then echoes
     * the value back to the view.
     */
    fun provideSummaryChanged(summary: String) {
        when(action) {
            TicketDataAction.CREATE -> { ticketData?.summary = summary }
            TicketDataAction.VIEW -> { editTicketModel?.summary = summary }
        }
        viewState.setSummary(summary)
    }

    fun provideDescriptionChanged(description: String) {
        when(action) {
            TicketDataAction.CREATE -> { ticketData?.description = description }
            TicketDataAction.VIEW -> { editTicketModel?.description = description }
        }
        viewState.setDescription(description)
    }

    fun provideDeadlineChanged(deadline: String) {
        when(action) {
            TicketDataAction.CREATE -> { ticketData?.deadline = deadline }
            TicketDataAction.VIEW -> { editTicketModel?.deadline = deadline }
        }
        viewState.setDeadline(deadline)
    }

    /**
     * The view receives the model's stored duration, not the raw hour and minute values, so it
     * shows whatever setDuration kept.
     */
    fun provideDurationChanged(hour: Int, minutes: Int) {
        when(action) {
            TicketDataAction.CREATE -> {
                ticketData?.setDuration(hour, minutes)
                ticketData?.let { viewState.setDuration(it.duration) }
            }
            TicketDataAction.VIEW -> {
                editTicketModel?.setDuration(hour, minutes)
                editTicketModel?.let { viewState.setDuration(it.duration) }
            }
        }
    }

    fun provideSolutionChanged(solution: String) {
        when(action) {
            TicketDataAction.CREATE -> { ticketData?.solution = solution }
            TicketDataAction.VIEW -> { editTicketModel?.solution = solution }
        }
        viewState.setSolution(solution)
    }

    /**
     * The UI is locked for the whole save. The finally block unlocks it even when saveTicket
     * throws, and the exception then reaches saveTicketExceptionHandler.
     */
    fun provideSaveClick() = launch(saveTicketExceptionHandler) {
        var isNewTicketCreated = false
        var isTicketEdited = false
        // Creation and edits both go through the interactor's createTicket and editTicket.
        val isSuccess = Ref.BooleanRef()

        try {
            viewState.lockUI(true)

            withContext(bgDispatcher) {
                if(action == TicketDataAction.CREATE) {
                    // In CREATE a null ticketData, or in VIEW a null editTicketModel, skips the
                    // save, so the tap only locks and unlocks the UI.
                    ticketData?.let {
                        saveTicket(isSuccess)
                        isNewTicketCreated = isSuccess.element
                    }
                } else {
                    if (editTicketModel != null) {
                        saveTicket(isSuccess)
                        isTicketEdited = isSuccess.element
                    }
                }
            }


            if(isNewTicketCreated) {
                // The id here is the one generated for the new ticket in
                // createTicketModelForCreationAndShow.
                viewState.finishTicketFragmentWithResult(ticketData!!.id)
            }
            // After the update succeeds, the ticket is reloaded into ticketData and initTicketData
            // replaces the edit model.
            else if (isTicketEdited) updateTicketData()

        } finally {
            viewState.lockUI(false)
        }
    }

    private suspend fun updateTicketData() {
        try {
            // A failed load leaves ticketData as it was, because the assignment happens only after
            // initTicketData returns.
            ticketData = withContext(bgDispatcher) {
                initTicketData(ticketID)
            }
                ticketData?.let {
                    showTicketData(it)
                }

        }
        finally {
            // The refresh indicator is stopped whether the reload succeeds or throws; the
            // exception still propagates to the launching coroutine's handler.
            viewState.cancelRefreshing()
        }
    }

    fun provideRefreshData() = launch(updateTicketExceptionHandler) {
        // A refresh runs only when an edit model exists and has no changes. A missing edit model
        // (CREATE, or a failed load) also leads to the unsaved-data alert.
        if(editTicketModel != null && !editTicketModel!!.hasAnyChanges()) {
            updateTicketData()
        } else {
            viewState.showNotSavedDataAlertForUpdate()
        }
    }

    fun provideUpdateDataClick() = launch(updateTicketExceptionHandler) {
        // Reloads without checking for edits, so any pending changes in the edit model are
        // replaced.
        updateTicketData()
    }

    fun provideExitClick() = launch(exceptionHandler) {
        viewState.navigateBack()
    }

    fun provideCancelUpdateDataClick() = launch(exceptionHandler) {
        viewState.cancelRefreshing()
    }

    fun provideBackPressed() = launch(exceptionHandler) {
        // The unsaved-changes test uses the edit model in VIEW but the ticket model itself in
        // CREATE, because CREATE writes its edits straight into ticketData.
        if (action == TicketDataAction.VIEW && editTicketModel?.hasAnyChanges() == true) {
            viewState.showNotSavedDataAlertForExit()
        } else if (action == TicketDataAction.CREATE && ticketData?.hasAnyChanges() == true) {
            viewState.showNotSavedDataAlertForExit()
        } else {
            viewState.navigateBack()
        }
    }

    /**
     * Opens the chat without the unsaved-changes check that the menu entry below performs.
     */
    fun provideGoToChatAlertClick() = launch(exceptionHandler) { openChat() }

    fun provideGoToChatMenuClick() = launch(exceptionHandler) {
        if (editTicketModel?.hasAnyChanges() == true) {
            viewState.showNotSavedDataAlertForGoToChat()
        } else {
            openChat()
        }
    }

    fun provideCopyMenuClick() {
        ticketData?.run {
            // Nothing is copied for a ticket without a number, which is the case for every new
            // ticket in CREATE.
            number?.let {
                viewState.copyToClipboard(Utils.getString(R.string.fragment_ticket_management_title_number, it))
            }
        }
    }

    fun provideCopyInitiatorClick() {
        ticketData?.run {
            initiator?.run {
                name?.let {
                    viewState.copyToClipboard(it.toString())
                }
            }
        }
    }

    fun provideCopyExecutorClick() {
        ticketData?.run {
            executor?.run {
                name?.let {
                    viewState.copyToClipboard(it.toString())
                }
            }
        }
    }

    /**
     * Spec viewers open a chat with the ticket's client user (initiator plus support line);
     * everyone else opens the received support line's chat.
     */
    private suspend fun openChat() {
        // Nothing happens before a model exists.
        val currentTicketData = ticketData?:return

        try {
            val chatInitialModel = if (currentTicketData.isSpecViewer) {
                val user = onBackground { interactor.getClientUser(currentTicketData.initiator.id, currentTicketData.supportLineID) }
                ChatInitialModel(user)
            } else {
                val supportLine = onBackground { interactor.getReceivedSupportLine(currentTicketData.supportLineID) }
                ChatInitialModel(supportLine)
            }
            viewState.openChat(chatInitialModel)
        }  catch(e: EntityNotCreatedException) {
            // The exception's id is compared against the composite key built from initiator id,
            // "-" and support line id. For example, initiator "a1" on line "s9" gives "a1-s9", and
            // only that case triggers a fetch from the cloud.
            when(e.id) {
                // The client user is not known locally yet: fetch it from the cloud
                currentTicketData.initiator.id + "-" + currentTicketData.supportLineID -> {
                    // Set before the fetch starts; addClientUserAndOpenChat clears it after both
                    // success and failure.
                    isWaitingAddClientUserFromCloudResult = true
                    onBackground { addClientUserAndOpenChat(e) }
                }
                currentTicketData.supportLineID -> {
                    // The support-line case and any other id are rethrown and end in the launching
                    // coroutine's exceptionHandler.
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }
    }

    private suspend fun addClientUserAndOpenChat(e: EntityNotCreatedException) {
        try {
            // On success the chat opens with the fetched user. Any exception becomes the
            // cloud-fetch failure snack and is not rethrown.
            val user = interactor.fetchClientUserInfoFromCloud(e)
            onMain { viewState.openChat(ChatInitialModel(user)) }
        } catch (ex: Exception) {
            e.printStackTrace()
            onMain {
                viewState.showLongSnackMessage(
                        Utils.getString(R.string.exception_e_info_from_cloud_added_failed))
            }
        }
        // This sits after the try/catch, so the waiting flag is cleared however the fetch ends.
        isWaitingAddClientUserFromCloudResult = false
    }

    /**
     * Runs the block on Dispatchers.Main and returns its value, so view calls made from background
     * work end up on the main thread.
     */
    private suspend fun <T> onMain(function: suspend () -> T): T = withContext(Dispatchers.Main) { function() }

    fun provideHistoryOfChangesClick() = launch(exceptionHandler) {
        // A new ticket has no id and therefore no history.
        if (ticketID == null) return@launch

        AnalyticsManager.logActionEvent(ActionEvent.TICKET_CHANGES_HISTORY)

        // The full ticket is reloaded for each history request instead of being taken from
        // ticketData.
        val ticketFullEntity = onBackground { interactor.loadTicket(ticketID) }
        viewState.showHistory(ticketFullEntity)
    }

    fun provideFilesClick() {
        when(action) {
            // VIEW opens the files only when ticketID is set; CREATE explains with a snack that
            // files need a saved ticket.
            TicketDataAction.VIEW -> ticketID?.let { viewState.showFiles(it) }
            TicketDataAction.CREATE -> viewState.showLongSnackMessage(
                    Utils.getString(R.string.fragment_ticket_data_creation_open_files))
            else -> {}
        }
    }

    //region [Bottom selector]                                                            *************************************
    fun provideBottomSheetSelectorReset() {
        // Cancelling the executor job stops its delayed content swap. Dragging is unlocked because
        // that job would otherwise have been the one to unlock it.
        loadExecutorsJob?.cancel()
        loadExecutorsJob = null
        viewState.lockBottomSheetDragging(false)
    }

    fun provideExecutorSelection() {
        // The job is stored so that a reset or onDestroy can cancel the sheet's loading and delay.
        loadExecutorsJob = launch(exceptionHandler) {
            viewState.setBottomSheetTitle(Utils.getString(R.string.activity_tickets_filter_executor))
            viewState.enableBottomSheetItemAnimator(false)

            val ticketDataItems = ArrayList<ITicketDataSelectionItem>()
            val selectedExecutorID = when(action){
                // Without a current executor id, the coroutine ends after setting the title and no
                // list is shown.
                TicketDataAction.CREATE -> ticketData?.executor?.id ?: return@launch
                TicketDataAction.VIEW -> editTicketModel?.executorID ?: return@launch
            }

            // The loader fills ticketDataItems in place and returns a pair: the selected selector
            // and the default executor id.
            val result = onBackground{ ExecutorSelectionLoader(this@TicketDataPresenter, ticketDataItems, selectedExecutorID).load() }
            val selectedSelector = result.first
            val defaultExecutorID = result.second

            // the loaded items are shown with a progress item while the support line executors are loaded
            val staticData = ArrayList(ticketDataItems)
            ticketDataItems.add(TicketSelectionProgressModel())

            // Dragging stays locked while the progress item is shown and is unlocked after the
            // final list replaces it or when the sheet is reset.
            viewState.lockBottomSheetDragging(true)
            viewState.setBottomSheetContent(ticketDataItems)

            val defaultSupportLineID = ticketData?.supportLineID
            // The builder runs only when the model has a support line; otherwise the final list is
            // just the items the loader produced.
            if (defaultSupportLineID != null) {
                onBackground { ExecutorListBuilder(this@TicketDataPresenter, defaultSupportLineID, selectedSelector, staticData, defaultExecutorID).build() }
            }
            // After a 500 ms pause the progress list is replaced by staticData. If the job was
            // cancelled meanwhile, these last steps do not run.
            delay(500)
            viewState.setBottomSheetContent(staticData)
            viewState.lockBottomSheetDragging(false)
        }
    }

    fun provideStatusSelection() {
        val statuses = ArrayList<TicketStatusModel>()
        when(action){
            TicketDataAction.CREATE -> {
                // In CREATE the sheet offers the statuses listed as next statuses of the status
                // with this fixed id; if that status is absent, the sheet is empty.
                ticketData?.let { model ->
                    // a new ticket may take the statuses that follow the blank status
                    model.statuses
                            .firstOrNull { it.id == "00000000-0000-0000-0000-000000000000" }
                            ?.let { blankStatus ->
                                model.statuses.forEach { status ->
                                    if (blankStatus.nextStatusesIDs.contains(status.id)) {
                                        // Items are cloned so the isSelected flags set for the
                                        // sheet never change the model's own status list.
                                        val extract = status.clone()
                                        extract.isSelected = (status.id == model.selectedStatus.id)
                                        statuses.add(extract)
                                    }
                                }
                            }
                }
            }
            TicketDataAction.VIEW -> {
                ticketData?.let { model->
                    statuses.add(
                            model.selectedStatus.clone().apply{
                                isSelected = (model.selectedStatus.id == editTicketModel?.statusID)
                            }
                    )
                    // Next-status ids with no matching entry in model.statuses are dropped by
                    // filterNotNull instead of producing empty rows.
                    val nextStatuses = model.getNextStatusesIDsForSelectedStatus()
                            .map{nextID -> model.statuses.firstOrNull { it.id == nextID } }
                            .filterNotNull()
                    statuses.addAll(nextStatuses.map{
                        it.clone().apply {
                            isSelected = (it.id == editTicketModel?.statusID)
                        }
                    })
                }
            }
        }
        viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_status_hint))
        // The final order comes from TicketStatusModel's own comparison, so the current status
        // does not necessarily stay first.
        viewState.setBottomSheetContent(statuses.sorted())
    }

    fun provideChannelSelection() {
        ticketData?.let {model ->
            val selectedID = when(action){
                TicketDataAction.CREATE -> model.selectedChannel.id
                // In VIEW without an edit model the sheet is not opened at all; CREATE marks the
                // channel stored on ticketData.
                TicketDataAction.VIEW -> editTicketModel?.channelID ?: return
            }
            val channels = model.channels
                    .map{webData ->
                        webData.clone().apply {
                            // The clones carry the selection mark, so the model's channel list
                            // stays unmarked.
                            isSelected = (webData.id == selectedID)
                        }
                    }
            viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_channel_hint))
            viewState.setBottomSheetContent(channels)
        }
    }

    fun providePrioritySelection() {
        ticketData?.let {model ->
            val selectedSeverity = when(action){
                TicketDataAction.CREATE -> model.priority.priority
                // The comparison is by priority value, not by object, so exactly the entries with
                // the chosen priority are marked.
                TicketDataAction.VIEW -> editTicketModel?.priority?.priority ?: return
            }
            val priorities = model.priorities
                    .map{webData ->
                        webData.clone().apply {
                            isSelected = (webData.priority == selectedSeverity)
                        }
                    }
            viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_priority_hint))
            viewState.setBottomSheetContent(priorities)
        }
    }

    fun provideKindSelection() {
        ticketData?.let {model ->
            val selectedKindID = when(action){
                // A null selected kind leaves every item unmarked rather than skipping the sheet.
                TicketDataAction.CREATE -> model.selectedKind?.id
                TicketDataAction.VIEW -> editTicketModel?.kindID
            }
            val kinds = model.kinds
                    .map{webData ->
                        webData.clone().apply {
                            isSelected = (webData.id == selectedKindID)
                        }
                    }
                    .sortedBy { it.name }
            // An empty kind list (for example on the cached model, whose modification data is
            // empty) shows a snack instead of an empty sheet.
            if (kinds.isEmpty()){
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_kind_no_selection_options))
            } else {
                viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_kind_hint))
                viewState.setBottomSheetContent(kinds)
            }
        }
    }

    fun provideTypeSelection() {
        // Types depend on the kind, so with no kind picked the user is told to choose one first.
        val kindID = when(action){
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW -> editTicketModel?.kindID
        }
        if (kindID == null){
            viewState.showSnackMessage(Utils.getString(R.string.fragment_ticket_data_kind_is_not_selected))
            return
        }

        ticketData?.let {model ->
            val selectedTypeID = when(action){
                TicketDataAction.CREATE -> model.selectedType?.id
                TicketDataAction.VIEW -> editTicketModel?.typeID
            }
            // Types come from the picked kind's entry in model.kinds; a kind id missing from that
            // list gives an empty list and the no-options snack.
            val types = (model.kinds.firstOrNull{it.id == kindID })
                    ?.types
                    ?.map{kind ->
                        kind.clone().apply {
                            isSelected = kind.id == selectedTypeID
                        }
                    }
                    ?.sortedBy { it.name }
                    ?: emptyList()
            if (types.isEmpty()){
                viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_type_no_selection_options))
                return
            }
            viewState.setBottomSheetTitle(Utils.getString(R.string.fragment_ticket_data_type_hint))
            viewState.setBottomSheetContent(types)
        }
    }

    fun handleTicketDataSelection(selectedItem: ITicketDataSelectionItem) = launch(exceptionHandler) {
        // Dispatch uses the item's runtime type; items of any other type, such as the progress
        // row, are ignored.
        when (selectedItem) {
            is TicketExecutorModel -> handleExecutorSelection(selectedItem)
            is TicketStatusModel -> handleStatusSelection(selectedItem)
            is TicketChannelModel -> handleChannelSelection(selectedItem)
            is TicketPriorityModel -> handlePrioritySelection(selectedItem)
            is TicketKindModel -> handleKindSelection(selectedItem)
            is TicketTypeModel -> handleTypeSelection(selectedItem)
        }
    }

    //endregion [Bottom selector]


    //region [Button click handlers]
    fun provideTicketSubscriptionClick() = launch(bgDispatcher + exceptionHandler){
        // Only the toggle request happens here; ticketData.isSubscribed changes only when the
        // subscription-changed broadcast arrives.
        ticketID?.let { interactor.toggleTicketSubscription(it) }
    }
    //endregion [Button click handlers]

    suspend fun handleExecutorSelection(ticketExecutor: TicketExecutorModel) {
        // A new executor model is built from the agent entity and the current agent id, so the
        // view gets complete display data rather than the tapped list item.
        val executor = onBackground {
            val executorEntity: AgentShortEntity = interactor.getAgentShort(ticketExecutor.id)
            val currentAgent: AgentEntity = interactor.getCurrentUserAgent()

            TicketExecutorModel(executorEntity, currentAgent.id, true)
        }

        when (action) {
            TicketDataAction.CREATE -> ticketData?.executor = executor
            // CREATE stores the whole executor model; VIEW stores only the id in the edit model.
            TicketDataAction.VIEW -> editTicketModel?.executorID = ticketExecutor.id
            else -> {}
        }

        viewState.setExecutor(executor)
    }

    fun handleStatusSelection(status: TicketStatusModel) {
        when (action) {
            TicketDataAction.CREATE -> ticketData?.selectedStatus = status
            TicketDataAction.VIEW -> editTicketModel?.statusID = status.id
            else -> {}
        }

        viewState.setStatus(status.name)

        // Skipped for spec viewers and when no model exists (isSpecViewer is then null, which is
        // not false). Otherwise the solution is cleared and enabled only for a status of type
        // FINISHED.
        if (ticketData?.isSpecViewer == false) {
            viewState.cleanSolutionField()
            viewState.enableSolutionField(status.type == TicketStatusModel.Type.FINISHED)
        }
    }

    fun handleChannelSelection(model: TicketChannelModel) {
        when (action) {
            TicketDataAction.CREATE -> ticketData?.selectedChannel = model
            TicketDataAction.VIEW -> editTicketModel?.channelID = model.id
            else -> {}
        }

        viewState.setChannel(model.name)
    }

    fun handlePrioritySelection(model: TicketPriorityModel) {
        when (action) {
            TicketDataAction.CREATE -> ticketData?.priority = model
            TicketDataAction.VIEW -> editTicketModel?.priority = model
            else -> {}
        }

        viewState.setPriority(model)
    }

    fun handleKindSelection(ticketKind: TicketKindModel) {
        when (action) {
            TicketDataAction.CREATE -> {
                // Picking the kind that is already selected changes nothing in the model; the name
                // and type button below are still refreshed.
                if (ticketKind.id != ticketData?.selectedKind?.id) {
                    ticketData?.selectedKind = ticketKind
                    val kindTypes: List<TicketTypeModel> = ticketKind.types
                    val kindTypesIds: List<String?> = kindTypes.map { it.id }

                    // The previously selected type does not belong to the new kind
                    if (!kindTypesIds.contains(ticketData?.selectedType?.id)) {
                        ticketData?.selectedType = null
                        viewState.setType(Utils.getString(R.string.fragment_ticket_data_select_type_hint))
                        viewState.highlightType(true)

                        viewState.setAdditionalFields(emptyList())
                    }
                }
            }

            TicketDataAction.VIEW -> {
                if (ticketKind.id != editTicketModel?.kindID) {
                    editTicketModel?.kindID = ticketKind.id
                    val kindTypes: List<TicketTypeModel> = ticketKind.types
                    val kindTypesIds: List<String?> = kindTypes.map { it.id }

                    // The same rule as in CREATE, applied to the ids held by the edit model.
                    if (!kindTypesIds.contains(editTicketModel?.typeID)) {
                        editTicketModel?.typeID = null
                        viewState.setType(Utils.getString(R.string.fragment_ticket_data_select_type_hint))
                        viewState.highlightType(true)

                        viewState.setAdditionalFields(emptyList())
                    }
                }
            }

            else -> {}
        }

        viewState.setKind(ticketKind.name)
        // Enabled after any kind pick, which undoes the lock set by disableTypeOnly in CREATE.
        viewState.enableTypeButton(true)
    }

    fun handleTypeSelection(ticketType: TicketTypeModel) {
        when (action) {
            TicketDataAction.CREATE -> {
                if (ticketType.id != ticketData?.selectedType?.id) {
                    ticketData?.selectedType = ticketType
                }
            }
            TicketDataAction.VIEW -> {
                if (ticketType.id != editTicketModel?.typeID) {
                    editTicketModel?.typeID = ticketType.id
                }
            }
            else -> {}
        }

        // Runs even when the same type is picked again, so the fields are redrawn in sorted order.
        // VIEW shows the edit model's fields, which are the ones saved.
        viewState.setAdditionalFields(
                if (action == TicketDataAction.VIEW) editTicketModel?.additionalFields ?: emptyList()
                else ticketType.additionalFields.sorted())
        // The label is set last, after the additional fields have been replaced.
        viewState.setType(ticketType.name)
    }

    private fun handleTicketKindUpdate(kindID: String): Job = launch(exceptionHandler) {
        // The kind is reloaded by id, and ticketData's copies are updated; in VIEW the edit model
        // keeps only ids, so only the label needs refreshing.
        val ticketKind: TicketKindEntity = onBackground { interactor.getTicketKind(kindID) }

        ticketData?.updateTicketKind(ticketKind)

        when(action) {
            // The label changes only when the updated kind is the one currently selected; other
            // kinds update silently in the lists.
            TicketDataAction.CREATE -> if (kindID == ticketData?.selectedKind?.id) viewState.setKind(ticketKind.name)
            TicketDataAction.VIEW -> if (kindID == editTicketModel?.kindID) viewState.setKind(ticketKind.name)
            else -> {}
        }
    }

    private fun handleTicketTypeUpdate(typeID: String): Job = launch(exceptionHandler) {
        // Mirrors handleTicketKindUpdate for types: the lists in ticketData are refreshed, and the
        // label only for the selected type.
        val ticketType: TicketTypeEntity = onBackground { interactor.getTicketType(typeID) }

        ticketData?.updateTicketType(ticketType)

        when(action) {
            TicketDataAction.CREATE -> if (typeID == ticketData?.selectedType?.id) viewState.setType(ticketType.name)
            TicketDataAction.VIEW -> if (typeID == editTicketModel?.typeID) viewState.setType(ticketType.name)
            else -> {}
        }
    }

    private inner class TicketDataEventsReceiver : BroadcastReceiver() {
        /**
         * Each branch needs its extras; if a required extra is missing, the broadcast is dropped.
         * The handlers launch coroutines, so onReceive returns without waiting for them.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.ticket.update" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    val authorID = intent.getStringExtra("key_author_id") ?: return
                    handleTicketUpdate(ticketID, authorID)
                }
                "xmpp.ticket_kind.update" -> {
                    val kindID = intent.getStringExtra("key_ticket_kind_id") ?: return
                    handleTicketKindUpdate(kindID)
                }
                "xmpp.ticket_type.update" -> {
                    val typeID = intent.getStringExtra("key_ticket_type_id") ?: return
                    handleTicketTypeUpdate(typeID)
                }
                "xmpp.action.message.client.user.add.from_cloud" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    val userID = intent.getStringExtra("key_agent_id") ?: return
                    handleAddClientUserFromCloud(supportLineID, userID)
                }
                "xmpp.action.message.client.user.add.from_cloud.forbidden" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    val userID = intent.getStringExtra("key_agent_id") ?: return
                    handleAddClientUserFromCloudForbidden(supportLineID, userID)
                }
                "xmpp.action.message.agent.delete" -> {
                    val agentID = intent.getStringExtra("key_agent_id") ?: return
                    handleAgentDelete(agentID)
                }
                "xmpp.action.message.competence.delete.for.current.user" -> {
                    val supportLineID = intent.getStringExtra("key_support_line_id") ?: return
                    handleCompetenceDelete(supportLineID)
                }
                "xmpp.action.chat.ticket.received" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    handleTicketMessageReceived(ticketID)
                }
                "xmpp.action.ticket.history.is.read" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    handleTicketHistoryIsRead(ticketID)
                }
                "xmpp.action.message.counterpart.update" -> handleCounterpartUpdate()
                "xmpp.ticket.subscription.changed" -> {
                    val ticketID = intent.getStringExtra("key_ticket_id") ?: return
                    // A missing state extra counts as not subscribed, and a missing count counts
                    // as zero unread.
                    handleTicketSubscriptionChanged(
                            ticketID,
                            intent.getBooleanExtra(
                                    "key_ticket_subscription_state",
                                    false
                            ),
                            intent.getIntExtra("key_unread_count", 0)
                    )
                }
                else -> {}
            }
        }
    }

    private fun handleAddClientUserFromCloud(supportLineID: String, userID: String) = launch(exceptionHandler) {
        // Only broadcasts for this ticket's support line matter; a null model or another line ends
        // the coroutine.
        val currentSupportLineID = ticketData?.supportLineID ?: return@launch
        if (supportLineID != currentSupportLineID) return@launch

        // XmppInteractor has already cached the added client before this broadcast.
        viewState.invokeRequiredFieldsChangingEvent(this@TicketDataPresenter)
    }

    /**
     * Shows the flag message filled with the executor-add text, only when the broadcast is for
     * this ticket's support line.
     */
    private fun handleAddClientUserFromCloudForbidden(supportLineID: String, userID: String) = launch(exceptionHandler) {
        if (ticketData?.supportLineID != supportLineID) return@launch

        viewState.showSnackMessage(
                String.format(
                        Utils.getString(R.string.fragment_ticket_data_field_flag_message),
                        Utils.getString(R.string.fragment_ticket_data_field_executor_add)
                )
        )
    }

    private fun handleAgentDelete(agentID: String) = launch(exceptionHandler) {
        val data = ticketData ?: return@launch
        // The screen closes only when the deleted agent is this ticket's initiator; other
        // deletions are ignored.
        if (data.initiator.id != agentID) return@launch

        viewState.finishTicketFragment()
    }

    private fun handleCompetenceDelete(supportLineID: String) = launch(exceptionHandler) {
        // Losing competence for this ticket's support line closes the screen, since its data can
        // no longer be used.
        if (ticketData?.supportLineID != supportLineID) return@launch

        viewState.finishTicketFragment()
    }

    private fun handleTicketMessageReceived(ticketID: String) = launch(exceptionHandler) {
        // Counts only matter on a VIEW screen for the same ticket. canOpenChat falls back to true
        // while no model exists.
        if (action != TicketDataAction.VIEW || this@TicketDataPresenter.ticketID != ticketID) return@launch

        updateHistoryUnreadCount(
                onBackground { interactor.getTicketUnreadCount(ticketID) },
                ticketData?.canOpenChat ?: true
        )
    }

    private fun handleTicketHistoryIsRead(ticketID: String) = launch(exceptionHandler) {
        // The elvis operator binds tighter than `!=`, so this ends the coroutine when there is no
        // model or id, or when the id belongs to another ticket.
        if (ticketData?.id ?: return@launch != ticketID) return@launch

        // Hides the unread marker: not visible, zero count, chat flag false.
        viewState.setHistoryUnreadCount(false, 0, false)
    }

    private fun handleTicketSubscriptionChanged(ticketID: String, isSubscribedNow: Boolean, historyUnreadCount: Int) = launch(exceptionHandler) {
        if (ticketData?.id ?: return@launch != ticketID) return@launch

        // The local model is updated from the broadcast so the menu's subscription state matches
        // the server.
        ticketData?.isSubscribed = isSubscribedNow
        // The menu is built as on every other change, so the subscription button stays enabled
        // while connected and the next tap toggles back.
        ticketData?.let { updateMenu(it, connectionState) }

        updateHistoryUnreadCount(historyUnreadCount, ticketData?.canOpenChat ?: true)
    }

    /**
     * Обработчик изменений тикета из облака
     * */
    private fun handleTicketUpdate(ticketID: String, authorID: String) = launch(exceptionHandler) {
        // Only a VIEW screen for the same ticket reacts to remote changes.
        if (action != TicketDataAction.VIEW || this@TicketDataPresenter.ticketID != ticketID) return@launch

        val hasAccess = onBackground {
            TicketAuthorChecker(this@TicketDataPresenter, authorID).isAuthor()
        }
        // When isAuthor returns true, no message is shown; otherwise the user is told the ticket
        // changed while the screen shows older data.
        if (hasAccess) return@launch

        viewState.showLongSnackMessage(Utils.getString(R.string.fragment_ticket_data_ticket_was_changed))
    }

    private fun handleCounterpartUpdate() = launch(exceptionHandler) {
        // A counterpart change may affect access, so the same check as on attach runs again.
        checkAccessToServiceDesk()
    }

    /**
     * Sets the same enabled state on all seven selectors and additional fields.
     */
    private fun enableAllFields(flag: Boolean) {
        viewState.enableStatusButton(flag)
        viewState.enableChannelButton(flag)
        viewState.enablePriorityButton(flag)
        viewState.enableKindButton(flag)
        viewState.enableTypeButton(flag)
        viewState.enableAdditionalFields(flag)
        viewState.enableExecutorButton(flag)
    }

    /**
     * Used for VIEW tickets that are not completed when the user is not a spec viewer: only the
     * status can change.
     */
    private fun enableStatusFieldOnly() {
        viewState.enableStatusButton(true)
        viewState.enableChannelButton(false)
        viewState.enablePriorityButton(false)
        viewState.enableKindButton(false)
        viewState.enableTypeButton(false)
        viewState.enableAdditionalFields(false)
        viewState.enableExecutorButton(false)
    }

    /**
     * Used only in CREATE until a kind is picked: everything except the type selector is enabled.
     */
    private fun disableTypeOnly() {
        viewState.enableStatusButton(true)
        viewState.enableChannelButton(true)
        viewState.enablePriorityButton(true)
        viewState.enableKindButton(true)
        viewState.enableTypeButton(false)
        viewState.enableAdditionalFields(true)
        viewState.enableExecutorButton(true)
    }

    /**
     * Обработчик ошибки добавления поля-флага "клиент это видит"
     * Устанавливает пересборку списка полей
     * */
    fun handleTicketFlagAddingError(aliasID: String?) {
        // обновляем данные из хранилища
        viewState.invokeRequiredFieldsChangingEvent(this)
        // The field's display name is looked up by aliasID among the ticket's additional fields.
        viewState.showSnackMessage(
                String.format(
                        Utils.getString(R.string.fragment_ticket_data_field_flag_message),
                        ticketData?.additionalFields?.values?.find {
                            it.id == aliasID
                        }?.name
                )
        )
    }

    /**
     * Обработчик ошибки удаления поля-флага "клиент это видит"
     * Устанавливает пересборку списка полей
     * */
    fun handleTicketFlagDeletingError(aliasID: String?) {
        // обновляем данные из хранилища
        viewState.invokeRequiredFieldsChangingEvent(this)
        // Uses the same lookup and message as the adding-error handler.
        viewState.showSnackMessage(
                String.format(
                        Utils.getString(R.string.fragment_ticket_data_field_flag_message),
                        ticketData?.additionalFields?.values?.find {
                            it.id == aliasID
                        }?.name
                )
        )
    }

    private fun updateHistoryUnreadCount(historyUnreadCount: Int, canOpenChat: Boolean) {
        // The marker shows only on a VIEW screen with at least one unread item. For example, a
        // count of 3 in VIEW gives (true, 3), while the same count in CREATE gives (false, 3).
        viewState.setHistoryUnreadCount(action == TicketDataAction.VIEW && historyUnreadCount > 0, historyUnreadCount, canOpenChat)
    }

    // проверяем, есть ли у пользователя доступ к сервис-деку
    private suspend fun checkAccessToServiceDesk() {
        // Nothing to check before a model exists, so early calls from attach have no effect.
        val data = ticketData ?: return

        // None specViewer - always has access
        if (!data.isSpecViewer) return

        // если доступа нет
        // показываем данные без возможности изменения полей
        val hasAccess = onBackground { interactor.isCurrentUserHasAccessToServiceDesk() }
        // With access, the screen keeps whatever field state showTicketData chose.
        if (hasAccess) return

        when (action) {
            // Without access, a new ticket cannot be created, so the screen closes.
            TicketDataAction.CREATE -> viewState.finishTicketFragment()
            TicketDataAction.VIEW -> {
                enableAllFields(false)
                viewState.setRefreshingEnabled(false)
                viewState.setCreateButtonVisibility(false)
                // Worked through updateMenu's argument order: chat entry as the model allows, not
                // completed false, update visible, discard hidden, current subscription, export
                // hidden.
                viewState.updateMenu(data.canOpenChat, false, true, false, data.isSubscribed, false)
            }
            else -> {}
        }
    }
}
