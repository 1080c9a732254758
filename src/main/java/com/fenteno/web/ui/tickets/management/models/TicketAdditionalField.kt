/*
 * Wraps a ticket type's additional-field definition together with an editable value, copying id,
 * name, hint and visibility once at construction. Equality and hash cover all five values, so two
 * instances match only when both the definition data and the entered value agree.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.ui.tickets.management.views.ITicketAdditionalField

class TicketAdditionalField(ticketAdditionalField: TicketTypeEntity.AdditionalField,
                            override var value: String
): ITicketAdditionalField {
    override val id = ticketAdditionalField.id
    override val name = ticketAdditionalField.name
    val hint = ticketAdditionalField.hint
    val isVisible = ticketAdditionalField.isVisible

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TicketAdditionalField

        if (id != other.id) return false
        if (name != other.name) return false
        if (hint != other.hint) return false
        if (isVisible != other.isVisible) return false
        if (value != other.value) return false

        return true
    }

    /**
     * value is mutable and part of the hash, so changing it while the object is a key in a
     * hash-based set or map makes that entry unreachable.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + hint.hashCode()
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
