/*
 * Room queries over tbl_agents, declared on top of BaseDao for the AgentRoom type.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.AgentRoom

@Dao
abstract class AgentDao : BaseDao<AgentRoom>() {
    @Query("SELECT * from tbl_agents")
    abstract fun getAll(): List<AgentRoom>

    @Query("SELECT * from tbl_agents WHERE id = :id")
    abstract fun getByID(id: String): AgentRoom?

    @Query("DELETE from tbl_agents WHERE id = :id")
    abstract fun deleteByID(id: String)
}
