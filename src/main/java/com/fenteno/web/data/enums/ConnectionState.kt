/*
 * Four connection states, each carrying the string resource id of its displayed label.
 */
package com.fenteno.web.data.enums

import com.fenteno.web.R

enum class ConnectionState(val text: Int) {
    DISCONNECTED(R.string.connection_state_disconnected),
    CONNECTING(R.string.connection_state_connecting),
    REFRESHING(R.string.connection_state_refreshing),
    CONNECTED(R.string.connection_state_connected),
}
