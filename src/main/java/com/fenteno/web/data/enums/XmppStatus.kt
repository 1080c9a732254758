/*
 * Ties each numeric XMPP presence status to its icon, background shape and label string resource,
 * and finds a status from its number.
 */
package com.fenteno.web.data.enums

import com.fenteno.web.R

enum class XmppStatus(val value: Int, val icon: Int, val background: Int, val text: Int) {
    ONLINE(1, R.drawable.ic_vector_status_available, R.drawable.shape_status_online, R.string.status_online),
    CALL(2, R.drawable.ic_vector_status_call, R.drawable.shape_status_call, R.string.status_call),
    DND(3, R.drawable.ic_vector_status_dnd, R.drawable.shape_status_dnd, R.string.status_dnd),
    AWAY(4, R.drawable.ic_vector_status_away, R.drawable.shape_status_away, R.string.status_away),
    REROUTE(5, R.drawable.dummy, R.drawable.shape_status_dummy, R.string.status_reroute),
    BUSY(6, R.drawable.ic_vector_status_busy, R.drawable.shape_status_busy, R.string.status_busy),
    OFFLINE(0, R.drawable.dummy, R.drawable.shape_status_offline, R.string.status_offline),
    /**
     * CONNECTING and CLOUD use negative numbers, so they cannot be confused with OFFLINE at 0 or
     * the positive statuses.
     */
    CONNECTING(-1, R.drawable.dummy, R.drawable.shape_status_connecting, R.string.status_connecting),
    CLOUD(-2, R.drawable.dummy, R.drawable.shape_status_dummy, R.string.status_cloud);

    companion object {
        fun getInstanceByValue(value: Int?): XmppStatus {
            // Searches values() in declaration order. A null or unmatched number, such as 7, falls
            // back to OFFLINE, so callers never get null.
            return values().firstOrNull { it.value == value } ?: OFFLINE
        }
    }
}
