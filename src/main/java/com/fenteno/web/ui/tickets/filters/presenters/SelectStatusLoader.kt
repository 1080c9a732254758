/*
 * Appends every ticket status from the interactor to a caller-supplied list, sorted by the status
 * model's own ordering. A status is marked selected when its id is among the statuses already
 * chosen.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketsFilterStatusModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

class SelectStatusLoader(
        private val filters: TicketsSelectedFiltersModel,
        private val statusContent: ArrayList<TicketsFilterStatusModel>,
        private val presenter: TicketsFilterPresenter
) {

    /**
     * Returns false when the interactor yields no statuses.
     */
    suspend operator fun invoke() : Boolean {
        val ids = filters.statuses.map { it.id }

        return statusContent.addAll(
                presenter.interactor.getTicketStatuses()
                        .map {
                            TicketsFilterStatusModel(it, ids.contains(it.id))
                        }
                        .sorted()
        )
    }
}
