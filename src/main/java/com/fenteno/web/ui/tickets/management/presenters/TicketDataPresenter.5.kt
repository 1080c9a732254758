package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.R
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.launch
import moxy.InjectViewState

@InjectViewState
class TicketDataPresenter(
    private val action: TicketDataAction,
    private val ticketID: String?,
    private val supportLineID: String
) : XmppPresenter<TicketDataView>(), IRequiredTicketFieldsListener,
    EditTicketModel.IChangesListener {

    lateinit var interactor: ITicketDataInteractor

    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null

    // Set while the missing client user is being fetched from the cloud
    private var isWaitingAddClientUserFromCloudResult = false

    fun provideBackPressed() = launch(getExceptionHandler()) {
        // In VIEW mode, unsaved edits live in editTicketModel. In CREATE mode, they live in
        // ticketData. Any other action leaves at once.
        if (action == TicketDataAction.VIEW && editTicketModel?.hasAnyChanges() == true) {
            viewState.showNotSavedDataAlertForExit()
        } else if (action == TicketDataAction.CREATE && ticketData?.hasAnyChanges() == true) {
            viewState.showNotSavedDataAlertForExit()
        } else {
            viewState.navigateBack()
        }
    }

    /**
     * Opens the chat directly, without checking for unsaved changes.
     */
    fun provideGoToChatAlertClick() = launch(getExceptionHandler()) { openChat() }

    fun provideGoToChatMenuClick() = launch(getExceptionHandler()) {
        if (editTicketModel?.hasAnyChanges() == true) {
            viewState.showNotSavedDataAlertForGoToChat()
        } else {
            openChat()
        }
    }

    fun provideCopyMenuClick() {
        ticketData?.run {
            // Copies nothing when the ticket has no number yet.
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

    private suspend fun openChat() {
        // Nothing happens until ticket data is loaded.
        val currentTicketData = ticketData?:return

        try {
            // Spec viewers chat with the ticket's initiator. Everyone else chats with the ticket's
            // support line.
            val chatInitialModel = if (currentTicketData.isSpecViewer) {
                val user = onBackground { interactor.getClientUser(currentTicketData.initiator.id, currentTicketData.supportLineID) }
                ChatInitialModel(user)
            } else {
                val supportLine = onBackground { interactor.getReceivedSupportLine(currentTicketData.supportLineID) }
                ChatInitialModel(supportLine)
            }
            viewState.openChat(chatInitialModel)
        }  catch(e: EntityNotCreatedException) {
            when(e.id) {
                // The client user is not known locally yet: fetch it from the cloud
                currentTicketData.initiator.id + "-" + currentTicketData.supportLineID -> {
                    isWaitingAddClientUserFromCloudResult = true
                    // Runs off the main thread. The helper switches to main itself for every view
                    // call.
                    onBackground { addClientUserAndOpenChat(e) }
                }
                currentTicketData.supportLineID -> {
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
            val user = interactor.fetchClientUserInfoFromCloud(e)
            onMain { viewState.openChat(ChatInitialModel(user)) }
        } catch (ex: Exception) {
            e.printStackTrace()
            onMain {
                viewState.showLongSnackMessage(
                        Utils.getString(R.string.exception_e_info_from_cloud_added_failed))
            }
        }
        // Reached after both success and failure, because the catch above takes every Exception.
        isWaitingAddClientUserFromCloudResult = false
    }

    fun provideHistoryOfChangesClick() = launch(getExceptionHandler()) {
        // A ticket without an id, as during creation, has no history to show.
        if (ticketID == null) return@launch

        AnalyticsManager.logActionEvent(ActionEvent.TICKET_CHANGES_HISTORY)

        val ticketFullEntity = onBackground { interactor.loadTicketFull(ticketID) }
        viewState.showHistory(ticketFullEntity)
    }

    fun provideFilesClick() {
        when(action) {
            TicketDataAction.VIEW -> ticketID?.let { viewState.showFiles(it) }
            // Files are only shown for an existing ticket, so creation only shows a message.
            TicketDataAction.CREATE -> viewState.showLongSnackMessage(
                    Utils.getString(R.string.fragment_ticket_data_creation_open_files))
            else -> {}
        }
    }

}
