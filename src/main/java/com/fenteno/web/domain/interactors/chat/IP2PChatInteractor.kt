/*
 * Declares the one-to-one chat contract that IColleagueChatInteractor and
 * IBusinessContactChatInteractor extend and ColleagueChatInteractor implements. History reads and
 * loads are keyed by partner ID, and sends go to a partner. Read marking takes a ChatContactType,
 * so one implementation can serve several contact kinds. File messages return P2PMessageEntity.
 */
package com.fenteno.web.domain.interactors.chat

import android.net.Uri

import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.P2PMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity

import org.joda.time.DateTime

interface IP2PChatInteractor : IChatInteractor {

    suspend fun loadLastHistory(chatId: String, count: Int): LoadChatHistoryResult
    /**
     * ColleagueChatInteractor overrides this to add an unread counter reset and a local broadcast
     * after the base step.
     */
    suspend fun markChatAsRead(chatId: String, chatType: ChatContactType, messageId: String, time: DateTime)
    /**
     * Both cache reads suspend here, unlike the conference and support-line contracts, where
     * neither does.
     */
    suspend fun getCachedFromHistoryOrLast(partnerId: String, count: Int, fromDate: DateTime?): List<MessageEntity>
    suspend fun getCachedAfterHistory(partnerId: String, count: Int, toDate: DateTime): List<MessageEntity>
    suspend fun loadHistory(partnerId: String, fromDate: DateTime?, direction: QueryDirection, count: Int, inclusive: Boolean): LoadChatHistoryResult
    fun refreshHistory(partnerId: String, fromDate: DateTime): List<MessageEntity>
    suspend fun writeAndSendTextMessage(partnerId: String, text: String, doOnMessageWrote: suspend (MessageEntity) -> Unit, doOnMessageSent: suspend (MessageEntity) -> Unit)
    fun writeFileMessageAndScheduleUpload(
            chatId: String,
            to: String,
            uri: Uri,
            fileName: String,
            fileSize: Long,
            form: AttachedFileForm,
            messageBody: String): P2PMessageEntity
    suspend fun searchChatMessages(chatId: String, pattern: String, sortType: SortType, skipCount: Int, takeCount: Int): SearchResultEntity
    /**
     * Takes only the file ID; the other chat contracts also take a chat ID.
     */
    suspend fun deleteFile(fileId: String)
    suspend fun editFileComment(chatId: String, fileId: String, comment: String)
    suspend fun editMessage(threadId: String, messageId: String, message: String)
    suspend fun deleteMessage(threadId: String, messageId: String)
}
