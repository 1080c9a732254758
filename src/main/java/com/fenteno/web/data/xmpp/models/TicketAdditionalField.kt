/*
 * Immutable holder for a ticket's extra field and its visibility.
 */
package com.fenteno.web.data.xmpp.models

class TicketAdditionalField(val id: String, val name: String, val hint: String, val isVisible: Boolean)
