/*
 * Wraps a ticket type as a selectable item with its visible additional fields. Its equals and
 * hashCode include the mutable isSelected flag along with id, name and fields.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.TicketTypeEntity

class TicketTypeModel(
    val id: String,
    val name: String,
    val additionalFields: List<TicketAdditionalField>,
    override var isSelected: Boolean
) : ITicketDataSelectionItem, Cloneable {
    /**
     * Each field entity is wrapped with an empty string as the second argument, then any with
     * isVisible false are dropped. The result can be shorter than the entity's list, and empty
     * when no field is visible.
     */
    constructor(ticketTypeEntity: TicketTypeEntity) : this(
        id = ticketTypeEntity.id,
        name = ticketTypeEntity.name,
        additionalFields = ticketTypeEntity.additionalFields
            .map { TicketAdditionalField(it, "") }
            .filter { it.isVisible },
        isSelected = false
    )

    override val title: CharSequence
        get() = name

    override val itemType: Int
        get() = 0

    public override fun clone(): TicketTypeModel {
        return super.clone() as TicketTypeModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketTypeModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (additionalFields != other.additionalFields) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + additionalFields.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
