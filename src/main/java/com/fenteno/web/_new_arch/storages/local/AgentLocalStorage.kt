/*
 * Stores and reads agents, agent details and agent sessions through three separate DAOs,
 * converting between domain data objects and Room models in both directions. Agents are copied
 * field by field through the 13-argument positional constructors of AgentRoom and AgentData.
 * Details and sessions use the AgentDetailsRoom constructor and toDataObject instead. Each save
 * has a single form and a batch form, and the batch form hands the whole mapped list to the DAO in
 * one call. The lookups that take a set of ids load the full table with getAll and filter it in
 * memory.
 */
package com.fenteno.web._new_arch.storages.local

import com.fenteno.web.data.database.models.AgentDetailsRoom
import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.AgentSessionData
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.services.database.dao.AgentDetailsDao
import com.fenteno.web.services.database.dao.AgentSessionDao
import connect.local.room.dao.AgentDao
import connect.local.room.model.AgentRoom

class AgentLocalStorage(private val agentDao: AgentDao, private val agentDetailsDao: AgentDetailsDao, private val agentSessionDao: AgentSessionDao) : IAgentLocalStorage {

    override fun saveAgent(agent: AgentData) {
        // The arguments are positional, so their order must match the AgentRoom constructor
        // exactly. The same order is used to rebuild AgentData in getAgent and getAgents.
        agentDao.insertOrUpdate(
            AgentRoom(
                agent.id,
                agent.login,
                agent.name,
                agent.surname,
                agent.lastName,
                agent.birthday,
                agent.phone,
                agent.email,
                agent.avatarOriginal,
                agent.avatarSmall,
                agent.avatarSmallLeftTop,
                agent.avatarSmallSize,
                agent.post
            )
        )
    }

    override fun saveAgents(list: Collection<AgentData>) {
        // An empty collection is passed on to the DAO as an empty list.
        agentDao.insertOrUpdate(list.map {
            AgentRoom(
                it.id,
                it.login,
                it.name,
                it.surname,
                it.lastName,
                it.birthday,
                it.phone,
                it.email,
                it.avatarOriginal,
                it.avatarSmall,
                it.avatarSmallLeftTop,
                it.avatarSmallSize,
                it.post
            )
        })
    }

    override fun saveAgentDetails(agentDetails: AgentDetailsData) {
        agentDetailsDao.insertOrUpdate(
            AgentDetailsRoom(agentDetails)
        )
    }

    override fun saveAgentDetails(list: Collection<AgentDetailsData>) {
        agentDetailsDao.insertOrUpdate(list.map {
            AgentDetailsRoom(it)
        })
    }

    /**
     * Returns null when the DAO has no row for the id, and otherwise a new AgentData copied field
     * by field.
     */
    override fun getAgent(id: String): AgentData? {
        val agent = agentDao.getByID(id)
        if (agent != null) {
            return AgentData(
                agent.id,
                agent.login,
                agent.name,
                agent.surname,
                agent.lastName,
                agent.birthday,
                agent.phone,
                agent.email,
                agent.avatarOriginal,
                agent.avatarSmall,
                agent.avatarSmallLeftTop,
                agent.avatarSmallSize,
                agent.post
            )
        } else return null
    }

    override fun getAgentDetails(id: String): AgentDetailsData? {
        return agentDetailsDao.getByID(id)?.toDataObject()
    }

    /**
     * Returns an empty list when the agent has no sessions.
     */
    override fun getSessions(agentID: String): List<AgentSessionData> {
        return agentSessionDao.getForAgent(agentID).map {
            AgentSessionData(
                it.sessionID,
                it.agentID,
                it.status,
                it.appType,
                it.appVersion,
                it.inCall
            )
        }
    }

    /**
     * Returns a key only for agents that have at least one session, not an empty list for every
     * requested id. For example, ids {a, b} and rows a1, c1, a2 give {a: [a1, a2]}. LinkedHashMap
     * keeps the keys in the order in which agents first appear in getAll.
     */
    override fun getSessions(agentIDs: Set<String>): Map<String, List<AgentSessionData>> {
        val result = LinkedHashMap<String, ArrayList<AgentSessionData>>()
        agentSessionDao.getAll().forEach {
            if (agentIDs.contains(it.agentID)) {
                // getOrPut creates the list the first time an agent's session is seen and then
                // reuses it for later rows.
                val list = result.getOrPut(it.agentID) { ArrayList() }
                list.add(it.toDataObject())
            }
        }
        return result
    }

    /**
     * Requested ids with no stored agent are simply missing from the result map. When two rows
     * share an id, the later one overwrites the earlier.
     */
    override fun getAgents(agentIDs: Set<String>): HashMap<String, AgentData> {
        val result = HashMap<String, AgentData>()
        agentDao.getAll().forEach {
            if (agentIDs.contains(it.id)) {
                result[it.id] = AgentData(
                    it.id,
                    it.login,
                    it.name,
                    it.surname,
                    it.lastName,
                    it.birthday,
                    it.phone,
                    it.email,
                    it.avatarOriginal,
                    it.avatarSmall,
                    it.avatarSmallLeftTop,
                    it.avatarSmallSize,
                    it.post
                )
            }
        }
        return result
    }

    /**
     * Filters the whole details table in memory, as getAgents does. Ids with no details row are
     * left out of the map.
     */
    override fun getAgentsDetails(agentIDs: Set<String>): HashMap<String, AgentDetailsData> {
        val result = HashMap<String, AgentDetailsData>()
        agentDetailsDao.getAll().forEach {
            if (agentIDs.contains(it.id)) {
                result[it.id] = it.toDataObject()
            }
        }

        return result
    }
}
