/*
 * Fetches the newest stored peer-to-peer message for a colleague's agent ID and wraps it as a
 * MessageEntity.
 */
package com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage

import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage

class GetColleagueLastMessageUseCase(
    private val p2pMessageLocalStorage: IP2PMessageLocalStorage
): IGetColleagueLastMessageUseCase {
    override fun invoke(agentID: String): MessageEntity? {
        // When storage returns null there is no message, and null is returned without wrapping.
        return p2pMessageLocalStorage.getLastMessage(agentID = agentID)
            ?.let { MessageEntity(data = it) }
    }
}
