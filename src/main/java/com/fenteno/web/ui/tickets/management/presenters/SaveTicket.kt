/*
 * Saves the ticket held by a TicketDataPresenter. Outside view mode it creates a new ticket from
 * the full ticketData. In view mode it sends only the edits collected in editTicketModel. Each
 * path checks readiness first, and when the data is not ready it asks the model to check required
 * fields instead of calling the interactor. The caller's BooleanRef is set to true only after the
 * interactor call returns and an analytics event is logged. A throwing call leaves the flag
 * unchanged.
 */
package com.fenteno.web.ui.tickets.management.presenters

import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.InfoEvent
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import kotlin.jvm.internal.Ref

/**
 * Создаёт тикет, а в режиме просмотра сохраняет внесённые в него изменения.
 * После успешного сохранения отправляет событие аналитики и отмечает успех в [isSuccess].
 */
internal suspend fun TicketDataPresenter.saveTicket(isSuccess: Ref.BooleanRef) {
    // With no ticket data loaded, nothing is sent and isSuccess keeps its prior value.
    val ticket = ticketData ?: return
    if (action != TicketDataAction.VIEW) {
        // selectedKind and selectedType are asserted non-null with !! below, so a null in either
        // throws NullPointerException.
        if (ticket.isReadyToCreate()) {
            interactor
                .createTicket(ticket.id,
                              ticket.selectedChannel.id,
                              ticket.selectedStatus.id,
                              ticket.selectedKind!!.id,
                              ticket.selectedType!!.id,
                              ticket.supportLineID,
                              ticket.initiator.id,
                              ticket.executor.id,
                              ticket.summary,
                              ticket.duration,
                              ticket.description,
                              ticket.solution,
                              ticket.priority.priority.toEntity(),
                              ticket.deadline,
                              ticket.additionalFields.map { (_, value) -> value.id to value.value })
            // Reached only when createTicket returns without throwing.
            AnalyticsManager.logInfoEvent(InfoEvent.SUCCESS_TICKET_CREATION)
            isSuccess.element = true
        } else
            ticket.checkRequiredFields()
    } else if (editTicketModel?.hasAnyChanges() == true) {
        // Editing goes ahead only when hasAnyChanges returns true. With no changes, no request is
        // made and the flag stays as it was.
        if (editTicketModel?.isReadyToSave() == true) {
            // A missing transactionID throws IllegalStateException before editTicket runs. Null
            // change fields, such as priority, are passed on as null.
            editTicketModel?.let { ticketChanges ->
                interactor
                    .editTicket(ticket.id,
                                ticket.transactionID ?: throw IllegalStateException(),
                                ticketChanges.channelID,
                                ticketChanges.statusID,
                                ticketChanges.kindID,
                                ticketChanges.typeID,
                                ticketChanges.executorID,
                                ticketChanges.summary,
                                ticketChanges.duration,
                                ticketChanges.description,
                                ticketChanges.solution,
                                ticketChanges.priority?.priority?.toEntity(),
                                ticketChanges.deadline,
                                ticketChanges.additionalFields.map { it.id to it.value })
            }
            // Logged after the let block, once editTicket has returned.
            AnalyticsManager.logActionEvent(ActionEvent.EDIT_TICKET)
            isSuccess.element = true
        } else
            editTicketModel?.checkRequiredFields()
    }
}
