/*
 * A multi-select status row built either from a status entity or from its raw fields. Its item
 * type is 4, unlike the 0 of the single-choice filter rows. Equality checks id, name and type on
 * top of the base check, and hashCode mixes the same three fields.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.domain.entities.TicketStatusEntity

/**
 * Status filter row; statuses are picked several at a time, so it is a checkbox row. Rows sort by
 * the status type's order, then by name.
 */
class TicketsFilterStatusModel(
    val id: String,
    val name: String,
    val type: TicketStatusEntity.Type,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected), Comparable<TicketsFilterStatusModel> {

    constructor(status: TicketStatusEntity, isSelected: Boolean) :
            this(status.id, status.name, status.type, isSelected)

    public override fun clone(): Any {
        return super.clone()
    }

    override val itemType: Int
        get() = 4

    override val title: CharSequence
        get() = name

    override val subtitle: String?
        get() = null

    /**
     * For example, two statuses of the same type named "Closed" and "Open" sort Closed first.
     * Statuses with the same type and name tie, whatever their ids.
     */
    override fun compareTo(other: TicketsFilterStatusModel): Int =
        compareValuesBy(this, other, { it.type.ordinal }, { it.name })

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass || !super.equals(other)) return false

        other as TicketsFilterStatusModel

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
