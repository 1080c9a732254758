/*
 * A selectable sort row whose title comes from the TicketsSort value through an exhaustive when,
 * so a new sort constant needs a branch here. Equality requires the same class, a passing base
 * check and the same filter, while hashCode uses the filter only.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.utils.Utils

/**
 * Sort row: tickets ordered by creation time or by last update.
 */
class TicketsFilterSortModel(
    val filter: TicketsSort,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected) {

    public override fun clone(): Any {
        return super.clone()
    }

    override val itemType: Int
        get() = 0

    override val title: CharSequence
        get() = when (filter) {
            TicketsSort.CREATION -> Utils.getString(R.string.activity_tickets_filter_sort_creation)
            TicketsSort.UPDATE -> Utils.getString(R.string.activity_tickets_filter_sort_update)
        }

    override val subtitle: String?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass || !super.equals(other)) return false

        other as TicketsFilterSortModel

        return filter == other.filter
    }

    override fun hashCode(): Int = filter.hashCode()
}
