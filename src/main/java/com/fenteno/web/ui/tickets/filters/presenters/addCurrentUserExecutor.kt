/*
 * Appends the current user, fetched as a short agent entity, to the executor list as a filter
 * entry.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.data.enums.TicketExecutorFilter
import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterExecutorModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

internal suspend fun TicketsFilterPresenter.addCurrentUserExecutor(executorContent: ArrayList<TicketFilterBaseModel>, filters: TicketsSelectedFiltersModel): Boolean {
    val entity = interactor.getCurrentUserAgentShort()
    // The second argument is always true here, while the third is true only when the selected
    // executor filter is ME.
    return executorContent.add(TicketsFilterExecutorModel(entity, true, filters.executor.filter == TicketExecutorFilter.ME))
}
