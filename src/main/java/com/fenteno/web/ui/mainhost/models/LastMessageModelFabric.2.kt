package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.MessageState
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.UrlUtils
import com.fenteno.web.utils.Utils

class LastMessageModelFabric {
    /**
     * Must be assigned before any prefix is built for a group chat or bot message, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var interactor: IMessageFabricInteractor

    private suspend fun getTextHolder(entity: com.fenteno.web.domain.entities.messages.MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence> {
        // Any exception thrown while building the text shows the error label instead of
        // propagating to the caller.
        try {
            // Exact types are matched first; the other types fall through to the predicate checks
            // below.
            when (entity.messageType) {
                ChatMessageType.TEXT -> return createTextMessage(entity)
                ChatMessageType.BOT -> return createBotTextMessage(entity)
                ChatMessageType.FILE -> return createFileMessage(entity, contactType)
                ChatMessageType.NOTIFICATION -> return createNotificationMessage(entity, contactType)
                ChatMessageType.REPORT -> return createReportMessage()
                else -> Unit
            }

            when {
                ChatMessageType.isCallSystemMessage(entity.messageType) -> return createCallMessage(entity)
                ChatMessageType.isRaSystemMessage(entity.messageType) -> return createRaMessage(entity)
                ChatMessageType.isSupportLineTextSystemMessage(entity.messageType) -> return createSupportLineTextSystemMessage(entity, contactType)
                // The current and old ticket types share one builder.
                ChatMessageType.isSupportLineTicketSystemMessage(entity.messageType) || ChatMessageType.isSupportLineTicketSystemMessageOld(entity.messageType) -> return createSupportLineTicketSystemMessage(entity)
                ChatMessageType.isSupportLineQualitySystemMessage(entity.messageType) -> return createSupportLineQualitySystemMessage(entity, contactType)
                ChatMessageType.isBusinessContactSystemMessage(entity.messageType) -> return createBusinessContactSystemMessage(entity)
                ChatMessageType.isConferenceSystemMessage(entity.messageType) -> return createConferenceSystemMessage(entity)
            }

            // A type matched by none of the branches shows the unsupported label.
            return CharSequenceHolder().apply {
                putResource(R.string.chat_unsupported_message)
            }
        } catch (exception: Exception) {
            return CharSequenceHolder().apply {
                putResource(R.string.chat_error_message)
            }
        }
    }

    private suspend fun getPrefixHolder(entity: MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence>? {
        return when (entity.messageType) {
            ChatMessageType.TEXT, ChatMessageType.FILE -> {
                when {
                    // The current-user check comes first, so the user's own messages get the "you"
                    // label even in group chats.
                    entity.authorID == getCurrentUserID() -> {
                        CharSequenceHolder().apply {
                            putResource(R.string.chat_text_message_current_user_author)
                            putText(": ")
                        }
                    }
                    isGroupChat(contactType) -> {
                        CharSequenceHolder().apply {
                            val authorAgent = interactor.getAgentShort(entity.authorID)
                            putText(authorAgent.surnameShortName)
                            putText(": ")
                        }
                    }
                    else -> null
                }
            }
            // Bot messages always get the author name, in any chat type, with no ": " separator.
            ChatMessageType.BOT -> {
                CharSequenceHolder().apply {
                    val authorAgent = interactor.getAgentShort(entity.authorID)
                    putText(authorAgent.surnameShortName)
                }
            }
            else -> null
        }
    }

    /**
     * Overload for the other MessageEntity type; its branches match the overload above, so a
     * change to one belongs in both.
     */
    private suspend fun getPrefixHolder(entity: com.fenteno.web.domain.entities.messages.MessageEntity, contactType: ChatContactType): ResourceHolder<CharSequence>? {
        return when (entity.messageType) {
            ChatMessageType.TEXT, ChatMessageType.FILE -> {
                when {
                    entity.authorID == getCurrentUserID() -> {
                        CharSequenceHolder().apply {
                            putResource(R.string.chat_text_message_current_user_author)
                            putText(": ")
                        }
                    }
                    isGroupChat(contactType) -> {
                        CharSequenceHolder().apply {
                            val authorAgent = interactor.getAgentShort(entity.authorID)
                            putText(authorAgent.surnameShortName)
                            putText(": ")
                        }
                    }
                    else -> null
                }
            }
            ChatMessageType.BOT -> {
                CharSequenceHolder().apply {
                    val authorAgent = interactor.getAgentShort(entity.authorID)
                    putText(authorAgent.surnameShortName)
                }
            }
            else -> null
        }
    }

    /**
     * Returns 0 when neither the own-author case nor the group chat case applies, including for
     * BOT messages outside groups.
     */
    private fun getPrefixColor(entity: MessageEntity, contactType: ChatContactType): Int {
        return when (entity.messageType) {
            ChatMessageType.TEXT, ChatMessageType.FILE, ChatMessageType.BOT -> {
                when {
                    entity.authorID == getCurrentUserID() -> R.color.main_host_prefix_you
                    isGroupChat(contactType) -> Utils.paintHelper.getNameColor(entity.authorID)
                    else -> 0
                }
            }
            else -> 0
        }
    }

    private fun getPrefixColor(entity: com.fenteno.web.domain.entities.messages.MessageEntity, contactType: ChatContactType): Int {
        return when (entity.messageType) {
            ChatMessageType.TEXT, ChatMessageType.FILE, ChatMessageType.BOT -> {
                when {
                    entity.authorID == getCurrentUserID() -> R.color.main_host_prefix_you
                    isGroupChat(contactType) -> Utils.paintHelper.getNameColor(entity.authorID)
                    else -> 0
                }
            }
            else -> 0
        }
    }

    private fun createTextMessage(entity: MessageEntity): ResourceHolder<CharSequence> {
        val result = CharSequenceHolder()
        // The separator check runs before the DELETED check, so a deleted message whose text
        // contains the separator still shows its split text.
        if (entity.text.contains("====================")) {
            // A message with separator lines is split into parts; the last non-empty text part is shown
            val parts = IMessagePart.splitMessage(entity.text.trim())
            if (parts.isEmpty()) {
                // Splitting can return no parts, for example when the text is only separators; the
                // quote label is shown instead.
                result.putResource(R.string.activity_main_list_quote)
            } else {
                // Falls back to the last part of any kind when no text part has non-empty text.
                val textPart = parts
                        .filterIsInstance<MessagePartTextItem>()
                        .findLast { it.text.length > 0 }
                        ?: parts.last()
                val text = textPart.text.trim()

                // Matches of LIST_TITLE_NON_SPACE become single spaces before emoji decoding for
                // the list preview.
                result.putText(EmojiDecoder.decode(RegexHolder.LIST_TITLE_NON_SPACE.replace(text, " "), EmojiDecoder.Target.LIST_LAST_MESSAGE))
            }
        } else if (entity.state == MessageState.DELETED) {
            return CharSequenceHolder().apply {
                putResource(R.string.activity_chat_message_state_deleted)
            }
        } else {
            val text = entity.text.trim()
            val decoded = EmojiDecoder.decode(RegexHolder.LIST_TITLE_NON_SPACE.replace(text, " "), EmojiDecoder.Target.LIST_LAST_MESSAGE)
            // Only this branch decodes URLs; the split branch shows its part text without URL
            // decoding.
            result.putText(UrlUtils.findAndDecodeUrls(decoded))
        }
        return result
    }
}
