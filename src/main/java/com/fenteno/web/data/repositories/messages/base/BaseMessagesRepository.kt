/*
 * Supplies shared read-mark and typing behaviour for message repositories. Read marks are stored,
 * updated, read and deleted in the remote cache through the read-mark DAO, keyed by entity ID.
 * Typing events go out over XMPP as a ReplicaTyping extension. Concrete subclasses must implement
 * the members of IBaseMessageRepository not defined here: setMessageDeleted, setMessageEdited and
 * checkMessageExist.
 */
package com.fenteno.web.data.repositories.messages.base

import com.fenteno.web.data.database.models.ReadMarkRoom
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.xmpp.messages.ReplicaTyping
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.entities.ReadMarkEntity
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService
import org.jivesoftware.smack.packet.Message

abstract class BaseMessagesRepository(
    val dbService: DatabaseService,
    protected val connectApiService: ConnectApiService,
    private val agentRepository: IAgentRepository,
    protected val xmppService: XmppService,
    protected val fileRepository: IFileRepository
) : IBaseMessageRepository {

    override fun writeReadMark(entityID: String, lastReadMessageID: String, lastReadMessageTime: String, chatContactType: ChatContactType, state: ReadingState) {
        dbService.remoteCache.readMarkDao.insertOrUpdate(
            ReadMarkRoom(
                entityID,
                lastReadMessageID,
                lastReadMessageTime,
                chatContactType,
                state
            )
        )
    }

    override fun setReadMarkState(entityID: String, state: ReadingState) {
        // Only the state is changed, and it is passed as the enum constant's name string, not the
        // enum itself.
        dbService.remoteCache.readMarkDao.updateState(entityID, state.name)
    }

    override fun getLastReadMessageID(entityID: String): String? {
        return dbService.remoteCache.readMarkDao.getMessageID(entityID)
    }

    override fun getReadMark(entityID: String): ReadMarkEntity? {
        val readMark = dbService.remoteCache.readMarkDao.get(entityID)
        // Returns null when the DAO has no read mark for the entity; otherwise it wraps the Room
        // row in the domain entity.
        return if (readMark != null) ReadMarkEntity(readMark) else null
    }

    override fun removeMessageFromCache(messageID: String) {
        // Removing a message from the cache here only deletes its pending file upload through the
        // file repository.
        fileRepository.deleteFileToUpload(messageID)
    }

    override fun removeReadMarkFromCache(entityID: String) {
        dbService.remoteCache.readMarkDao.delete(entityID)
    }

    override fun sendTypingEvent(to: String, currentUserID: String, destinationObjectID: String, additionalID: String, isGroupChat: Boolean) {
        // The message type follows isGroupChat: groupchat for group chats and chat otherwise. The
        // single ReplicaTyping extension is spread into the vararg parameter with the spread
        // operator.
        xmppService.sendMessageAsync(
            to,
            if (isGroupChat) Message.Type.groupchat else Message.Type.chat,
            *arrayOf<FentenoXmppExt>(
                ReplicaTyping(
                    currentUserID,
                    destinationObjectID,
                    additionalID
                )
            )
        )
    }
}
