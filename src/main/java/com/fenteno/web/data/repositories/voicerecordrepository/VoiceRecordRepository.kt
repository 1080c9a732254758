/*
 * Implements voice-record storage on the remote cache's voiceRecordDao, converting between the
 * Room model and the domain entity.
 */
package com.fenteno.web.data.repositories.voicerecordrepository

import com.fenteno.web.data.database.models.VoiceRecordRoom
import com.fenteno.web.domain.entities.VoiceRecordEntity
import com.fenteno.web.services.database.DatabaseService

class VoiceRecordRepository(private val dbService: DatabaseService) : IVoiceRecordRepository {

    override fun writeVoiceRecord(messageID: String, duration: Int, signals: List<Int>) {
        dbService.remoteCache.voiceRecordDao.insertOrUpdate(VoiceRecordRoom(messageID, duration, signals))
    }

    override fun getVoiceRecord(messageID: String): VoiceRecordEntity? {
        val room = dbService.remoteCache.voiceRecordDao.getByMessageID(messageID)
        // A missing row yields null rather than an exception, so callers must handle a message
        // that has no stored record.
        return if (room != null) VoiceRecordEntity(room) else null
    }
}
