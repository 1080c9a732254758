package com.fenteno.web.ui.tickets.management.views

/**
 * An extra ticket field shown as a text input: its id, its label and its editable value.
 */
interface ITicketAdditionalField : Comparable<ITicketAdditionalField> {
    val id: String
    val name: String
    var value: String

    /** Fields are listed by name. */
    override fun compareTo(other: ITicketAdditionalField): Int = name.compareTo(other.name)
}
