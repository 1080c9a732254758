/*
 * Lists three conference states: available, closed or left.
 */
package com.fenteno.web.data.enums

enum class ConferenceState {
    AVAILABLE,
    CLOSED,
    LEFT,
}
