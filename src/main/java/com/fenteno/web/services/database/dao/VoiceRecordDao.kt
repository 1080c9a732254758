/*
 * Room DAO that finds the voice record tied to a support line message id, or null when the message
 * has none.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.VoiceRecordRoom

@Dao
abstract class VoiceRecordDao : BaseDao<VoiceRecordRoom>() {

    @Query("select * from voiceRecords where supportLineMessageID = :messageID")
    abstract fun getByMessageID(messageID: String): VoiceRecordRoom?
}
