package com.fenteno.web.ui.chat.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.TicketMessageModel
import com.fenteno.web.ui.chat.models.messages.TicketMessageOldModel
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.XmlUtils

/**
 * Builds ticket chat message models from a MessageEntity. interactor must be assigned before a
 * model is built, or the lateinit access throws.
 */
class ChatMessageModelFabric {
    lateinit var interactor: IMessageFabricInteractor

    private suspend fun createSupportLineTicketSystemMessage(entity: MessageEntity): TicketMessageModel {
        val agentAuthorModel : MessageAuthorModel
        // The all-zero author ID marks a message from the administrator
        if(entity.authorID == "00000000-0000-0000-0000-000000000000"){
            // This author is built locally, so getAgentAuthorModel is never called for it.
            agentAuthorModel = MessageAuthorModel(
                userID = "00000000-0000-0000-0000-000000000000",
                detail = "",
                userPhotoURL = "",
                showedUserName = Utils.getString(R.string.chat_ticket_message_administrator_of_ppa))
        }else{
            agentAuthorModel = getAgentAuthorModel(entity.authorID)
        }
        val xmlAttributes = XmlUtils.parseFlat(entity.text)
        // The message text carries the ticket fields as flat XML attributes. A missing
        // service_request_id throws instead of producing a model with no ticket.
        val ticketID = xmlAttributes["service_request_id"] ?: throw IllegalArgumentException("Ticket id should not be null")
        val ticketEntity = interactor.getTicketEntityFromCache(ticketID)
        return TicketMessageModel(
            isCurrentUserMessage = entity.authorID == getCurrentUserID(),
            agentAuthorModel = agentAuthorModel,
            messageEntity = entity,
            ticketEntity = ticketEntity
        )
    }

    /**
     * Builds the title and status from the message attributes and type rather than a cached ticket
     * entity. Both service_request_id and owner_id are required.
     */
    private suspend fun createSupportLineTicketSystemMessageOld(entity: MessageEntity): TicketMessageOldModel{
        val xmlAttributes = XmlUtils.parseFlat(entity.text)
        val ticketID = xmlAttributes["service_request_id"] ?: throw IllegalArgumentException("Ticket id should not be null")
        val ownerID = xmlAttributes["owner_id"] ?: throw IllegalArgumentException("Ticket owner id should not be null")
        val ticketNumber = xmlAttributes["service_request_number"]
        // A missing ticket number is formatted as an empty string rather than rejected.
        val title = Utils.getString(R.string.chat_ticket_message_title, Utils.formatTicketNumber(ticketNumber ?: ""))
        val status:String = Utils.getString(
            when(entity.messageType){
                ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> R.string.chat_ticket_message_changed
                ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> R.string.chat_ticket_message_completed
                ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> R.string.chat_ticket_message_canceled
                else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${entity.messageType}")
            }
        )

        val agentAuthorModel : MessageAuthorModel
        // The all-zero author ID marks a message from the administrator
        if(entity.authorID == "00000000-0000-0000-0000-000000000000"){
            agentAuthorModel = MessageAuthorModel(
                userID = "00000000-0000-0000-0000-000000000000",
                detail = "",
                userPhotoURL = "",
                showedUserName = Utils.getString(R.string.chat_ticket_message_administrator_of_ppa))
        }else{
            agentAuthorModel = getAgentAuthorModel(entity.authorID)
        }
        return TicketMessageOldModel(
            isCurrentUserMessage = entity.authorID == getCurrentUserID(),
            agentAuthorModel = agentAuthorModel,
            messageEntity = entity,
            title = title,
            status = status,
            serviceRequestID = ticketID,
            ownerID = ownerID
        )
    }
}
