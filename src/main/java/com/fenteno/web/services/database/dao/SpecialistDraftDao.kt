/*
 * Holds specialist drafts: all are read at once, and one can be removed either by its own id or by
 * its message_id, the latter deleting every draft for that message.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.SpecialistDraftRoom

@Dao
abstract class SpecialistDraftDao : BaseDao<SpecialistDraftRoom>() {
    @Query("SELECT * FROM SpecialistDraftRoom")
    abstract fun getAllDrafts(): List<SpecialistDraftRoom>

    @Query("DELETE FROM SpecialistDraftRoom WHERE message_id = :messageID")
    abstract fun removeByMessageID(messageID: String)

    @Query("DELETE FROM SpecialistDraftRoom WHERE id = :id")
    abstract fun removeByID(id: String)
}
