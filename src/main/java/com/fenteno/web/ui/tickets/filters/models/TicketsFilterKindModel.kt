/*
 * A selectable ticket-kind row whose title falls back to the shared "any" string when no name is
 * set. Equality needs the same class, a passing base check, and equal id and name. hashCode uses
 * only id and name, so rows that are equal always hash alike.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.utils.Utils

/**
 * Ticket kind filter row. Built without a kind it is the "any" row, with a null id.
 */
class TicketsFilterKindModel(
    val id: String?,
    private val name: String?,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected) {

    constructor(isSelected: Boolean) : this(null, null, isSelected)

    /**
     * A null entity gives the same row as the constructor that takes only isSelected.
     */
    constructor(entity: TicketKindEntity?, isSelected: Boolean) : this(entity?.id, entity?.name, isSelected)

    /**
     * Widens clone to public and returns the base class's copy as Any, so callers must cast it
     * back.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    override val itemType: Int
        get() = 0

    override val title: CharSequence
        get() = name ?: Utils.getString(R.string.activity_tickets_filter_any_male)

    override val subtitle: String?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass || !super.equals(other)) return false

        other as TicketsFilterKindModel

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }
}
