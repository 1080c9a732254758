package com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages

import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage

internal class GetP2PLastMessagesUseCase(
    private val p2pMessageLocalStorage: IP2PMessageLocalStorage,
) : IGetP2PLastMessagesUseCase {

    override fun invoke(): Map<String, MessageEntity> {
        return p2pMessageLocalStorage.getLastMessages()
            .associate { it.recipientID to MessageEntity(it) }
    }
}
