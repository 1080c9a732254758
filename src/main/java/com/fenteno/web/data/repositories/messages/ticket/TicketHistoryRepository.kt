/*
 * Keeps ticket history items in the remote cache database and sends ticket events to peers over
 * XMPP or the HTTP API. Writes turn domain values into TicketHistoryItemRoom rows, with type and
 * status stored by enum name and time stored as formatted text, and reads wrap rows back into
 * TicketHistoryItemEntity. Edits, deletions and sent marks each read the row by message ID and
 * write it back inside one transaction, so no other writer can change the row between the read and
 * the write. After a successful XMPP send, sendTextMessage passes the reply's time to
 * setMessageIsSent.
 */
package com.fenteno.web.data.repositories.messages.ticket

import com.fenteno.web.data.database.models.TicketHistoryItemRoom
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.messages.base.BaseMessagesRepository
import com.fenteno.web.data.xmpp.messages.ReadTicket
import com.fenteno.web.data.xmpp.messages.ReplicaTicket
import com.fenteno.web.data.xmpp.messages.ReplicaTicketEdit
import com.fenteno.web.data.xmpp.messages.ReplicaTicketRemove
import com.fenteno.web.data.xmpp.messages.TicketShadowing
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.domain.exceptions.MessageEntityNotCreatedException
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TicketHistoryRepository(
		dbService: DatabaseService,
		connectApiService: ConnectApiService,
		agentRepository: IAgentRepository,
		fileRepository: IFileRepository,
		xmppService: XmppService,
) : BaseMessagesRepository(dbService, connectApiService, agentRepository, xmppService, fileRepository), ITicketHistoryRepository
{
	//region Messages
	
	override fun writeMessageToCache(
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
	{
		// The change time is stored as text in whatever zone the caller's DateTime carries, while
		// setMessageIsSent writes the same pattern in UTC.
		val room = TicketHistoryItemRoom(
				messageID,
				ticketID,
				authorID,
				type.name,
				property,
				changeTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
				oldValue,
				newValue,
				transactionID,
				previousTransactionID,
				status.name
		)
		// Insert-or-update means caching an existing message ID again replaces that row instead of
		// failing.
		dbService.remoteCache.ticketHistoryItemDao.insertOrUpdate(room)
		return TicketHistoryItemEntity(room)
	}
	
	override fun setMessageEdited(messageID: String, newText: String, note: String?)
	{
		val dao = dbService.remoteCache.ticketHistoryItemDao
		dbService.remoteCache.runInTransaction {
			val found = dao.getByID(messageID)
			if (found != null) {
				// The previous text moves to oldValue before newText is set, so only the latest
				// edit keeps its prior text. The note is not stored. If the ID is missing, nothing
				// is written and only a warning is logged.
				found.oldValue = found.newValue
				found.newValue = newText
				dao.insertOrUpdate(found)
			} else {
				LogUtils.w(LOG_TAG, "Ticket message with id $messageID is not edited")
			}
		}
	}
	
	override fun setMessageDeleted(messageID: String)
	{
		val dao = dbService.remoteCache.ticketHistoryItemDao
		dbService.remoteCache.runInTransaction {
			val found = dao.getByID(messageID)
			if (found != null) {
				// A deleted message keeps its row and its oldValue; only newValue is cleared to an
				// empty string.
				found.newValue = ""
				dao.insertOrUpdate(found)
			} else {
				LogUtils.w(LOG_TAG, "Ticket message with id $messageID is not deleted")
			}
		}
	}
	
	override fun getMessageByID(messageID: String): TicketHistoryItemEntity
	{
		// A missing row throws MessageEntityNotCreatedException carrying the ID rather than
		// returning null.
		return dbService.remoteCache.ticketHistoryItemDao.getByID(messageID)
				?.let { TicketHistoryItemEntity(it) }
				?: throw MessageEntityNotCreatedException("Couldn't find P2P message with id $messageID", messageID)
	}
	
	override fun getMessagesByIDs(messageIDs: Collection<String>): List<TicketHistoryItemEntity>
	{
		return dbService.remoteCache.ticketHistoryItemDao.getByIDs(messageIDs).map { TicketHistoryItemEntity(it) }
	}
	
	override fun checkMessageExist(messageID: String): Boolean =
			dbService.remoteCache.ticketHistoryItemDao.getByID(messageID) != null

	override fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity>
	{
		return dbService.remoteCache.ticketHistoryItemDao
				.getForTicket(ticketID)
				.map { TicketHistoryItemEntity(it) }
	}
	
	override suspend fun sendMessageByApi(ticketID: String, messageID: String, text: String)
	{
		connectApiService.sendTicketTextMessage(ticketID, messageID, text)
	}
	
	override suspend fun sendReadMarkByApi(ticketID: String, messageID: String)
	{
		connectApiService.markTicketAsRead(ticketID, messageID)
	}
	
	override fun setMessageIsSent(messageID: String, time: Long): TicketHistoryItemEntity?
	{
		val dao = dbService.remoteCache.ticketHistoryItemDao
		var updated: TicketHistoryItemRoom? = null
		// The status string is set directly, not taken from MessageStatus. A time of zero or less
		// keeps the stored changeTime. For example, time 0 only changes the status, while a
		// positive millisecond value replaces changeTime with that instant formatted in UTC. If
		// the ID is not cached, updated stays null and null is returned.
		dbService.remoteCache.runInTransaction {
		updated = dao.getByID(messageID)?.also {
			it.status = "IS_SENT"
			if (time > 0) {
				val changeTime = DateTime(time)
						.withZone(DateTimeZone.UTC)
						.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
				it.changeTime = changeTime
			}
			dao.insertOrUpdate(it)
		}
		}
		return updated?.let { TicketHistoryItemEntity(it) }
	}
	
	override fun sendLastReadMessage(
			ticketID: String,
			receiverID: String,
			readTime: String,
			toJid: String
	)
	{
		val readTicket = ReadTicket(
				receiverID = receiverID,
				ticketID = ticketID,
				at = readTime
		)
		xmppService.sendMessageAsync(toJid, Message.Type.chat, readTicket)
	}
	
	override suspend fun sendTextMessage(
			ticketID: String,
			messageID: String,
			authorID: String,
			stanzaID: String,
			toJid: String,
	): TicketHistoryItemEntity?
	{
		// The stanza ID goes in the body, and the time taken from the returned message is passed
		// to setMessageIsSent, which ignores it if it is zero or negative.
		val message = xmppService.sendMessageSync(
				toJid,
				Message.Type.chat,
				ReplicaTicket(
						messageID = messageID,
						ticketID = ticketID,
						authorID = authorID
				), body = stanzaID
		)
		return setMessageIsSent(messageID, message.timeMillis())
	}
	
	override suspend fun sendEditTextMessage(
			ticketID: String,
			messageID: String,
			authorID: String,
			stanzaID: String,
			toJid: String
	)
	{
		// The peer must answer, and an error-type answer throws IllegalStateException. This method
		// does not change the cached row itself.
		val response = xmppService.sendMessageWithForcedAnswer(
				toJid,
				Message.Type.chat,
				ReplicaTicketEdit(
						messageID = messageID,
						ticketID = ticketID,
						authorID = authorID
				), body = stanzaID
		)
		if (response.type === Message.Type.error) {
			throw IllegalStateException()
		}
	}
	
	override suspend fun sendRemoveTextMessage(
			ticketID: String,
			messageID: String,
			authorID: String,
			toJid: String
	)
	{
		// Works like editing, but no body is attached.
		val response = xmppService.sendMessageWithForcedAnswer(
				toJid,
				Message.Type.chat,
				ReplicaTicketRemove(
						messageID = messageID,
						ticketID = ticketID,
						authorID = authorID
				)
		)
		if (response.type === Message.Type.error) {
			throw IllegalStateException()
		}
	}
	
	// Sent asynchronously with no reply checked, in the same way as read marks.
	override fun sendTicketShadowingMessage(
			ticketID: String,
			toJid: String,
			authorID: String,
			isShadow: Boolean
	)
	{
		val shadowing = TicketShadowing(
				ticketID = ticketID,
				authorID = authorID,
				isEnabled = isShadow
		)
		xmppService.sendMessageAsync(toJid, Message.Type.chat, shadowing)
	}
	
	override fun getInProgressMessages(): List<TicketHistoryItemEntity>
	{
		return dbService.remoteCache.ticketHistoryItemDao.getMessagesInProgress().map { TicketHistoryItemEntity(it) }
	}
	
	override fun updateMessageStatus(messageID: String, status: MessageStatus)
	{
		// Updates only the status column through the DAO, without reading the row or opening a
		// transaction.
		dbService.remoteCache.ticketHistoryItemDao.updateStatus(messageID, status.name)
	}
	
	//endregion Messages
	
	override fun getTicketLastReadTime(ticketID: String): String?
	{
		// Read times come from the read mark table, not from ticket history rows.
		return dbService.remoteCache.readMarkDao.getLastReadTime(ticketID)
	}
	
	companion object
	{
		private const val LOG_TAG = "TicketHistoryRepository"
	}
}
