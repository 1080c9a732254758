/*
 * Appends each executor of the selected support line, sorted by surnameName, as an entry with both
 * flags false, skipping the one whose id equals selectedOtherExecutorID.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterExecutorModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

internal suspend fun TicketsFilterPresenter.addOtherExecutors(filters: TicketsSelectedFiltersModel, selectedOtherExecutorID: String?, executorUpdatedContent: ArrayList<TicketFilterBaseModel>) {
    // The !! throws when the selected support line has no ID.
    interactor.getExecutors(filters.supportLine.supportLineID!!).sortedBy { it.surnameName }.forEach {
        if (selectedOtherExecutorID != it.id)
            executorUpdatedContent.add(TicketsFilterExecutorModel(it, false, false))
    }
}
