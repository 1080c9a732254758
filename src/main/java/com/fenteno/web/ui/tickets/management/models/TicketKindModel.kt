/*
 * Wraps a ticket kind and its types as a selectable item with a mutable isSelected flag. The
 * entity constructor turns each type entity into a TicketTypeModel and starts unselected, and
 * clone yields a copy whose flag can change on its own.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketTypeEntity

class TicketKindModel(
    val id: String,
    val name: String,
    val types: List<TicketTypeModel>,
    override var isSelected: Boolean
) : ITicketDataSelectionItem, Cloneable {
    /**
     * The types list is passed in next to the entity and mapped one by one in the same order, so
     * an empty list gives a kind with no types.
     */
    constructor(ticketKindEntity: TicketKindEntity, types: List<TicketTypeEntity>) : this(
        id = ticketKindEntity.id,
        name = ticketKindEntity.name,
        types = types.map { TicketTypeModel(it) },
        isSelected = false
    )

    override val title: CharSequence
        get() = name

    override val itemType: Int
        get() = 0

    /**
     * Object.clone makes a shallow copy, so the types list and its TicketTypeModel items stay
     * shared with the original and only the clone's own isSelected is independent.
     */
    public override fun clone(): TicketKindModel {
        return super.clone() as TicketKindModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketKindModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (types != other.types) return false
        // Selection is part of equality and hashCode, so setting isSelected changes how the model
        // is found in hash-based collections.
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + types.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
