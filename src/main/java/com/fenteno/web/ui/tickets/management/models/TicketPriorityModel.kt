/*
 * Wraps a ticket priority as a selectable item with a title and an icon resource. The nested
 * Priority enum maps from SimpleTicketEntity.Priority, maps to TicketPriority and resolves the
 * localized label, and UNKNOWN can be read from an entity but not converted back.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.SimpleTicketEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.utils.Utils

class TicketPriorityModel(
    val priority: Priority,
    override var isSelected: Boolean
) : ITicketDataSelectionIconItem, Cloneable {

    /**
     * Resolved once when the model is built, and UNKNOWN falls back to the standard icon.
     */
    override val iconDrawableRes: Int = when (priority) {
        Priority.LOW -> R.drawable.ic_vector_ticket_priority_low
        Priority.STANDARD -> R.drawable.ic_vector_ticket_priority_standard
        Priority.HIGH -> R.drawable.ic_vector_ticket_priority_high
        Priority.UNKNOWN -> R.drawable.ic_vector_ticket_priority_standard
    }

    constructor(priority: Priority) : this(priority, false)

    /**
     * Looks up the string resource on every read instead of storing it.
     */
    override val title: CharSequence
        get() = priority.getText()

    override val itemType: Int
        get() = 0

    public override fun clone(): TicketPriorityModel {
        return super.clone() as TicketPriorityModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes rather than using an is-check, which gives the same result here
        // because the class is final.
        if (other?.javaClass != javaClass) return false

        other as TicketPriorityModel
        if (priority != other.priority) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = priority.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    enum class Priority {
        LOW,
        STANDARD,
        HIGH,
        UNKNOWN;

        fun getText() = when (this) {
            LOW -> Utils.getString(R.string.ticket_priority_low)
            STANDARD -> Utils.getString(R.string.ticket_priority_standard)
            HIGH -> Utils.getString(R.string.ticket_priority_high)
            UNKNOWN -> Utils.getString(R.string.ticket_priority_unknown)
        }

        /**
         * Converting UNKNOWN throws IllegalStateException, so callers must leave out a value that
         * fromEntity produced from an unknown entity priority.
         */
        fun toEntity() = when (this) {
            LOW -> TicketPriority.LOW
            STANDARD -> TicketPriority.STANDARD
            HIGH -> TicketPriority.HIGH
            UNKNOWN -> throw IllegalStateException()
        }

        companion object {
            fun fromEntity(priority: SimpleTicketEntity.Priority) = when (priority) {
                SimpleTicketEntity.Priority.LOW -> LOW
                SimpleTicketEntity.Priority.STANDARD -> STANDARD
                SimpleTicketEntity.Priority.HIGH -> HIGH
                SimpleTicketEntity.Priority.UNKNOWN -> UNKNOWN
            }
        }
    }
}
