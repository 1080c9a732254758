/*
 * Reads and writes call recording records in the remote-cache database through its conversation
 * record DAO, mapping the Room model to the domain entity by call ID.
 */
package com.fenteno.web.data.repositories.conversationrecord

import com.fenteno.web.data.database.models.ConversationRecordRoom
import com.fenteno.web.domain.entities.ConversationRecordEntity
import com.fenteno.web.services.database.DatabaseService

class ConversationRecordRepository(
    private val dbService: DatabaseService
) : IConversationRecordRepository {

    override fun getConversationRecord(callID: String): ConversationRecordEntity? {
        val record = dbService.remoteCache.conversationRecordDao.get(callID)
        // Yields null when no row exists for the call; the stored recordID is not carried into the
        // entity, which gets only call ID and link.
        return record?.let { ConversationRecordEntity(it.callID, it.recordLink) }
    }

    override fun writeConversationRecord(callID: String, recordID: String, recordLink: String) {
        dbService.remoteCache.conversationRecordDao.insertOrUpdate(ConversationRecordRoom(callID, recordID, recordLink))
    }

}
