/*
 * Reads and deletes the chat draft stored under a subscription_id; get returns null when none is
 * stored, and saving goes through BaseDao's insertOrUpdate.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.ChatDraftRoom

@Dao
abstract class ChatDraftDao : BaseDao<ChatDraftRoom>() {
    @Query("SELECT * FROM ChatDraftRoom WHERE subscription_id = :id")
    abstract fun get(id: String): ChatDraftRoom?

    @Query("DELETE FROM ChatDraftRoom WHERE subscription_id = :id")
    abstract fun delete(id: String)
}
