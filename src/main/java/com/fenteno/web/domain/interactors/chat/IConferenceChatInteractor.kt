/*
 * Declares the conference chat contract on top of the shared chat operations. It covers cached and
 * server-loaded history, sending text and file messages, conference lookup, joining and leaving
 * the MUC room, member IDs, read marking, search and editing. Both cache reads, conference lookup,
 * join, leave and markChatAsRead are non-suspending here, while member listing and history loads
 * suspend. Callers therefore cannot reuse the calling style of the peer-to-peer contract.
 */
package com.fenteno.web.domain.interactors.chat

import android.net.Uri

import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity

import org.joda.time.DateTime

interface IConferenceChatInteractor : IChatInteractor {

    fun getCachedFromHistoryOrLast(chatId: String, count: Int, fromDate: DateTime?): List<MessageEntity>
    fun getCachedAfterHistory(chatId: String, count: Int, toDate: DateTime): List<MessageEntity>
    suspend fun loadLastHistory(chatId: String, count: Int): LoadChatHistoryResult
    suspend fun loadHistory(chatId: String, fromDate: DateTime?, direction: QueryDirection, count: Int, inclusive: Boolean): LoadChatHistoryResult
    fun refreshHistory(chatId: String, fromDate: DateTime): List<MessageEntity>
    /**
     * The second callback is named doOnMessageSend here, not doOnMessageSent as in the other
     * contracts, so Kotlin named arguments must use this spelling.
     */
    suspend fun writeAndSendTextMessage(chatId: String, text: String, doOnMessageWrote: suspend (MessageEntity) -> Unit, doOnMessageSend: suspend (MessageEntity) -> Unit)
    fun writeFileMessageAndScheduleUpload(
            chatId: String,
            to: String,
            uri: Uri,
            fileName: String,
            fileSize: Long,
            form: AttachedFileForm,
            messageBody: String): ConferenceMessageEntity

    fun getConference(chatId: String): ConferenceEntity
    /**
     * Takes the conference ID, while the support-line join takes a JID.
     */
    fun joinConferenceMUC(conferenceId: String)
    /**
     * Returns a mutable ArrayList rather than a read-only List.
     */
    suspend fun getConferenceMembersIDs(conferenceId: String): ArrayList<String>
    fun markChatAsRead(chatId: String, identity: String, messageID: String, time: DateTime)
    fun leaveConference(conferenceId: String)
    suspend fun searchChatMessages(chatId: String, pattern: String, sortType: SortType, skipCount: Int, takeCount: Int): SearchResultEntity
    suspend fun deleteFile(chatId: String, fileId: String)
    suspend fun editFileComment(chatId: String, fileId: String, comment: String)
    suspend fun editMessage(threadId: String, messageId: String, message: String)
    suspend fun deleteMessage(threadId: String, messageId: String)
}
