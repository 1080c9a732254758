/*
 * Reads counterpart rows: all of them, one by id, or the one whose user_id equals the given agent
 * ID, with each single lookup returning null when no row matches.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.CounterpartRoom

@Dao
abstract class CounterpartDao : BaseDao<CounterpartRoom>() {
    @Query("SELECT * FROM CounterpartRoom")
    abstract fun getAll(): List<CounterpartRoom>

    @Query("SELECT * FROM CounterpartRoom WHERE id = :id")
    abstract fun getByID(id: String): CounterpartRoom?

    @Query("SELECT * FROM CounterpartRoom WHERE user_id = :agentID")
    abstract fun getForAgent(agentID: String): CounterpartRoom?
}
