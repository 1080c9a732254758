/*
 * Search areas whose constant name is sent unchanged as the search_term value.
 */
package com.fenteno.web.services.analytics

enum class SearchTerm {
    RECEIVED_SUPPORT_LINES,
    CLIENTS,
    TICKETS,
    CONTACTS,
    MUTUAL_CONFERENCES,
    TICKETS_INITIATORS,
    CHAT_MESSAGES
}
