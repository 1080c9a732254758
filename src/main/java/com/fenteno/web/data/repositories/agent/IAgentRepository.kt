/*
 * Contract for agent storage: reading full, short and detailed agent records by id, setting
 * presence per session, removing agents, and applying profile fields passed from XMPP event data.
 */
package com.fenteno.web.data.repositories.agent

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.agents.SessionInfo
import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.enums.AppType

import java.util.HashMap
import java.util.HashSet

interface IAgentRepository {
    fun allToOffline()
    suspend fun checkIfAgentDeletedFromServer(id: String): Boolean
    suspend fun getAgent(id: String): AgentEntity
    /**
     * Unlike getAgent and getAgentShort, this returns a nullable result, so callers must handle a
     * missing record.
     */
    suspend fun getAgentDetails(id: String): AgentDetailsEntity?
    suspend fun getAgentShort(id: String): AgentShortEntity
    /**
     * Takes a HashSet of ids, so duplicates are collapsed before the call. getShortAgents accepts
     * any MutableSet instead.
     */
    suspend fun getAgents(ids: HashSet<String>): List<AgentEntity>
    fun getAllStatuses(agentID: String): HashMap<String, SessionInfo>
    suspend fun getShortAgents(ids: MutableSet<String>): List<AgentShortEntity>
    fun removeAgent(agentId: String)
    /**
     * type and lastStatusChange default to null, so callers may pass only the status, call flag,
     * session id and app version.
     */
    fun setAgentStatusInfo(agentID: String, xmppStatus: XmppStatus, inCall: Boolean, sessionID: String, appVersion: String, type: AppType? = null, lastStatusChange: String? = null)
    fun updateAgentDataFromXmppEvent(id: String, login: String, agentType: Int, name: String, surname: String, lastName: String, birthday: String?, phone: String, email: String, post: String, externalSipPhone: String, avatarOriginal: String, avatarPreview: String, avatarSmallLeftTop: List<Int>?, avatarSmallSize: List<Int>?, hasMobileDevice: Boolean, lastAgentVersion: String, counterpartID: String, departmentID: String?)
}
