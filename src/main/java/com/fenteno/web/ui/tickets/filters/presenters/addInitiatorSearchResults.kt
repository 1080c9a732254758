/*
 * Fills the initiator list with counterparts that match a search query within the selected support
 * line, leaving out the current user and the initiator already chosen.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterInitiatorFoundModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

internal suspend fun TicketsFilterPresenter.addInitiatorSearchResults(query: String, filters: TicketsSelectedFiltersModel, initiatorUpdatedContent: ArrayList<TicketFilterBaseModel>): Boolean {
    var result = false
    val currentId = interactor.getCurrentUserCounterpartShort().id
    // Exclude the current user and the already selected initiator from the search results
    val counterparts = interactor.getTicketInitiatorCounterparts(query, filters.supportLine.supportLineID)
        .filter { it.id != currentId && it.id != filters.counterpartInitiator.id }
    // Each found item carries the size of the filtered list, so three matches give three items
    // that each hold 3; the result stays false when nothing matched, because addAll of an empty
    // list returns false.
    result = result || initiatorUpdatedContent.addAll(counterparts.map { TicketsFilterInitiatorFoundModel(it, counterparts.size) })
    return result
}
