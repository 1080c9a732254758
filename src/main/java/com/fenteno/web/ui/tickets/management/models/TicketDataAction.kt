/*
 * Enumerates two ticket data actions, CREATE and VIEW, with no extra state.
 */
package com.fenteno.web.ui.tickets.management.models

enum class TicketDataAction {
    CREATE, VIEW
}
