/*
 * Builds the initiator section of the ticket filter by appending the default entries for the
 * selected counterpart initiator and then an info item carrying the initiator search warning text.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.R
import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterInfoModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.utils.Utils

internal suspend fun TicketsFilterPresenter.addCounterpartInitiatorWithWarning(initiatorContent: ArrayList<TicketFilterBaseModel>, filters: TicketsSelectedFiltersModel): Boolean {
    initiatorContent.addAll(createInitiatorDefaultContent(filters.counterpartInitiator))
    // The returned flag reflects only the warning item being added, not the addAll above.
    return initiatorContent.add(TicketsFilterInfoModel(null, Utils.getString(R.string.activity_tickets_filter_initiator_search_warning)))
}
