/*
 * Stores sessions per agent, each identified by the pair of agent_id and session_id, and supports
 * lookup, listing, removal and a global reset of online_status.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.AgentSessionRoom

@Dao
abstract class AgentSessionDao : BaseDao<AgentSessionRoom>() {
    /**
     * The clientID parameter is matched against session_id; a pair with no stored row yields null.
     */
    @Query("SELECT * FROM AgentSessionRoom WHERE agent_id = :agentID AND session_id = :clientID")
    abstract fun getAgentSession(agentID: String, clientID: String): AgentSessionRoom?

    @Query("SELECT * FROM AgentSessionRoom WHERE agent_id = :agentID ORDER BY online_status DESC")
    abstract fun getForAgent(agentID: String): List<AgentSessionRoom>

    @Query("SELECT * FROM AgentSessionRoom")
    abstract fun getAll(): List<AgentSessionRoom>

    @Query("DELETE FROM AgentSessionRoom WHERE agent_id = :agentID AND session_id = :clientID")
    abstract fun removeAgentSession(agentID: String, clientID: String)

    /**
     * Resets online_status to 0 on every session of every agent.
     */
    @Query("UPDATE AgentSessionRoom SET online_status = 0")
    abstract fun allToOffline()
}
