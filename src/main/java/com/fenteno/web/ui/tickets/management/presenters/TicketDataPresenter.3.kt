package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.TicketModificationDataEntity
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.tickets.management.models.EditTicketModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.models.TicketDataModel
import com.fenteno.web.ui.tickets.management.models.TicketPriorityModel
import com.fenteno.web.ui.tickets.management.views.TicketDataView
import com.fenteno.web.utils.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState

// Excerpt: one part of TicketDataPresenter. This part handles loading a ticket into the
// model, building the ticket model from entities, reacting to ticket data changes, starting
// the connection-time check and showing ticket data on the view. Members declared in other
// parts and used here:
//   fun updateMenu(model: TicketDataModel, state: ConnectionState)
//   private fun enableAllFields(enabled: Boolean)
//   private fun enableStatusFieldOnly()
//   private fun disableTypeOnly()
//   fun updateHistoryUnreadCount(count: Int, flag: Boolean)
//   private suspend fun checkAccessToServiceDesk()
@InjectViewState
class TicketDataPresenter(
    private val supportLineID: String?,
    private val action: TicketDataAction
) : XmppPresenter<TicketDataView>(),
    IRequiredTicketFieldsListener, EditTicketModel.IChangesListener {

    lateinit var interactor: ITicketDataInteractor

    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null

    override fun onTypeRequire(withFocus: Boolean) = launch {
        viewState.highlightType(withFocus)
    }

    override fun onTicketDataChange() {
        // This does nothing until a ticket has been loaded into ticketData.
        val ticketData = ticketData ?: return
        updateCreateButtonVisibility(ticketData)
        updateMenu(ticketData, connectionState)
    }

    private suspend fun initTicketData(id: String?): TicketDataModel {
        // A null id is a caller error here: it throws before any loading starts.
        val ticketEntity = interactor.loadTicket(id ?: throw IllegalStateException())
        // The ticket is always built with fresh modification data; the edit model wraps the result
        // and reports required-field and change events back to this presenter.
        return createTicketModel(ticketEntity, true).also {
            editTicketModel = EditTicketModel(it)
            editTicketModel!!.requiredFieldsListener = this
            editTicketModel!!.changesListener = this
        }
    }

    private suspend fun createTicketModel(
        ticketEntity: TicketFullEntity,
        isNeedReloadModificationData: Boolean
    ): TicketDataModel {
        val currentUserAgent = interactor.getCurrentUserAgent()
        // Without reload, no request is made and the status, channel, kind and type choices are
        // all empty lists.
        val modificationData = if (isNeedReloadModificationData) {
            interactor.loadTicketModificationData(ticketEntity.ownerID, ticketEntity.supportLineID)
        } else {
            TicketModificationDataEntity(
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList()
            )
        }
        val supportLine = interactor.getConnectedSupportLine(ticketEntity.supportLineID)

        // toMutableList gives the model its own list of types, so changes to it never touch
        // modificationData.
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

    /**
     * Failures in the access check go to exceptionHandler.
     */
    override fun onConnectionEstablished() = launch(exceptionHandler) {
        checkAccessToServiceDesk()
    }

    private fun updateCreateButtonVisibility(ticketData: TicketDataModel) {
        when (action) {
            TicketDataAction.CREATE -> {
                viewState.setCreateButtonVisibility(true)
            }
            TicketDataAction.VIEW -> {
                // In VIEW the button appears only for an open ticket with unsaved edits; a missing
                // edit model counts as no edits. Actions other than CREATE and VIEW leave the
                // visibility unchanged.
                viewState.setCreateButtonVisibility(
                            !ticketData.isCompleted
                            && (editTicketModel?.hasAnyChanges() ?: false)
                )
            }
            else -> {}
        }
    }

    private suspend fun showTicketData(ticketData: TicketDataModel) {
        // Creating needs a live connection, so the button is enabled only while CONNECTED.
        viewState.setCreateButtonEnabled(connectionState == ConnectionState.CONNECTED)
        viewState.setStatus(ticketData.selectedStatus.name)
        viewState.setChannel(ticketData.selectedChannel.title.toString())
        viewState.setPriority(ticketData.priority)
        // With no kind chosen, the hint text is shown and the kind field is highlighted.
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
                // With no type chosen, the additional fields list is empty.
                viewState.setAdditionalFields(
                    ticketData.selectedType?.additionalFields?.sorted() ?: emptyList()
                )
                disableTypeOnly()
            }
            TicketDataAction.VIEW -> {
                viewState.setAdditionalFields(editTicketModel?.additionalFields ?: emptyList())
                with(ticketData) {
                    // Order matters: a completed ticket locks every field, even for a spec viewer.
                    // A spec viewer gets all fields only if the service desk access check, run in
                    // the background, passes.
                    when {
                        isCompleted -> enableAllFields(false)
                        isSpecViewer -> enableAllFields(
                            enabled = onBackground {
                                interactor.isCurrentUserHasAccessToServiceDesk()
                            }
                        )
                        else -> enableStatusFieldOnly()
                    }
                }
            }
            else -> {}
        }
        // Null text values are shown as an empty string, so stale values from an earlier ticket
        // are cleared.
        ticketData.summary?.let { viewState.setSummary(it) } ?: viewState.setSummary("")
        viewState.setDuration(ticketData.duration)
        ticketData.description?.let { viewState.setDescription(it) } ?: viewState.setDescription("")

        with(ticketData) {
            // The flag is true when the user is subscribed or the ticket has important events.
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

        // The menu and button are refreshed last, after every field has been set.
        updateMenu(ticketData, connectionState)
        updateCreateButtonVisibility(ticketData)
    }

}
