/*
 * Declares the contract for support-line chats, where a conversation is identified by a
 * support-line ID together with a user ID. Plain functions read and write the local store, change
 * status, and save a treatment-quality score. Suspend functions send chat, edit, delete, file and
 * quality events, and load, search or fetch history. Both read-mark calls, the last-read XMPP send
 * and the API mark, take an owner user ID with the support-line ID rather than a bare conversation
 * key. The reroute calls, which move a conversation to a colleague, a franch, a vendor, a bot or
 * another support line, are all plain functions.
 */
package com.fenteno.web.data.repositories.messages.supportline

import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import org.joda.time.DateTime

interface ISupportLineMessageRepository : IBaseMessageRepository {
    fun getMessageByID(messageID: String): SupportLineMessageEntity
    /**
     * Returns a non-null String, so a miss cannot be reported as null.
     */
    fun getMessageAuthorID(messageID: String): String
    fun getMessagesByIDs(messageIDs: Collection<String>): List<SupportLineMessageEntity>
    /**
     * Two nullable lookups keyed by subscriptionID: one for lines the user provides, one for lines
     * the user receives.
     */
    fun getLastMessageForProvidedSupportLine(subscriptionID: String): MessageEntity?
    fun getLastMessageForReceivedSupportLine(subscriptionID: String): MessageEntity?

    fun getCachedHistoryAfterTime(supportLineID: String, userID: String, time: Long): List<MessageEntity>
    /**
     * Every cached read needs both supportLineID and userID, since neither alone selects one
     * conversation.
     */
    fun getCachedHistoryAfterTime(supportLineID: String, userID: String, time: Long, limit: Int): List<MessageEntity>
    fun getCachedHistoryBeforeTime(supportLineID: String, userID: String, time: Long, limit: Int): List<MessageEntity>
    fun getCachedHistoryLastMessages(supportLineID: String, userID: String, limit: Int): List<MessageEntity>
    /**
     * Only the overload without IDs returns the concrete SupportLineMessageEntity type.
     */
    fun getInProgressMessages(messageType: ChatMessageType): List<SupportLineMessageEntity>
    fun getInProgressMessages(supportLineID: String, userID: String, messageType: ChatMessageType): List<MessageEntity>

    /**
     * state defaults to MessageState.ORIGINAL, so callers writing ordinary messages can omit it.
     */
    fun writeMessageToCache(
        messageID: String,
        supportLineID: String,
        messageType: ChatMessageType,
        authorAgentId: String,
        ownerUserID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState = MessageState.ORIGINAL): SupportLineMessageEntity


    fun updateMessageStatus(messageId: String, status: MessageStatus)
    /**
     * The result is nullable, so callers must handle receiving no entity back.
     */
    fun setMessageIsSent(messageId: String, sentTime: Long): SupportLineMessageEntity?
    fun setMessageIsRead(supportLineID: String, ownerUserID: String, currentUserID: String, readTime: Long)


    /**
     * Stores quality as an Int, while sendTreatmentQualityXmppMessage takes a TreatmentQuality, so
     * callers map between the two forms.
     */
    fun saveTreatmentQuality(messageID: String, quality: Int, authorID: String)

    /**
     * Takes a whole entity plus ownerUserID and returns a nullable entity.
     */
    suspend fun sendMessage(
        jid: String,
        ownerUserID: String,
        message: SupportLineMessageEntity): SupportLineMessageEntity?

    suspend fun sendMessageByApi(supportLineId: String, ownerUserId: String, senderUserId: String, message: String)

    /**
     * A plain function, not suspend.
     */
    fun sendLastReadMessage(currentUserID: String, ownerUserId: String, supportLineID: String, xmppJid: String, messageId: String)
    /**
     * Takes no message ID, unlike the conference and P2P read marks, which name a messageId.
     */
    suspend fun sendReadMarkByApi(supportLineId: String, ownerUserId: String, senderUserId: String)

    /**
     * Identifies the message by msgId, with clientId and specId naming the two sides of the
     * conversation.
     */
    suspend fun sendMessageDeleteXmppMessage(
        jid: String,
        clientId: String,
        msgId: String,
        specId: String,
        supportLineId: String)

    /**
     * Every reroute method is a plain function. Each one names the conversation by client agent
     * and supportLineID, plus one destination ID.
     */
    fun sendTreatmentRerouteToColleagueXmppMessage(
        jid: String,
        clientAgentID: String,
        supportLineID: String,
        currentUserID: String,
        newSpecialistAgentID: String)

    fun sendTreatmentRerouteToFranchXmppMessage(
        jid: String,
        currentUserID: String,
        franchID: String,
        clientAgentID: String,
        supportLineID: String)

    fun sendTreatmentRerouteToVendorXmppMessage(
        jid: String,
        currentUserID: String,
        vendorID: String,
        clientAgentID: String,
        supportLineID: String)

    /**
     * bot_id may be null. botText is always required.
     */
    fun sendTreatmentRerouteToBotXmppMessage(jid: String, clientAgentID: String, supportLineID: String, botText: String, bot_id: String?)
    /**
     * notificationText may be null.
     */
    fun sendTreatmentRerouteToSupportLineXmppMessage(jid: String, clientAgentID: String, currentUserID: String, supportLineID: String, newSupportLineID: String, notificationText: String?)
    suspend fun sendMessageEditXmppMessage(
        jid: String,
        clientId: String,
        msgId: String,
        supportLineId: String,
        specialistId: String,
        newText: String)

    /**
     * Takes the TreatmentQuality type, unlike saveTreatmentQuality's Int.
     */
    suspend fun sendTreatmentQualityXmppMessage(
        xmppJid: String,
        messageID: String,
        subscriptionID: String,
        ownerUserID: String,
        authorID: String,
        treatmentQuality: TreatmentQuality)

    /**
     * Addressed by roomID rather than a jid.
     */
    suspend fun sendFileDeleteXmppMessage(
        roomID: String,
        messageId: String,
        fromId: String,
        currentUserID: String,
        recipientID: String,
        checksum: String,
        fileName: String,
        fileSize: String
    )

    suspend fun sendFileCommentEditXmppMessage(roomID: String, senderID: String, messageId: String, recipientID: String, currentUserID: String, comment: String)
    /**
     * A null anchorTime is allowed. supportLineID comes before userID here, the reverse of
     * requestAndSaveMessage.
     */
    suspend fun loadChatHistory(supportLineID: String, userID: String, anchorTime: DateTime?, direction: QueryDirection, limit: Int, saveToCache: Boolean): LoadChatHistoryResult

    /**
     * Paged by page rather than offset. anchorTime is a String here, not a DateTime, and the chat
     * is named by corrId.
     */
    suspend fun searchChatMessages(
        corrId: String,
        searchText: String,
        anchorTime: String,
        type: SortType,
        page: Int,
        limit: Int): SearchResultEntity

    /**
     * userID comes before supportLineID, the reverse of loadChatHistory. Both are Strings, so
     * swapped arguments still compile.
     */
    suspend fun requestAndSaveMessage(userID: String, supportLineID: String, messageID: String): SupportLineMessageEntity
}
