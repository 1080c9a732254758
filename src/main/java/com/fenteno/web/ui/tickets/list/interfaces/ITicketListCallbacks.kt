/*
 * Actions a host screen forwards to the ticket list: apply filters, search, scroll to top.
 */
package com.fenteno.web.ui.tickets.list.interfaces

import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel

interface ITicketListCallbacks {
    fun applyFilters(filters: TicketsSelectedFiltersModel)
    fun search(query: String)

    fun scrollToTop()
}
