package com.fenteno.web.ui.mainhost.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utilities.other.CharSequenceHolder
import com.fenteno.web.utilities.other.ResourceHolder
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils

// Private builders that turn chat system messages (ticket, quality, business contact)
// into displayable resource holders.
class LastMessageModelFabric : IModelFabric<IModelFabric.LastMessageModelConfiguration, LastMessageModel> {

    /**
     * Must be assigned before createModel runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var interactor: IMessageFabricInteractor

    private suspend fun createSupportLineQualitySystemMessage(
        message: MessageEntity,
        chatType: ChatContactType
    ) = CharSequenceHolder<ResourceHolder<CharSequence>>().apply {
        // Only the treatment-finished case needs the agent lookup, which is why this builder
        // suspends. The other cases are fixed strings.
        when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                // Falls back to the empty contact ID when the message carries no name
                val dependingID =
                    XmlUtils.parseFlat(message.text)["name"]
                        ?: "00000000-0000-0000-0000-000000000000"
                // CLIENT_USER chats get the "provided" wording. Every other chat type gets the
                // "received" wording.
                val res = if (chatType == ChatContactType.CLIENT_USER)
                    R.string.chat_system_message_support_line_provided_treatment_finished
                else
                    R.string.chat_system_message_support_line_received_treatment_finished
                // The agent lookup still runs when the name is missing, using the fallback ID.
                putResource(
                    res, interactor.getAgentShort(dependingID).surnameName
                )
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_no_activity)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_line)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_subscription)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_user)
            }
            else -> throw IllegalArgumentException(
                "Message is not SupportLineQualitySystemMessage: ${message.messageType}"
            )
        }
    }

    /**
     * Same mapping as the overload above, but for the other MessageEntity type. Change both
     * together.
     */
    private suspend fun createSupportLineQualitySystemMessage(
        message: com.fenteno.web.domain.entities.messages.MessageEntity,
        chatType: ChatContactType
    ) = CharSequenceHolder<ResourceHolder<CharSequence>>().apply {
        when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED -> {
                // Falls back to the empty contact ID when the message carries no name
                val dependingID =
                    XmlUtils.parseFlat(message.text)["name"]
                        ?: "00000000-0000-0000-0000-000000000000"
                val res = if (chatType == ChatContactType.CLIENT_USER)
                    R.string.chat_system_message_support_line_provided_treatment_finished
                else
                    R.string.chat_system_message_support_line_received_treatment_finished
                putResource(
                    res, interactor.getAgentShort(dependingID).surnameName
                )
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_no_activity)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_line)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_subscription)
            }
            ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER -> {
                putResource(R.string.chat_system_message_support_line_treatment_closed_removed_user)
            }
            else -> throw IllegalArgumentException(
                "Message is not SupportLineQualitySystemMessage: ${message.messageType}"
            )
        }
    }

    /**
     * The result reads title with the ticket number, then a space, then the state wording, all
     * built with ticketFormatterOne. A missing service_request_number passes an empty string to
     * formatTicketNumber.
     */
    private fun createSupportLineTicketSystemMessage(message: MessageEntity) =
        CharSequenceHolder<ResourceHolder<CharSequence>>(ticketFormatterOne).apply {
            val parsedMessage = XmlUtils.parseFlat(message.text)
            putResource(
                R.string.chat_ticket_message_title,
                Utils.formatTicketNumber(
                    parsedMessage["service_request_number"] ?: ""
                )
            )
            putText(" ")
            // An unknown type throws here, after the title has already been added, so the partly
            // built holder is never returned.
            putResource(
                when (message.messageType) {
                    ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> R.string.chat_ticket_message_created
                    ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> R.string.chat_ticket_message_changed
                    ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> R.string.chat_ticket_message_completed
                    ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> R.string.chat_ticket_message_canceled
                    else -> throw IllegalArgumentException(
                        "Message is not SupportLineTicketSystemMessage: ${message.messageType}"
                    )
                }
            )
        }

    /**
     * Mirror of the overload above for the other MessageEntity type. Keep the two in step.
     */
    private fun createSupportLineTicketSystemMessage(message: com.fenteno.web.domain.entities.messages.MessageEntity) =
        CharSequenceHolder<ResourceHolder<CharSequence>>(ticketFormatterOne).apply {
            val parsedMessage = XmlUtils.parseFlat(message.text)
            putResource(
                R.string.chat_ticket_message_title,
                Utils.formatTicketNumber(
                    parsedMessage["service_request_number"] ?: ""
                )
            )
            putText(" ")
            putResource(
                when (message.messageType) {
                    ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> R.string.chat_ticket_message_created
                    ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> R.string.chat_ticket_message_changed
                    ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> R.string.chat_ticket_message_completed
                    ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> R.string.chat_ticket_message_canceled
                    else -> throw IllegalArgumentException(
                        "Message is not SupportLineTicketSystemMessage: ${message.messageType}"
                    )
                }
            )
        }

    private fun createBusinessContactSystemMessage(message: MessageEntity) = CharSequenceHolder<ResourceHolder<CharSequence>>().apply {
        // The choice between own and other wording depends only on whether the author matches the
        // current user.
        val isMine = message.authorID == interactor.currentUserID
        when (message.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> {
                putResource(
                    if(isMine) R.string.chat_business_contact_add_own
                    else R.string.chat_business_contact_add_other
                )
            }
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> {
                putResource(
                    if(isMine) R.string.chat_business_contact_cancel_own
                    else R.string.chat_business_contact_cancel_other
                )
            }
            // These types give an empty preview instead of throwing.
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> {
                putText("")
            }
            else -> throw IllegalArgumentException(
                "Message is not BusinessContactSystemMessage: ${message.messageType}"
            )
        }
    }

    /**
     * Mirror of the overload above for the other MessageEntity type. Keep the two in step.
     */
    private fun createBusinessContactSystemMessage(message: com.fenteno.web.domain.entities.messages.MessageEntity) = CharSequenceHolder<ResourceHolder<CharSequence>>().apply {
        val isMine = message.authorID == interactor.currentUserID
        when (message.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> {
                putResource(
                    if(isMine) R.string.chat_business_contact_add_own
                    else R.string.chat_business_contact_add_other
                )
            }
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> {
                putResource(
                    if(isMine) R.string.chat_business_contact_cancel_own
                    else R.string.chat_business_contact_cancel_other
                )
            }
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> {
                putText("")
            }
            else -> throw IllegalArgumentException(
                "Message is not BusinessContactSystemMessage: ${message.messageType}"
            )
        }
    }

    private fun isGroupChat(chatContactType: ChatContactType): Boolean =
        chatContactType == ChatContactType.CONFERENCE
                || chatContactType == ChatContactType.SUPPORT_LINE
                || chatContactType == ChatContactType.CLIENT_USER

    /**
     * The preview comes only from the chat's latest message. If there is no message, or its
     * category is not one of the three system categories, the result is an empty holder rather
     * than an error.
     */
    override suspend fun createModel(configuration: IModelFabric.LastMessageModelConfiguration): LastMessageModel {
        val lastMessage = interactor.getLastMessage(configuration.chatContactID)
        val isFromCurrentUser = interactor.currentUserID == lastMessage?.authorID
        var messageTextModel: ResourceHolder<CharSequence> = CharSequenceHolder("")
        // The safe-call chain can only equal a non-null category when lastMessage is non-null, so
        // lastMessage is smart cast and passed on without a null check. The static type returned
        // by getLastMessage decides which MessageEntity overload is called. Each builder throws
        // IllegalArgumentException for a type it does not list, so a new type added to one of
        // these categories must also be added to its builder.
        if (lastMessage?.messageType?.messageCategory == ChatMessageCategory.AGENT_ANSWER)
            messageTextModel = createSupportLineQualitySystemMessage(
                lastMessage,
                configuration.chatContactType
            )
        else if (lastMessage?.messageType?.messageCategory == ChatMessageCategory.BUSINESS_CONTACT)
            messageTextModel = createBusinessContactSystemMessage(lastMessage)
        else if (lastMessage?.messageType?.messageCategory == ChatMessageCategory.TICKET_STATE)
            messageTextModel = createSupportLineTicketSystemMessage(lastMessage)
        else messageTextModel = CharSequenceHolder("")
        return LastMessageModel(
            message = messageTextModel,
        )
    }


}
