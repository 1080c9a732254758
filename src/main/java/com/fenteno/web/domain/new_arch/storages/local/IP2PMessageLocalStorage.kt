/*
 * Contract for saving P2P messages and reading the last message, overall or for one agent.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.P2PMessageData

interface IP2PMessageLocalStorage {
    fun getLastMessages(): List<P2PMessageData>

    fun getLastMessage(agentID: String): P2PMessageData?

    fun saveMessages(messages: Collection<P2PMessageData>): List<Long>
}
