/*
 * A selector item that also carries a drawable resource for its icon.
 */
package com.fenteno.web.ui.tickets.management.models

interface ITicketDataSelectionIconItem: ITicketDataSelectionItem {
    val iconDrawableRes: Int
}
