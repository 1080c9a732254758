package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.UserGroup
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utils.Utils
import java.time.LocalDate
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState

@InjectViewState
class TicketDataPresenter (
    val ticketID: String,
    val action: TicketDataAction,
    private val updateTicketExceptionHandler: CoroutineExceptionHandler,
    private val saveTicketExceptionHandler: CoroutineExceptionHandler

) : XmppPresenter<TicketDataView>(),
    IRequiredTicketFieldsListener,
    EditTicketModel.IChangesListener {

    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null


    private fun updateMenu(model: TicketDataModel, state: ConnectionState) {
        val isDataFromModel = action == TicketDataAction.VIEW
        val isExchangeData = isDataFromModel && model.canOpenChat
        // Holds true while the ticket is not completed, and is passed to the view in that form.
        val isCompleted = !model.isCompleted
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
                // In VIEW, discard is offered only for an open ticket with pending edits while
                // connected. A null editTicketModel counts as no edits.
                !model.isCompleted && editTicketModel?.hasAnyChanges() == true && (state == ConnectionState.CONNECTED) }
        }


        with (viewState) {
            updateMenu(isExchangeData, isCompleted, isUpdateVisible, isDiscard, model.isSubscribed, isExportButtonVisible)
        }
    }

    private fun updateToolbarSubtitle(model: TicketDataModel, state: ConnectionState) {
        var subtitle = ""
        // The creation date is shown only when connected and viewing. Otherwise the connection
        // state's text is shown.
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
     * CREATE writes straight into ticketData, while VIEW buffers into editTicketModel. If that
     * model is null, the change is not stored, but the view still shows it.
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

    fun provideDurationChanged(hour: Int, minutes: Int) {
        when(action) {
            TicketDataAction.CREATE -> {
                ticketData?.setDuration(hour, minutes)
                // The duration is read back from the model, so the view shows the model's computed
                // value rather than the raw hour and minutes.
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

    fun provideSaveClick() = launch(saveTicketExceptionHandler) {
        var isNewTicketCreated = false

        try {
            // The UI is unlocked in finally, so a failed save still releases it. The error then
            // reaches saveTicketExceptionHandler.
            viewState.lockUI(true)

            withContext(bgDispatcher) {
                if(action == TicketDataAction.CREATE) {
                    ticketData?.let {

                        // An empty deadline is sent as null. Any other text must match formatter,
                        // or parse throws and the save aborts.
                        val deadline = if (it.deadline.isEmpty()) {
                            null
                        } else {
                            LocalDate.parse(
                                it.deadline, formatter
                            )
                        }

                        val credentials = settingsProviderService.loadUserCredentials()
                        val userGroup = UserGroup.from(credentials?.authType)

                        // Missing credentials or an unmatched group give an empty tag.
                        val newTicket = ticketHandlerService.createNewTicket(userGroup?.tag ?: "",
                            it.summary,
                            it.description,
                            deadline,
                            it.duration,
                            it.isPeriodic
                        )

                        // The server-assigned id, adapterId and creationTime are copied in before
                        // the local save, so the stored copy includes them.
                        it.id = Utils.getTicketId(newTicket)
                        it.adapterId = newTicket.solution
                        it.creationTime = newTicket.creationTime

                        ticketHandlerService.saveTicketData(Utils.from(it))

                        isNewTicketCreated = true

                    }
                } else {
                    if (editTicketModel != null) {
                        // After the update succeeds, the edits are merged into ticketData and the
                        // edit model is dropped.
                        ticketHandlerService.updateTicketData(editTicketModel!!)
                        ticketData?.update(editTicketModel)
                        editTicketModel = null
                    }
                }
            }


            if(isNewTicketCreated) {
                // The flag is set only inside ticketData?.let, so ticketData is non-null here.
                viewState.finishTicketFragmentWithResult(ticketData!!.id)
            }

        } finally {
            viewState.lockUI(false)
        }
    }

    private suspend fun updateTicketData() {
        try {
            // If initTicketData returns null, ticketData is cleared and nothing is shown.
            ticketData = withContext(bgDispatcher) {
                initTicketData(ticketID)
            }
                ticketData?.let {
                    showTicketData(it)
                }

        }
        finally {
            // This runs even on failure, so the refresh indicator always stops.
            viewState.cancelRefreshing()
        }
    }

    fun provideRefreshData() = launch(updateTicketExceptionHandler) {
        // Refreshes only when an edit model exists and has no changes. A null editTicketModel also
        // takes the alert branch.
        if(editTicketModel != null && !editTicketModel!!.hasAnyChanges()) {
            updateTicketData()
        } else {
            viewState.showNotSavedDataAlertForUpdate()
        }
    }

    fun provideUpdateDataClick() = launch(updateTicketExceptionHandler) {
        updateTicketData()
    }

    fun provideExitClick() = launch(exceptionHandler) {
        viewState.navigateBack()
    }

    fun provideCancelUpdateDataClick() = launch(exceptionHandler) {
        viewState.cancelRefreshing()
    }

}
