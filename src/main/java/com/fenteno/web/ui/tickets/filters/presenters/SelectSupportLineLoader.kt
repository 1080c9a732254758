/*
 * Appends the active support lines reported by the interactor to a caller-supplied list, marking
 * as selected the line whose id matches the support line currently in the filters.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSupportLineModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

class SelectSupportLineLoader(
        private val supportLineContent: ArrayList<TicketsFilterSupportLineModel>,
        private val presenter: TicketsFilterPresenter,
        private val filters: TicketsSelectedFiltersModel,
) {

    /**
     * Returns true only when at least one support line was added.
     */
    suspend operator fun invoke(): Boolean {
        return supportLineContent.addAll(
                presenter.interactor.getActiveSupportLinesExistAnyKinds()
                        .map {
                            TicketsFilterSupportLineModel(it, it.id == filters.supportLine.supportLineID)
                        }
        )
    }
}
