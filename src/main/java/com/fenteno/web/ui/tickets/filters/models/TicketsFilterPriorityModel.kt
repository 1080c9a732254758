/*
 * Maps one priority filter value to a title string and an optional icon for a selectable filter
 * row. Both mappings are exhaustive when expressions, so adding a TicketPriorityFilter constant
 * will not compile until both get a branch. Equality adds the filter value to the base check.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.utils.Utils

/**
 * Priority filter row, one per TicketPriorityFilter value; every level but ANY has its icon.
 */
class TicketsFilterPriorityModel(
    val filter: TicketPriorityFilter,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected) {

    public override fun clone(): Any {
        return super.clone()
    }

    override val itemType: Int
        get() = 0

    override val title: CharSequence
        get() = when (filter) {
            TicketPriorityFilter.ANY -> Utils.getString(R.string.activity_tickets_filter_any_male)
            TicketPriorityFilter.LOW -> Utils.getString(R.string.ticket_priority_low)
            TicketPriorityFilter.STANDARD -> Utils.getString(R.string.ticket_priority_standard)
            TicketPriorityFilter.HIGH -> Utils.getString(R.string.ticket_priority_high)
        }

    override val subtitle: String?
        get() = null

    override val iconResID: Int?
        get() = when (filter) {
            TicketPriorityFilter.ANY -> null
            TicketPriorityFilter.LOW -> R.drawable.ic_vector_ticket_priority_low
            TicketPriorityFilter.STANDARD -> R.drawable.ic_vector_ticket_priority_standard
            TicketPriorityFilter.HIGH -> R.drawable.ic_vector_ticket_priority_high
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass || !super.equals(other)) return false

        other as TicketsFilterPriorityModel

        return filter == other.filter
    }

    /**
     * Rows with the same filter hash alike whatever their base state. This still fits equals,
     * because equals also requires equal filters.
     */
    override fun hashCode(): Int = filter.hashCode()
}
