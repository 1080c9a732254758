/*
 * Keeps read marks keyed by subscription_id, holding a last read time, a message id and a
 * mark_state; marks in 'Progress' are fetched in batches and moved on with updateState.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.ReadMarkRoom

@Dao
abstract class ReadMarkDao : BaseDao<ReadMarkRoom>() {
    @Query("SELECT last_read_time FROM ReadMarkRoom WHERE subscription_id = :id")
    abstract fun getLastReadTime(id: String): String?

    @Query("SELECT * FROM ReadMarkRoom WHERE subscription_id = :id")
    abstract fun get(id: String): ReadMarkRoom?

    @Query("DELETE FROM ReadMarkRoom WHERE subscription_id = :id")
    abstract fun delete(id: String)

    /**
     * Returns at most 20 marks in 'Progress', in no particular order, since the query has no ORDER
     * BY.
     */
    @Query("SELECT * FROM ReadMarkRoom WHERE mark_state = 'Progress' LIMIT 20")
    abstract fun getInProgress(): List<ReadMarkRoom>

    @Query("UPDATE ReadMarkRoom SET mark_state = :state WHERE subscription_id = :id")
    abstract fun updateState(id: String, state: String)

    @Query("SELECT message_id FROM ReadMarkRoom WHERE subscription_id = :id")
    abstract fun getMessageID(id: String): String?
}
