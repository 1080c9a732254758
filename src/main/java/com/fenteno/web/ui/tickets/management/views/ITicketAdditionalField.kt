package com.fenteno.web.ui.tickets.management.views

/**
 * An extra ticket field shown as a text input: its id, its label and its editable value.
 */
interface ITicketAdditionalField {
    val id: String
    val name: String
    var value: String
}
