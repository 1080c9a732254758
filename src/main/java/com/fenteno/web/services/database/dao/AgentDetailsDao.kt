/*
 * Reads and deletes agent detail rows by agent_id, and can mark all stored agents offline; writes
 * go through BaseDao's insert-or-update.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.AgentDetailsRoom

@Dao
abstract class AgentDetailsDao : BaseDao<AgentDetailsRoom>() {
    @Query("SELECT * FROM AgentDetailsRoom")
    abstract fun getAll(): List<AgentDetailsRoom>

    @Query("SELECT * FROM AgentDetailsRoom WHERE agent_id = :id")
    abstract fun getByID(id: String): AgentDetailsRoom?

    @Query("DELETE FROM AgentDetailsRoom WHERE agent_id = :id")
    abstract fun deleteByID(id: String)

    /**
     * Sets online to 0 on every row, with no filter, whatever each row held before.
     */
    @Query("UPDATE AgentDetailsRoom SET online = 0")
    abstract fun allToOffline()
}
