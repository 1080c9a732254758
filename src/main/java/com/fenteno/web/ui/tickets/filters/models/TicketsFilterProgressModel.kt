package com.fenteno.web.ui.tickets.filters.models

/**
 * The loading row shown at the end of a list while more items load; it is never selected.
 */
class TicketsFilterProgressModel : TicketFilterBaseModel(false) {

    public override fun clone(): Any {
        return super.clone()
    }

    override val itemType: Int
        get() = 2

    override val title: CharSequence
        get() = ""

    override val subtitle: String?
        get() = null
}
