/*
 * Declares the client-user chat contract on top of the shared chat operations. It adds client
 * lookup and favorite or treatment toggles, support-line capability checks, history paging,
 * sending, search, specialist hints and drafts, and file and message editing. History comes three
 * ways: cached reads, server loads returning LoadChatHistoryResult, and refreshHistory from a
 * given date. Read marking takes an identity string rather than a ChatContactType, and file
 * messages return SupportLineMessageEntity.
 */
package com.fenteno.web.domain.interactors.chat

import android.net.Uri

import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.LoadChatHistoryResult
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.domain.entities.searchmessages.SearchResultEntity

import org.joda.time.DateTime

interface IClientUserChatInteractor : IChatInteractor {

    suspend fun getClientUser(clientId: String): ClientUserEntity

    suspend fun addClientFromCloud(clientId: String)
    suspend fun markChatAsRead(chatId: String, identity: String, messageId: String, time: DateTime)
    suspend fun isSupportLineAllowSpecialistAddDraft(chatId: String): Boolean
    suspend fun isSupportLineHasTicketKinds(chatId: String): Boolean
    suspend fun isHintsForSpecEnabled(chatId: String): Boolean
    suspend fun toggleClientUserFavoriteState(clientId: String)
    suspend fun toggleClientUserTreatmentState(clientId: String)
    /**
     * Non-suspending, while getCachedAfterHistory below suspends.
     */
    fun getCachedFromHistoryOrLast(chatId: String, count: Int, fromDate: DateTime?): List<MessageEntity>
    suspend fun getCachedAfterHistory(chatId: String, count: Int, toDate: DateTime): List<MessageEntity>
    suspend fun loadNewestHistory(chatId: String, count: Int): LoadChatHistoryResult
    /**
     * fromDate may be null here, while refreshHistory requires a date.
     */
    suspend fun loadMoreHistory(chatId: String, fromDate: DateTime?, direction: QueryDirection, count: Int, inclusive: Boolean): LoadChatHistoryResult
    fun refreshHistory(chatId: String, fromDate: DateTime): List<MessageEntity>
    suspend fun joinClientUserChat(chatId: String)
    fun writeFileMessageAndScheduleUpload(
            chatId: String,
            to: String,
            uri: Uri,
            fileName: String,
            fileSize: Long,
            form: AttachedFileForm,
            messageBody: String): SupportLineMessageEntity
    /**
     * Sending is split into stages: doOnMessageWrote gets the written message and doOnMessageSent
     * the sent one; both callbacks may suspend.
     */
    suspend fun writeAndSendTextMessage(
            chatId: String,
            text: String,
            doOnMessageWrote: suspend (MessageEntity) -> Unit,
            doOnMessageSent: suspend (MessageEntity) -> Unit)
    /**
     * skipCount and takeCount page through the search results.
     */
    suspend fun searchChatMessages(chatId: String, pattern: String, sortType: SortType, skipCount: Int, takeCount: Int): SearchResultEntity
    suspend fun sendSelectedSpecialistHint(chatId: String, selectedHintId: String)
    suspend fun sendSpecialistDraft(chatId: String, draftSpecialistId: String, draftSpecialistHint: String, primaryHint: String)
    suspend fun deleteFile(chatId: String, fileId: String)
    /**
     * Keyed by message ID alone, with no chat ID.
     */
    suspend fun deleteSpecialistDraftsByMessageID(messageId: String)
    suspend fun editFileComment(chatId: String, fileId: String, comment: String)
    suspend fun editMessage(threadId: String, messageId: String, message: String)
    suspend fun deleteMessage(threadId: String, messageId: String)
}
