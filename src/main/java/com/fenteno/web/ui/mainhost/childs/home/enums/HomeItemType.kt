/*
 * Enumerates three item kinds: treatment, appointment and ticket entries.
 */
package com.fenteno.web.ui.mainhost.childs.home.enums

enum class HomeItemType {
    TREATMENT,

    APPOINTMENT,

    TICKET
}
