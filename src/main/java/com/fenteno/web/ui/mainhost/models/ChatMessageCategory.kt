package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.domain.new_arch.enums.ChatMessageType

/**
 * The groups of system messages that LastMessageModelFabric.createModel builds a preview for.
 */
enum class ChatMessageCategory {
    AGENT_ANSWER,
    BUSINESS_CONTACT,
    TICKET_STATE
}

/**
 * The category of a message type, or null for a type outside the three groups.
 */
val ChatMessageType.messageCategory: ChatMessageCategory?
    get() = when {
        ChatMessageType.isSupportLineQualitySystemMessage(this) -> ChatMessageCategory.AGENT_ANSWER
        ChatMessageType.isBusinessContactSystemMessage(this) -> ChatMessageCategory.BUSINESS_CONTACT
        ChatMessageType.isSupportLineTicketSystemMessage(this) ||
            ChatMessageType.isSupportLineTicketSystemMessageOld(this) -> ChatMessageCategory.TICKET_STATE
        else -> null
    }
