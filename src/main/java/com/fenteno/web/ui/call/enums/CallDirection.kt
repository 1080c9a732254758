/*
 * Marks a call as outgoing or incoming, with only these two values.
 */
package com.fenteno.web.ui.call.enums

enum class CallDirection {

    OUTGOING,
    INCOMING,

}
