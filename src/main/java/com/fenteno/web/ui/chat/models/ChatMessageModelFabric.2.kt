package com.fenteno.web.ui.chat.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.SystemMessageModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel
import com.fenteno.web.ui.tickets.history.models.TicketHistoryMessageModel
import com.fenteno.web.utils.Utils

/**
 * Turns message entities into chat UI models, choosing a builder by message type.
 */
class ChatMessageModelFabric {

    /**
     * Must be assigned before any message is built. Otherwise access throws, and createOne turns
     * that into an error message.
     */
    lateinit var interactor: IMessageFabricInteractor

    // Routes a message entity to the builder for its type; any failure yields an error system message.
    private suspend fun createOne(
        item: MessageEntity,
        type: ChatContactType,
        uniqueNames: HashSet<String>
    ): BaseMessageModel {
        // Any exception, including a ClassCastException when an entity's class does not match its
        // messageType in the casts below, becomes an error system message instead of propagating.
        return try {
            // Branches are tested in order and the first match wins, so exact type checks run
            // before the category predicates.
            val model: BaseMessageModel = if (item.messageType == ChatMessageType.TEXT) {
                createTextMessage(item)
            } else if (item.messageType == ChatMessageType.BOT) {
                createBotTextMessage(item, type)
            } else if (item.messageType == ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE) {
                createSupportLineRerouteFromLineToLineSystemMessage(item as SupportLineMessageEntity, type)
            } else if (item.messageType == ChatMessageType.FILE) {
                createFileMessage(item, type, uniqueNames)
            } else if (item.messageType == ChatMessageType.NOTIFICATION) {
                createNotificationMessage(item as SupportLineMessageEntity, type)
            } else if (item.messageType == ChatMessageType.REPORT) {
                createReportMessage(item as SupportLineMessageEntity)
            } else if (ChatMessageType.isCallSystemMessage(item.messageType)) {
                createCallMessage(item, type)
            } else if (ChatMessageType.isRaSystemMessage(item.messageType)) {
                createRaMessage(item, type)
            } else if (ChatMessageType.isSupportLineTextSystemMessage(item.messageType)) {
                createSupportLineTextSystemMessage(item as SupportLineMessageEntity, type)
            } else if (ChatMessageType.isSupportLineTicketSystemMessage(item.messageType)) {
                createSupportLineTicketSystemMessage(item)
            } else if (ChatMessageType.isSupportLineTicketSystemMessageOld(item.messageType)) {
                createSupportLineTicketSystemMessageOld(item)
            } else if (ChatMessageType.isSupportLineQualitySystemMessage(item.messageType)) {
                createSupportLineQualitySystemMessage(item as SupportLineMessageEntity, type)
            } else if (ChatMessageType.isBusinessContactSystemMessage(item.messageType)) {
                createBusinessContactSystemMessage(item)
            } else if (ChatMessageType.isConferenceSystemMessage(item.messageType)) {
                createConferenceSystemMessage(item as ConferenceMessageEntity)
            } else {
                SystemMessageModel(
                    MessageAuthorModel(
                        "00000000-0000-0000-0000-000000000000",
                        "",
                        "",
                        ""
                    ),
                    item,
                    Utils.getString(R.string.chat_unsupported_message)
                )
            }

            model
        } catch (ex: Exception) {
            SystemMessageModel(
                MessageAuthorModel(
                    "00000000-0000-0000-0000-000000000000",
                    "",
                    "",
                    ""
                ),
                item,
                Utils.getString(R.string.chat_error_message)
            )
        }
    }

    private suspend fun createTextMessage(message: MessageEntity): BaseMessageModel {
        // Fetched for every text message, so a failure here sends ticket history items to the
        // error message as well.
        val hintsCount = interactor.getHintsCount(message.messageID)

        // Ticket history entries get their own model, which takes no hint count.
        return if (message is TicketHistoryItemEntity) {
            TicketHistoryMessageModel(
                isCurrentUser = message.authorID == getCurrentUserID(),
                author = getAgentAuthorModel(message.authorID),
                messageEntity = message,
                secondsToEdit = getSecondsToEdit(),
                text = message.text
            )
        } else {
            TextMessageModel(
                isCurrentUser = message.authorID == getCurrentUserID(),
                author = getAgentAuthorModel(message.authorID),
                messageEntity = message,
                secondsToEdit = getSecondsToEdit(),
                text = message.text,
                countHints = hintsCount
            )
        }
    }

}
