/*
 * Routes a selected filter model to the handler for its concrete type, then updates the reset
 * button's visibility from the current filters. The handler runs first and the reset-button update
 * follows, so a handler that suspends delays that update.
 */
package com.fenteno.web.ui.tickets.filters.presenters

import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterCounterpartInitiatorModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterExecutorModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterIntervalModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterKindModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterPriorityModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSortModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSubscriptionModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterSupportLineModel
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterTypeModel

internal suspend fun TicketsFilterPresenter.processSelectedFilter(model: TicketFilterBaseModel) {
    // A model matching none of the nine listed types falls through with no handler, yet the reset
    // button is still updated below.
    when (model) {
        is TicketsFilterPriorityModel -> handleSelectedPriority(model)
        is TicketsFilterSupportLineModel -> handleSelectedSupportLine(model)
        is TicketsFilterKindModel -> handleSelectedKind(model)
        is TicketsFilterTypeModel -> handleSelectedType(model)
        is TicketsFilterSortModel -> handleSelectedSort(model)
        is TicketsFilterIntervalModel -> handleSelectedInterval(model)
        is TicketsFilterExecutorModel -> handleSelectedExecutor(model)
        is TicketsFilterCounterpartInitiatorModel -> handleSelectedCounterpartInitiator(model)
        is TicketsFilterSubscriptionModel -> handleSelectedSubscription(model)
    }

    // Suspends until filtersAsync completes, and isChanged decides whether the reset button shows;
    // if the deferred failed, await rethrows and the view is not updated.
    viewState.showResetButton(filtersAsync.await().isChanged)
}
