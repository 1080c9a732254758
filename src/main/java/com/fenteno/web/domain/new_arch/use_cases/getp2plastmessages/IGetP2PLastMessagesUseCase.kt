package com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages

import com.fenteno.web.domain.new_arch.entities.MessageEntity

interface IGetP2PLastMessagesUseCase {

    /**
     * The last stored message of every P2P chat, keyed by the interlocutor's agent id.
     */
    operator fun invoke(): Map<String, MessageEntity>
}
