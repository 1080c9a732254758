/*
 * Flattens the selected filters into plain values and hands them to the interactor to save:
 * statuses become a list of IDs and interval dates become their millis values.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

fun TicketsFilterPresenter.saveFilters(filters: TicketsSelectedFiltersModel) {
    interactor.saveSelectedFilters(
        filters.sort.filter,
        filters.statuses.map { it.id },
        filters.priority.filter,
        filters.interval.dateFrom?.millis,
        filters.interval.dateTo?.millis,
        filters.supportLine.supportLineID,
        filters.kind.id,
        filters.type.id,
        filters.executor.id,
        filters.counterpartInitiator.id,
        filters.subscription.filter
    )
}
