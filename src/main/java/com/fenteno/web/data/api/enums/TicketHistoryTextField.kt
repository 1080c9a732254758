/*
 * Nine constants naming the text fields a ticket history entry can change.
 */
package com.fenteno.web.data.api.enums

enum class TicketHistoryTextField {
    DESCRIPTION,
    RESULT,
    SUMMARY,
    DEADLINE,
    FIELD1,
    FIELD2,
    FIELD3,
    FIELD4,
    FIELD5
}
