/*
 * Declares the operations every chat kind shares: current-user and agent lookups, per-chat drafts,
 * voice recording, scheduling and restoring attachments, the last read position, message cache
 * access, and typing and statistic notifications. Only network-facing calls suspend; draft, cache
 * and attachment queries are plain functions.
 */
package com.fenteno.web.domain.interactors.chat

import com.fenteno.web.data.enums.AttachedFileForm
import com.fenteno.web.domain.entities.ChatDraftEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.messages.MessageEntity

interface IChatInteractor {
    suspend fun getCurrentUser(): CurrentUserEntity
    fun getChatDraft(chatId: String): ChatDraftEntity?
    fun updateChatDraft(chatId: String, text: String, quotedMessageId: String?, fileUri: String?)
    fun writeVoiceRecord(chatId: String, duration: Int, samples: List<Int>)
    fun scheduleFileToUpload(chatId: String, timestamp: String, uri: String, form: AttachedFileForm, comment: String)
    fun restoreFilesToUpload(chatId: String)
    /**
     * May return null, so callers must handle a chat with no read position.
     */
    fun getLastReadMessageID(chatId: String): String?
    fun removeMessageFromCache(messageId: String)
    suspend fun isCurrentUserFromPartnerCompany(): Boolean
    suspend fun sendNotificationStatistic(chatId: String)
    suspend fun sendTypingEvent(partnerId: String)
    suspend fun getAgent(agentId: String): AgentEntity
    fun getAttachFileForm(fileId: String): AttachedFileForm
    fun getAttachFileName(fileId: String): String
    /**
     * Nullable, unlike getMessagesByIDs, which returns a list.
     */
    fun getMessageByID(messageId: String): MessageEntity?
    fun getMessagesByIDs(messagesIds: Collection<String>): List<MessageEntity>
    fun setMessageStatusInProgress(messageId: String)
}
