/*
 * Applies a custom date range to the presenter's shared filter selection. It waits for the filters
 * to load, replaces their interval with one built from two UTC millisecond timestamps, then pushes
 * the interval's list text to the view.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.data.enums.TicketIntervalTypeFilter
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterIntervalModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DateIntervalSetter(
        private val from: Long?,
        private val to: Long?,
        private val presenter: TicketsFilterPresenter
) {

    suspend operator fun invoke() {
        // If either bound is missing, the current interval and the view stay unchanged.
        if (from == null || to == null) return

        val filters = presenter.filtersAsync.await()

        // The end bound covers the whole last day, up to its final millisecond
        filters.interval = TicketsFilterIntervalModel(
                TicketIntervalTypeFilter.CUSTOM,
                DateTime(from, DateTimeZone.UTC),
                DateTime(to, DateTimeZone.UTC).plusDays(1).minusMillis(1),
                true
        )
        presenter.viewState.setDateInterval(filters.interval.getDateIntervalListText())
    }
}
