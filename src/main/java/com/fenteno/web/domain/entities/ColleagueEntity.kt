/*
 * Wraps a stored colleague record with its agent as a person-to-person chat. The chat ID is taken
 * from the agent entity, not from the record, and the list subtitle is delegated to the agent
 * using its counterpartID.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.ColleagueRoom
import com.fenteno.web.domain.entities.agents.AgentEntity

class ColleagueEntity(
    roomModel: ColleagueRoom,
    val agentEntity: AgentEntity
) : IP2PChatEntity, IPerson {

    val id: String
    private val unreadCounter: Int
    override val chatObjectID: String

    init {
        id = roomModel.agentID
        unreadCounter = roomModel.unreadCounter

        chatObjectID = agentEntity.id
    }

    fun getDisplayListSubtitle(currentAgentID: String?): String =
        agentEntity.getDisplayListSubtitle(agentEntity.counterpartID, currentAgentID)
}
