/*
 * A counterpart initiator search result that also acts as a group header with a found-count line.
 * It is always an unselected OTHER option, and the header is part of both equality and hashing.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration

class TicketsFilterInitiatorFoundModel(entity: CounterpartShortEntity, foundCount: Int) :
    TicketsFilterCounterpartInitiatorModel(entity, false, false), GroupHeaderDecoration.HeaderItem {

    /**
     * Formatted once at construction from foundCount, so a clone made by select keeps the same
     * header.
     */
    override val headerText: String = Utils.getString(R.string.activity_tickets_filter_results_found, foundCount)

    public override fun clone(): Any {
        return super.clone()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (javaClass != other?.javaClass || !super.equals(other))
            return false

        other as TicketsFilterInitiatorFoundModel

        if (headerText != other.headerText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + headerText.hashCode()

        return result
    }

}
