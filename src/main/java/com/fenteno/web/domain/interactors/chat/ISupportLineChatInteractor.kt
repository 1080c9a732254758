/*
 * Declares the support-line chat contract on top of the shared chat operations. It covers history
 * paging, text and file sending, read marking, search and editing. Support-line actions are keyed
 * by the line's JID: joining the MUC room, sending a chosen user hint, rating treatment quality,
 * starting a call and fetching the line. It also exposes the not-yet-connected received line for a
 * chat, user hints for a client in a thread, and arranging a received line.
 */
package com.fenteno.web.domain.interactors.chat

import android.net.Uri

import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.UserHintsEntity

import org.joda.time.DateTime

interface ISupportLineChatInteractor : IChatInteractor {

    /**
     * Both cache reads are non-suspending.
     */
    fun getCachedFromHistoryOrLast(chatId: String, count: Int, fromDate: DateTime?): List<MessageEntity>
    fun getCachedAfterHistory(chatId: String, count: Int, toDate: DateTime): List<MessageEntity>
    suspend fun loadLastHistory(chatId: String, count: Int): LoadChatHistoryResult
    suspend fun loadHistory(chatId: String, fromDate: DateTime?, direction: QueryDirection, count: Int, inclusive: Boolean): LoadChatHistoryResult
    fun refreshHistory(chatId: String, fromDate: DateTime): List<MessageEntity>
    suspend fun writeAndSendTextMessage(chatId: String, text: String, doOnMessageWrote: suspend (MessageEntity) -> Unit, doOnMessageSent: suspend (MessageEntity) -> Unit)
    fun writeFileMessageAndScheduleUpload(
            chatId: String,
            to: String,
            uri: Uri,
            fileName: String,
            fileSize: Long,
            form: AttachedFileForm,
            messageBody: String): SupportLineMessageEntity
    /**
     * Uses the same identity-string form of read marking as the client-user contract.
     */
    suspend fun markChatAsRead(chatId: String, identity: String, messageId: String, time: DateTime)
    /**
     * Keyed by chat ID, while getSupportLine takes the support-line JID.
     */
    suspend fun getNotConnectedReceivedSupportLine(chatId: String): ReceivedSupportLineEntity
    /**
     * The result is nullable, so callers must tell null apart from an empty list.
     */
    suspend fun getUserHints(clientJid: String, supportLineThreadId: String): List<UserHintsEntity>?

    suspend fun joinSupportLineMUC(supportLineJid: String)
    suspend fun sendSelectedUserHint(supportLineJid: String, selectedHintId: String)
    /**
     * The rating is passed both as a string and as a TreatmentQuality value.
     */
    suspend fun setTreatmentQuality(supportLineJid: String, qualityString: String, quality: TreatmentQuality)
    suspend fun getSupportLine(supportLineJid: String): ReceivedSupportLineEntity
    suspend fun startCall(supportLineJid: String)
    suspend fun searchChatMessages(chatId: String, pattern: String, sortType: SortType, skipCount: Int, takeCount: Int): SearchResultEntity
    suspend fun deleteFile(chatId: String, fileId: String)
    suspend fun editFileComment(chatId: String, fileId: String, comment: String)
    suspend fun editMessage(threadId: String, messageId: String, message: String)
    suspend fun deleteMessage(threadId: String, messageId: String)
    /**
     * Takes the received support line's ID, not its JID.
     */
    suspend fun arrangeSupportLine(receivedSupportLineId: String)
}
