package com.fenteno.web.ui.mainhost.models

/**
 * Unread chat counters of the main host's tabs, shown as badges on the tab bar.
 */
data class UnreadChatsModel(
    val contacts: Int,
    val supportLines: Int,
    val clients: Int,
    val tickets: Int
)
