/*
 * Fills a filter list with the default initiator content for the current counterpart initiator,
 * then appends an info row holding a localized search warning.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.R
import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterInfoModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.utils.Utils

internal suspend fun TicketsFilterPresenter.searchInitiatorCounterpart(filterContent: ArrayList<TicketFilterBaseModel>, filters: TicketsSelectedFiltersModel): Boolean {
    filterContent.addAll(createInitiatorDefaultContent(filters.counterpartInitiator))

    // Returns the result of this final add, which for an ArrayList is always true.
    return filterContent.add(
        TicketsFilterInfoModel(
            null,
            Utils.getString(R.string.activity_tickets_filter_initiator_search_warning)
        )
    )
}
