/*
 * Fetches a single conversation record by its msgID column, or null if none is stored; writes go
 * through BaseDao.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.ConversationRecordRoom

@Dao
abstract class ConversationRecordDao : BaseDao<ConversationRecordRoom>() {
    @Query("SELECT * FROM ConversationRecordRoom WHERE msgID = :id")
    abstract fun get(id: String): ConversationRecordRoom?
}
