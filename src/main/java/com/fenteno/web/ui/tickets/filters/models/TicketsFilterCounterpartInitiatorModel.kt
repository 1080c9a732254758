/*
 * Models an initiator filter option: either a fixed choice (any, or my company) or a specific
 * counterpart with its id and name. Fixed choices take their title from string resources, and a
 * counterpart takes it from its name. Equality adds filter, id and name to the base selection
 * check.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.TicketInitiatorFilter
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.utils.Utils

open class TicketsFilterCounterpartInitiatorModel(
    val filter: TicketInitiatorFilter,
    val id: String?,
    private val name: String?,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected) {

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Copies every field, including the selection flag.
     */
    constructor(model: TicketsFilterCounterpartInitiatorModel) : this(model.filter, model.id, model.name, model.isSelected)

    constructor(filter: TicketInitiatorFilter, isSelected: Boolean) : this(filter, null, null, isSelected)

    /**
     * When built from a counterpart, the filter is MY_COMPANY or OTHER, never ANY.
     */
    constructor(entity: CounterpartShortEntity, myCompany: Boolean, isSelected: Boolean) :
            this(
                filter = when {
                    myCompany -> TicketInitiatorFilter.MY_COMPANY
                    else -> TicketInitiatorFilter.OTHER
                },
                id = entity.id,
                name = entity.counterpartName,
                isSelected = isSelected
            )

    override val itemType: Int
        get() = 0

    override val title: CharSequence
        get() = when (filter) {
            TicketInitiatorFilter.ANY -> Utils.getString(R.string.activity_tickets_filter_any_male)
            TicketInitiatorFilter.MY_COMPANY -> Utils.getString(R.string.activity_tickets_filter_initiator_my_company)
            // A missing name gives an empty title rather than null.
            TicketInitiatorFilter.OTHER -> name ?: ""
        }

    override val subtitle: String?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (javaClass != other?.javaClass || !super.equals(other))
            return false

        other as TicketsFilterCounterpartInitiatorModel

        if (filter != other.filter) return false
        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    /**
     * isSelected is left out of the hash; equal objects still hash alike, since equality also
     * requires the flags to match.
     */
    override fun hashCode(): Int {
        var result = filter.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)

        return result
    }

}
