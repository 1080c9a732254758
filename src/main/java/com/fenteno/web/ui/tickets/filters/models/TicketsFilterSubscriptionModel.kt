/*
 * A selectable subscription row whose title comes from an exhaustive when over
 * TicketSubscriptionFilter, so each new constant needs its own string branch. Equality needs the
 * same class, a passing base check and the same filter, and hashCode uses the filter only.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.utils.Utils

/**
 * Subscription filter row: any ticket, tracked tickets only or untracked tickets only.
 */
class TicketsFilterSubscriptionModel(
    val filter: TicketSubscriptionFilter,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected) {

    public override fun clone(): Any {
        return super.clone()
    }

    override val itemType: Int
        get() = 0

    override val title: CharSequence
        get() = when (filter) {
            // ANY shares the generic "any" string used by the kind, type, priority and support
            // line rows.
            TicketSubscriptionFilter.ANY -> Utils.getString(R.string.activity_tickets_filter_any_male)
            TicketSubscriptionFilter.TRACKED -> Utils.getString(R.string.activity_tickets_filter_subscription_tracked)
            TicketSubscriptionFilter.UNTRACKED -> Utils.getString(R.string.activity_tickets_filter_subscription_untracked)
        }

    override val subtitle: String?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass || !super.equals(other)) return false

        other as TicketsFilterSubscriptionModel

        return filter == other.filter
    }

    override fun hashCode(): Int = filter.hashCode()
}
