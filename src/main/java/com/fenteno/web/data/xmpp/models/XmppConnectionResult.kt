/*
 * Immutable result of connecting: an outcome subtype, a session ID and two status integers.
 */
package com.fenteno.web.data.xmpp.models

data class XmppConnectionResult(
    val subtype: Subtype,
    val sessionID: String,
    val lastStatusValue: Int,
    val nssLastStatusValue: Int
) {

    enum class Subtype {
        OK, OLD, LIMIT
    }
}
