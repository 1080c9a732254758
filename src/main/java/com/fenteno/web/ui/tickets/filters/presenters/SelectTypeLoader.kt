/*
 * Appends the ticket types available for the selected support line and kind to a caller-supplied
 * list, marking as selected the type whose id matches the current type's id.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketsFilterTypeModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

class SelectTypeLoader(
        private val typeContent: ArrayList<TicketsFilterTypeModel>,
        private val presenter: TicketsFilterPresenter,
        private val filters: TicketsSelectedFiltersModel
) {
    suspend operator fun invoke(): Boolean {
        // The query uses the support line and kind currently in the filters, and the result is
        // false when no types come back.
        return typeContent.addAll(
                presenter.interactor.getTicketTypes(
                        filters.supportLine.supportLineID,
                        filters.kind.id
                )
                        .map {
                            TicketsFilterTypeModel(it, it.id == filters.type.id)
                        }
        )
    }


}
