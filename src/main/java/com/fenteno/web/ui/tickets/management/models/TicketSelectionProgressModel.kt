package com.fenteno.web.ui.tickets.management.models

/**
 * The loading row shown at the end of the selector while more items load; it is never selected.
 */
class TicketSelectionProgressModel : ITicketDataSelectionItem {

    override val title: CharSequence
        get() = ""

    override val itemType: Int
        get() = 2

    override var isSelected: Boolean = false
}
