/*
 * Looks up the newest stored peer-to-peer message for a business contact's agent ID and wraps it
 * as a MessageEntity.
 */
package com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactlastmessage

import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage

class GetBusinessContactLastMessageUseCase(
    private val p2pMessageLocalStorage: IP2PMessageLocalStorage
): IGetBusinessContactLastMessageUseCase {
    override fun invoke(agentID: String): MessageEntity? {
        // A null result from storage means there is no message, and it passes through as null
        // instead of being wrapped.
        return p2pMessageLocalStorage.getLastMessage(agentID = agentID)
            ?.let { MessageEntity(data = it) }
    }
}
