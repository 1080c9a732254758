/*
 * Declares the ticket history store: items are cached locally by message ID and read back singly,
 * in batches or per ticket. Outgoing events go to other parties either through the HTTP API or as
 * XMPP stanzas, and delivery is tracked through a message status kept on each cached item.
 */
package com.fenteno.web.data.repositories.messages.ticket

import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import org.joda.time.DateTime

interface ITicketHistoryRepository : IBaseMessageRepository
{
	//region Messages
	
	fun writeMessageToCache(
			messageID: String,
			ticketID: String,
			authorID: String,
			type: TicketHistoryItemType,
			oldValue: String?,
			changeTime: DateTime,
			newValue: String?,
			property: String?,
			transactionID: String,
			previousTransactionID: String,
			status: MessageStatus
	): TicketHistoryItemEntity
	
	// Throws instead of returning null when the ID is not cached, so callers that may hit unknown
	// IDs should use checkMessageExist first.
	fun getMessageByID(messageID: String): TicketHistoryItemEntity
	
	fun getMessagesByIDs(messageIDs: Collection<String>): List<TicketHistoryItemEntity>
	
	fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity>

	suspend fun sendMessageByApi(ticketID: String, messageID: String, text: String)
	
	suspend fun sendReadMarkByApi(ticketID: String, messageID: String)
	
	fun setMessageIsSent(messageID: String, time: Long): TicketHistoryItemEntity?
	
	fun sendLastReadMessage(ticketID: String, receiverID: String, readTime: String, toJid: String)
	
	// Returns the cached item after it is marked sent, or null if no item with that message ID is
	// cached.
	suspend fun sendTextMessage(
			ticketID: String,
			messageID: String,
			authorID: String,
			stanzaID: String,
			toJid: String
	): TicketHistoryItemEntity?
	
	suspend fun sendEditTextMessage(ticketID: String, messageID: String, authorID: String, stanzaID: String, toJid: String)
	
	suspend fun sendRemoveTextMessage(ticketID: String, messageID: String, authorID: String, toJid: String)
	
	fun sendTicketShadowingMessage(
			ticketID: String,
			toJid: String,
			authorID: String,
			isShadow: Boolean
	)
	
	fun getInProgressMessages(): List<TicketHistoryItemEntity>
	
	// Status is stored by enum name, so this takes the enum rather than a raw string.
	fun updateMessageStatus(messageID: String, status: MessageStatus)
	
	//endregion Messages
	
	fun getTicketLastReadTime(ticketID: String): String?
}
