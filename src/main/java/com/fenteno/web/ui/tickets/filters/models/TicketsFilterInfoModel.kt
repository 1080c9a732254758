/*
 * An informational row of item type 3 that starts unselected and shows a title and subtitle; a
 * null title is shown as empty.
 */
package com.fenteno.web.ui.tickets.filters.models

class TicketsFilterInfoModel(
    private val titleText: String?,
    override val subtitle: String?
) : TicketFilterBaseModel(false) {

    public override fun clone(): Any {
        return super.clone()
    }

    override val title: CharSequence
        get() = titleText ?: ""

    override val itemType: Int
        get() = 3

}
