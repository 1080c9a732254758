/*
 * Mirrors the domain ticket priority one to one for the UI, and resolves a localized label from
 * string resources each time text is read.
 */
package com.fenteno.web.ui.tickets.common.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.SimpleTicketEntity
import com.fenteno.web.utils.Utils

enum class TicketPriorityType {
    // region ENUM ITEMS
    LOW, STANDARD, HIGH, UNKNOWN;
    // endregion

    val text: String
        get() = when (this) {
            LOW -> Utils.getString(R.string.ticket_priority_low)
            STANDARD -> Utils.getString(R.string.ticket_priority_standard)
            HIGH -> Utils.getString(R.string.ticket_priority_high)
            UNKNOWN -> Utils.getString(R.string.ticket_priority_unknown)
        }

    companion object {

        /**
         * The exhaustive when means a new domain priority fails to compile until it is mapped
         * here.
         */
        fun fromEntity(priority: SimpleTicketEntity.Priority) = when (priority) {
            SimpleTicketEntity.Priority.LOW -> LOW
            SimpleTicketEntity.Priority.STANDARD -> STANDARD
            SimpleTicketEntity.Priority.HIGH -> HIGH
            SimpleTicketEntity.Priority.UNKNOWN -> UNKNOWN
        }
    }
}
