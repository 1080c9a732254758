/*
 * Appends the ticket kinds fetched for the selected support line to a caller-supplied list,
 * marking as selected the kind whose id matches the current kind's id.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketsFilterKindModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

class SelectKindLoader(
        private val kindContent: ArrayList<TicketsFilterKindModel>,
        private val presenter: TicketsFilterPresenter,
        private val filters: TicketsSelectedFiltersModel
) {
    /**
     * Returns the result of addAll, which is true only if at least one kind was added.
     */
    suspend operator fun invoke(): Boolean {
        return kindContent.addAll(
                presenter.interactor.getTicketKinds(filters.supportLine.supportLineID)
                        .map {
                            TicketsFilterKindModel(it, it.id == filters.kind.id)
                        }
        )
    }
}
