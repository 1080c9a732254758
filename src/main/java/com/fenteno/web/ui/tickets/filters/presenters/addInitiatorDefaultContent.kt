/*
 * Appends the default entries built for the selected counterpart initiator and returns true only
 * if addAll changed the list, so false when nothing was built.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

internal suspend fun TicketsFilterPresenter.addInitiatorDefaultContent(initiatorContent: ArrayList<TicketFilterBaseModel>, filters: TicketsSelectedFiltersModel): Boolean {
    return initiatorContent.addAll(createInitiatorDefaultContent(filters.counterpartInitiator))
}
