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

/**
 * Most queries need both supportLineId and chatId. Lookups by message id and the unscoped
 * in-progress overload take neither.
 */
interface ISupportLineMessageRepository : IBaseMessageRepository {
    fun getMessageByID(messageId: String): SupportLineMessageEntity?
    fun getMessageAuthorID(messageId: String): String?
    fun getMessagesByIDs(messageIds: Collection<String>): List<SupportLineMessageEntity>
    fun getLastMessageForProvidedSupportLine(supportLineId: String): MessageEntity?
    fun getLastMessageForReceivedSupportLine(supportLineId: String): MessageEntity?

    fun getCachedHistoryAfterTime(supportLineId: String, chatId: String, afterDate: Long): List<MessageEntity>
    fun getCachedHistoryAfterTime(supportLineId: String, chatId: String, afterDate: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryBeforeTime(supportLineId: String, chatId: String, beforeDate: Long, count: Int): List<MessageEntity>
    fun getCachedHistoryLastMessages(supportLineId: String, chatId: String, count: Int): List<MessageEntity>
    fun getInProgressMessages(type: ChatMessageType): List<SupportLineMessageEntity>
    fun getInProgressMessages(supportLineId: String, chatId: String, type: ChatMessageType): List<MessageEntity>

    /**
     * state defaults to MessageState.ORIGINAL, so callers writing a new message can omit it.
     */
    fun writeMessageToCache(
        supportLineId: String,
        chatId: String,
        type : ChatMessageType,
        fromId: String,
        toId: String,
        date: DateTime,
        text: String,
        status : MessageStatus,
        state : MessageState = MessageState.ORIGINAL,
    ): SupportLineMessageEntity


    fun updateMessageStatus(messageId: String, status: MessageStatus)
    /**
     * Only chatId is passed here and no supportLineId, unlike setMessageIsRead below, which takes
     * both.
     */
    fun setMessageIsSent(chatId: String, date: Long): SupportLineMessageEntity
    fun setMessageIsRead(supportLineId: String, chatId: String, messageId: String, date: Long)


    /**
     * Quality is a plain Int here, while sendTreatmentQualityXmppMessage takes a TreatmentQuality.
     */
    fun saveTreatmentQuality(supportLineId: String, quality: Int, messageId: String)

    /**
     * Takes a whole entity rather than separate fields and returns the resulting entity.
     */
    suspend fun sendMessage(
        supportLineId: String,
        chatId: String,
        message: SupportLineMessageEntity,
    ): SupportLineMessageEntity

    suspend fun sendMessageByApi(supportLineId: String, chatId: String, text: String, extra: String)

    fun sendLastReadMessage(supportLineId: String, chatId: String, userId: String, text: String, messageId: String)
    suspend fun sendReadMarkByApi(supportLineId: String, chatId: String, messageId: String)

    suspend fun sendMessageDeleteXmppMessage(
        supportLineId: String,
        chatId: String,
        fromId: String,
        text: String,
        messageId: String,
    )

    /**
     * The reroute senders are not suspend, unlike most other send methods, so they can be called
     * outside a coroutine.
     */
    fun sendTreatmentRerouteToColleagueXmppMessage(
        supportLineId: String,
        chatId: String,
        fromId: String,
        text: String,
        messageId: String,
    )

    fun sendTreatmentRerouteToFranchXmppMessage(
        supportLineId: String,
        chatId: String,
        fromId: String,
        text: String,
        messageId: String,
    )

    fun sendTreatmentRerouteToVendorXmppMessage(
        supportLineId: String,
        chatId: String,
        fromId: String,
        text: String,
        messageId: String,
    )

    fun sendTreatmentRerouteToBotXmppMessage(jid: String, clientAgentID: String, supportLineID: String, botText: String, bot_id: String?)
    /**
     * Unlike the other reroutes, this one also takes the target supportLine.
     */
    fun sendTreatmentRerouteToSupportLineXmppMessage(jid: String, clientAgentID: String, currentUserID: String, supportLineID: String, newSupportLineID: String, notificationText: String?)
    suspend fun sendMessageEditXmppMessage(
        supportLineId: String,
        chatId: String,
        fromId: String,
        text: String,
        extra: String,
        messageId: String,
    )

    suspend fun sendTreatmentQualityXmppMessage(
        supportLineId: String,
        chatId: String,
        fromId: String,
        text: String,
        messageId: String,
        rating: TreatmentQuality,
    )

    suspend fun sendFileDeleteXmppMessage(
        supportLineId: String,
        chatId: String,
        fromId: String,
        text: String,
        fileId: String,
        messageId: String,
        name: String,
        extra: String
    )

    suspend fun sendFileCommentEditXmppMessage(jid: String, clientId: String, msgId: String, supportLineId: String, fileId: String, text: String?)
    suspend fun loadChatHistory(supportLineID: String, userID: String, anchorTime: DateTime?, direction: QueryDirection, limit: Int, saveToCache: Boolean): LoadChatHistoryResult

    suspend fun searchChatMessages(
        supportLineId: String,
        chatId: String,
        query: String,
        direction: SortType,
        page: Int,
        pageSize: Int,
    ): SearchResultEntity

    /**
     * The result is nullable, so callers must handle the case where no message comes back.
     */
    suspend fun requestAndSaveMessage(supportLineId: String, chatId: String, messageId: String): SupportLineMessageEntity?
}
