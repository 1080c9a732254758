package com.fenteno.web.ui.tickets.history.models

import com.fenteno.web.R
import com.fenteno.web.utils.Utils

/**
 * Each label is read from resources once, when the enum is first initialized.
 */
enum class TicketHistoryItemPriority(val text: String) {

    LOW(Utils.getString(R.string.ticket_priority_low)),

    STANDARD(Utils.getString(R.string.ticket_priority_standard)),

    HIGH(Utils.getString(R.string.ticket_priority_high)),

    UNKNOWN(Utils.getString(R.string.ticket_priority_unknown));

    companion object {

        /**
         * Exact, case-sensitive match on the constant name; any other string yields UNKNOWN.
         */
        fun getInstance(value: String) = values().firstOrNull { it.name == value } ?: UNKNOWN
    }
}
