/*
 * Keeps a local cache of agents, holding each agent's profile row, its details row and one status
 * row per session, and fills gaps in it from the server. XMPP status and profile events change the
 * cached rows inside transactions. Reads look in the cache first; ids it cannot answer are fetched
 * from the API, stored in one transaction together with their departments, counterparts,
 * counterpart parameters and responsible persons, and then returned. A network failure that is a
 * connection error or HTTP 404 falls back to cached results or unknown placeholders, while any
 * other exception reaches the caller.
 */
package com.fenteno.web.data.repositories.agent

import com.fenteno.web.data.database.models.AgentDetailsRoom
import com.fenteno.web.data.database.models.AgentSessionRoom
import com.fenteno.web.data.database.models.CounterpartDetailsRoom
import com.fenteno.web.data.database.models.CounterpartParameterRoom
import com.fenteno.web.data.database.models.CounterpartResponsiblePersonRoom
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.data.database.models.DepartmentRoom
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.department.IDepartmentRepository
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.agents.SessionInfo
import com.fenteno.web.domain.entities.agents.UnknownAgentEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.isConnectionException
import connect.local.room.model.AgentRoom
import retrofit2.HttpException

/**
 * dbService.remoteCache is the shared store for every read and write here, and the counterpart and
 * department repositories are used both to look up and to save rows, sometimes inside this class's
 * transactions.
 */
class AgentRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val counterpartRepository: ICounterpartRepository,
    private val departmentRepository: IDepartmentRepository,
) : IAgentRepository {
    /**
     * Records one session's XMPP status together with the agent's last status change. Every write
     * runs in a single transaction, so the session row and the details row change together.
     */
    override fun setAgentStatusInfo(
        agentID: String,
        xmppStatus: XmppStatus,
        inCall: Boolean,
        sessionID: String,
        appVersion: String,
        type: AppType?,
        lastStatusChange: String?
    ) {
        dbService.remoteCache.runInTransaction {
            val agentSessionDao = dbService.remoteCache.agentSessionDao
            // Going offline deletes the session row instead of marking it, so getAllStatuses stops
            // returning that session.
            if (xmppStatus == XmppStatus.OFFLINE) {
                agentSessionDao.removeAgentSession(agentID, sessionID)
            } else {
                // The lookup and the write share the transaction; an existing row is updated in
                // place, otherwise a new one is inserted, and a null type is stored as
                // AppType.UNKNOWN.value in both cases.
                val existing = agentSessionDao.getAgentSession(agentID, sessionID)
                if (existing != null) {
                    existing.status = xmppStatus.value
                    existing.appType = type?.value ?: AppType.UNKNOWN.value
                    existing.appVersion = appVersion
                    existing.inCall = inCall
                    agentSessionDao.update(existing)
                } else {
                    agentSessionDao.insert(
                        AgentSessionRoom(
                            sessionID,
                            agentID,
                            xmppStatus.value,
                            type?.value ?: AppType.UNKNOWN.value,
                            appVersion,
                            inCall,
                        )
                    )
                }
            }
            val agentDetailsDao = dbService.remoteCache.agentDetailsDao
            val agent = agentDetailsDao.getByID(agentID)
            // The timestamp goes only onto an existing details row, and no row is created here; a
            // null lastStatusChange still overwrites the stored value.
            if (agent != null) {
                agent.lastStatusChange = lastStatusChange
                agentDetailsDao.update(agent)
            }
        }
    }

    /**
     * Reads cached session rows only and keys them by session id; an agent with no sessions gives
     * an empty map.
     */
    override fun getAllStatuses(agentID: String): HashMap<String, SessionInfo> {
        val map = HashMap<String, SessionInfo>()
        dbService.remoteCache.agentSessionDao.getForAgent(agentID).forEach {
            map[it.sessionID] = SessionInfo(it)
        }
        return map
    }

    override fun allToOffline() {
        // Details and sessions switch to offline in one transaction, so readers never see only one
        // of them changed.
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.agentDetailsDao.allToOffline()
            dbService.remoteCache.agentSessionDao.allToOffline()
        }
    }

    /**
     * Applies a profile update from an XMPP event to rows that already exist and never inserts.
     * The agent row and the details row are checked separately, so one can be updated while the
     * other is missing.
     */
    override fun updateAgentDataFromXmppEvent(
        id: String,
        login: String,
        agentType: Int,
        name: String,
        surname: String,
        lastName: String,
        birthday: String?,
        phone: String,
        email: String,
        post: String,
        externalSipPhone: String,
        avatarOriginal: String,
        avatarPreview: String,
        avatarSmallLeftTop: List<Int>?,
        avatarSmallSize: List<Int>?,
        hasMobileDevice: Boolean,
        lastAgentVersion: String,
        counterpartID: String,
        departmentID: String?,
    ) {
        dbService.remoteCache.runInTransaction {
            val agentDao = dbService.remoteCache.agentDao
            val agentDetailsDao = dbService.remoteCache.agentDetailsDao
            agentDao.getByID(id)?.let {
                it.login = login
                it.name = name
                it.surname = surname
                it.lastName = lastName
                it.birthday = birthday
                it.phone = phone
                it.email = email
                it.post = post
                it.avatarOriginal = avatarOriginal
                // The preview URL is stored in the avatarSmall column, and null avatar lists
                // become empty lists.
                it.avatarSmall = avatarPreview
                it.avatarSmallLeftTop = avatarSmallLeftTop ?: emptyList()
                it.avatarSmallSize = avatarSmallSize ?: emptyList()
                agentDao.update(it)
            }
            agentDetailsDao.getByID(id)?.let {
                // agentType is stored as the raw Int; getAgentDetails converts it with
                // AgentType.getInstanceByValue.
                it.agentType = agentType
                it.hasMobileDevice = hasMobileDevice
                it.counterpartID = counterpartID
                it.departmentID = departmentID
                agentDetailsDao.update(it)
            }
        }
    }

    /**
     * Builds full agent entities in two passes: first from the cache, then from the server for ids
     * the cache could not answer. A cached id counts as found only when both its agent row and its
     * details row exist.
     */
    override suspend fun getAgents(ids: HashSet<String>): List<AgentEntity> {
        // The all-zero id is dropped before any lookup, so it is never returned or requested.
        // Copying into a new mutable set leaves the caller's set unchanged.
        val unrequestedIDs = ids.filter { it != "00000000-0000-0000-0000-000000000000" }.toMutableSet()
        val result = mutableListOf<AgentEntity>()
        val agentsDao = dbService.remoteCache.agentDao.getAll().associateBy { it.id }
        val agentsDetailsDao = dbService.remoteCache.agentDetailsDao.getAll().associateBy { it.id }
        val agentsSessionsDao = dbService.remoteCache.agentSessionDao.getAll().groupBy { it.agentID }
        // Counterpart and department ids come from every cached details row, not just the
        // requested ones, so these two queries cover the whole cached set.
        val counterpartsIDs = agentsDetailsDao.values.mapTo(HashSet()) { it.counterpartID }
        val counterpartsDao = counterpartRepository.getShortCounterparts(counterpartsIDs).associateBy { it.id }
        val departmentDao = agentsDetailsDao.values.mapNotNullTo(HashSet()) { it.departmentID }
        val departmentsRepo = departmentRepository.getDepartments(departmentDao).associateBy { it.id }
        // For example, with ids {a, b, c}, where a has both rows and b has only an agent row, a is
        // built here while b and c stay for the server.
        for (id in unrequestedIDs) {
            val agent = agentsDao[id] ?: continue
            val details = agentsDetailsDao[id] ?: continue
            // If building one entity fails, the failure is logged and that id stays in
            // unrequestedIDs, so the server pass tries it again.
            try {
                result.add(
                    AgentEntity(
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
                        agent.avatarSmallSize,
                        agent.avatarSmallLeftTop,
                        agent.post,
                        details,
                        agentsSessionsDao[id] ?: listOf(),
                        counterpartsDao[details.counterpartID] ?: UnknownCounterpartEntity(),
                        departmentsRepo[details.departmentID]?.name
                    )
                )
            } catch (e: Exception) {
                LogUtils.w("AgentRepository", "Failed to create agent entity", e)
            }
        }
        // Removes the ids already built from cache, leaving only those the server must supply.
        unrequestedIDs.removeAll(result.map { it.id }.intersect(unrequestedIDs))
        // When the cache answered every id, no network call is made.
        if (unrequestedIDs.isEmpty()) return result
        // Agents missing from the cache are loaded from the server together with their counterparts
        try {
            val allAgentsRooms = HashMap<String, AgentRoom>()
            val allAgentsDetailsRooms = HashMap<String, AgentDetailsRoom>()
            val allDepartmentsRooms = HashMap<String, DepartmentRoom>()
            val allCounterpartsRooms = HashMap<String, CounterpartRoom>()
            val allCounterpartsDetailsRooms = HashMap<String, CounterpartDetailsRoom>()
            val allCounterpartParametersRooms = HashMap<String, List<CounterpartParameterRoom>>()
            val allCounterpartResponsiblePersons = HashMap<String, List<CounterpartResponsiblePersonRoom>>()
            val agentsResponses = connectApiService.getAgents(unrequestedIDs)
            // Collecting the counterpart and counterpart-owner ids of every returned agent lets a
            // single getCounterparts call cover them all.
            val ids = HashSet<String>()
            for (response in agentsResponses) {
                ids.add(response.counterpart.id)
                ids.add(response.counterpartOwner.id)
            }
            val counterpartsResponses = connectApiService.getCounterparts(ids)
            for (response in agentsResponses) {
                // Rows are collected in maps keyed by id, so if the response repeats an id, the
                // last entry wins.
                allAgentsRooms[response.id] = AgentRoom(
                    response.id,
                    response.login,
                    response.name,
                    response.surname,
                    response.patronymic,
                    response.birthday,
                    response.phone,
                    response.email,
                    response.avatarUrl,
                    response.avatarSmallUrl,
                    response.avatarParams?.point,
                    response.avatarParams?.size,
                    response.post
                )
                allAgentsDetailsRooms[response.id] = AgentDetailsRoom(response)
                // A department row is added only when the response carries one, and agents in the
                // same department share one entry.
                response.department?.let {
                    allDepartmentsRooms[it.id] = DepartmentRoom(it.id, it.name)
                }
            }
            for (counterpart in counterpartsResponses) {
                allCounterpartsRooms[counterpart.id] = CounterpartRoom(counterpart)
                allCounterpartsDetailsRooms[counterpart.id] = CounterpartDetailsRoom(counterpart)
                // Parameters are grouped per counterpart so that rewriteParametersForCounterpart
                // can replace each counterpart's whole list.
                allCounterpartParametersRooms[counterpart.id] = counterpart.parameters.map {
                    CounterpartParameterRoom(
                        it.id,
                        counterpart.id,
                        it.name,
                        it.value,
                        it.color
                    )
                }
                allCounterpartResponsiblePersons[counterpart.id] =
                    counterpart.responsible.map { CounterpartResponsiblePersonRoom(counterpart.id, it) }
            }
            // Every fetched row is written in one transaction, so the cache never holds only part
            // of this batch.
            dbService.remoteCache.runInTransaction {
                dbService.remoteCache.agentDao.insertOrUpdate(allAgentsRooms.values)
                dbService.remoteCache.agentDetailsDao
                    .insertOrUpdate(allAgentsDetailsRooms.values)
                dbService.remoteCache.departmentDao
                    .insertOrUpdate(allDepartmentsRooms.values)
                dbService.remoteCache.counterpartDao
                    .insertOrUpdate(allCounterpartsRooms.values)
                dbService.remoteCache.counterpartDetailsDao
                    .insertOrUpdate(allCounterpartsDetailsRooms.values)
                for (counterpart in allCounterpartParametersRooms) {
                    counterpartRepository.rewriteParametersForCounterpart(
                        counterpart.key,
                        counterpart.value
                    )
                }
                // The old responsible persons of each fetched counterpart are removed before the
                // new ones are inserted, so people the server no longer lists do not remain.
                for (counterpart in allCounterpartResponsiblePersons) {
                    dbService.remoteCache.counterpartResponsiblePersonDao
                        .removeForCounterpart(counterpart.key)
                }
                dbService.remoteCache.counterpartResponsiblePersonDao
                    .insertOrUpdate(allCounterpartResponsiblePersons.values.flatten())
            }
            // Ids the server did not return are skipped, so the result can be shorter than the
            // request. Sessions come from the snapshot read before the network call, the
            // counterpart falls back to UnknownCounterpartEntity, and the department name comes
            // only from departments in this response.
            for (id in unrequestedIDs) {
                val agent = allAgentsRooms[id] ?: continue
                val details = allAgentsDetailsRooms[id] ?: continue
                result.add(
                    AgentEntity(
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
                        agent.avatarSmallSize,
                        agent.avatarSmallLeftTop,
                        agent.post,
                        details,
                        agentsSessionsDao[id] ?: listOf(),
                        allCounterpartsRooms[details.counterpartID]?.let { CounterpartShortEntity(it) }
                            ?: UnknownCounterpartEntity(),
                        allDepartmentsRooms[details.departmentID]?.name
                    )
                )
            }
            return result
        } catch (ex: Exception) {
            // Connection errors and unknown agents leave only the cached part
            if (!ex.isConnectionException() && !(ex is HttpException && ex.code() == 404)) {
                throw ex
            }
        }
        // This is reached only after a connection error or a 404, and returns just the agents
        // built from cache.
        return result
    }

    /**
     * The details row is deleted before the agent row. The two deletes are separate, not one
     * transaction, and session rows are left as they are.
     */
    override fun removeAgent(agentId: String) {
        dbService.remoteCache.agentDetailsDao.deleteByID(agentId)
        dbService.remoteCache.agentDao.deleteByID(agentId)
    }

    /**
     * Cache first; on a miss, fetches the short agent and stores only its agent row, without
     * details. A connection error or 404 gives UnknownAgentEntity, and any other exception
     * propagates.
     */
    override suspend fun getAgentShort(id: String): AgentShortEntity {
        dbService.remoteCache.agentDao.getByID(id)?.let { return AgentShortEntity(it) }
        try {
            val response = connectApiService.getAgentShort(id)
            val agent = AgentRoom(
                response.id,
                response.login,
                response.name,
                response.surname,
                response.patronymic,
                response.birthday,
                response.phone,
                response.email,
                response.avatarUrl,
                response.avatarSmallUrl,
                response.avatarParams?.point,
                response.avatarParams?.size,
                response.post
            )
            dbService.remoteCache.runInTransaction {
                dbService.remoteCache.agentDao.insertOrUpdate(agent)
            }
            return AgentShortEntity(agent)
        } catch (ex: Exception) {
            if (!ex.isConnectionException() && !(ex is HttpException && ex.code() == 404)) {
                throw ex
            }
        }
        return UnknownAgentEntity()
    }

    /**
     * Returns short agents, taking cached ones first and fetching the rest. Cached ids are removed
     * from the caller's own ids set, so the caller sees that set change.
     */
    override suspend fun getShortAgents(ids: MutableSet<String>): List<AgentShortEntity> {
        val result = mutableListOf<AgentShortEntity>()
        dbService.remoteCache.agentDao.getAll().forEach {
            if (ids.contains(it.id)) {
                result.add(AgentShortEntity(it))
            }
        }
        // Comparing counts works because ids is a set and cached agent ids are unique, so equal
        // sizes mean every id was found.
        if (result.size == ids.size) {
            return result
        }
        // For example, with ids {a, b} and only a cached, result is [a], ids becomes {b}, and only
        // b is requested.
        ids.removeAll(result.map { it.id }.intersect(ids))
        try {
            val agentsShortResponse = connectApiService.getAgentsShort(ids)
            val agents = agentsShortResponse.map {
                AgentRoom(
                    it.id,
                    it.login,
                    it.name,
                    it.surname,
                    it.patronymic,
                    it.birthday,
                    it.phone,
                    it.email,
                    it.avatarUrl,
                    it.avatarSmallUrl,
                    it.avatarParams?.point,
                    it.avatarParams?.size,
                    it.post
                )
            }
            dbService.remoteCache.runInTransaction {
                dbService.remoteCache.agentDao.insertOrUpdate(agents)
            }
            // Fetched agents are appended after the cached ones, so the result does not follow the
            // order of ids.
            agents.forEach {
                result.add(AgentShortEntity(it))
            }
            return result
        } catch (ex: Exception) {
            if (!ex.isConnectionException() && !(ex is HttpException && ex.code() == 404)) {
                throw ex
            }
        }
        // Reached after a connection error or a 404, so only the cached agents are returned.
        return result
    }

    /**
     * Returns one full agent. The cache is used only when both rows exist; its counterpart and
     * department name are looked up through the repositories.
     */
    override suspend fun getAgent(id: String): AgentEntity {
        // The all-zero id gets the placeholder without touching the cache or the network.
        if (id == "00000000-0000-0000-0000-000000000000") {
            return UnknownAgentEntity()
        }
        val agentRoom = dbService.remoteCache.agentDao.getByID(id)
        val agentDetailsRoom = dbService.remoteCache.agentDetailsDao.getByID(id)
        val result = if (agentRoom != null && agentDetailsRoom != null) {
            AgentEntity(
                agentRoom.id,
                agentRoom.login,
                agentRoom.name,
                agentRoom.surname,
                agentRoom.lastName,
                agentRoom.birthday,
                agentRoom.phone,
                agentRoom.email,
                agentRoom.avatarOriginal,
                agentRoom.avatarSmall,
                agentRoom.avatarSmallSize,
                agentRoom.avatarSmallLeftTop,
                agentRoom.post,
                agentDetailsRoom,
                dbService.remoteCache.agentSessionDao.getForAgent(id),
                counterpartRepository.getCounterpartShort(agentDetailsRoom.counterpartID),
                departmentRepository.getName(agentDetailsRoom.departmentID)
            )
        } else null
        // A cached agent of unknown type is loaded again from the server
        if (result != null && result.agentType != AgentType.UNKNOWN) {
            return result
        }
        try {
            // Both cache misses and cached agents of unknown type reach this server fetch.
            val agentResponse = connectApiService.getAgent(id)
            val agentRoomR = AgentRoom(
                agentResponse.id,
                agentResponse.login,
                agentResponse.name,
                agentResponse.surname,
                agentResponse.patronymic,
                agentResponse.birthday,
                agentResponse.phone,
                agentResponse.email,
                agentResponse.avatarUrl,
                agentResponse.avatarSmallUrl,
                agentResponse.avatarParams?.point,
                agentResponse.avatarParams?.size,
                agentResponse.post
            )
            val agentDetailsRoomR = AgentDetailsRoom(agentResponse)
            // The agent's counterpart and its counterpart owner are fetched in a single call.
            val counterparts = connectApiService.getCounterparts(
                hashSetOf(agentResponse.counterpart.id, agentResponse.counterpartOwner.id)
            )
            dbService.remoteCache.runInTransaction {
                val agentDao = dbService.remoteCache.agentDao
                val agentDetailsDao = dbService.remoteCache.agentDetailsDao
                agentDao.insertOrUpdate(agentRoomR)
                agentDetailsDao.insertOrUpdate(agentDetailsRoomR)
                for (counterpartResponse in counterparts) {
                    // Only the first itsInfo entry and the first tin value are saved for each
                    // counterpart.
                    val itsModel = counterpartResponse.itsInfo.firstOrNull()
                    counterpartRepository.saveOrUpdateCounterpart(
                        counterpartResponse.id,
                        counterpartResponse.shortName,
                        counterpartResponse.brandName,
                        counterpartResponse.nameOfRegion,
                        counterpartResponse.tin.firstOrNull(),
                        itsModel?.regNumber,
                        itsModel?.level,
                        itsModel?.from,
                        itsModel?.to
                    )
                    counterpartRepository.rewriteParametersForCounterpart(
                        counterpartResponse.id,
                        counterpartResponse.parameters.map {
                            CounterpartParameterRoom(
                                it.id,
                                counterpartResponse.id,
                                it.name,
                                it.value,
                                it.color
                            )
                        }
                    )
                }
                // A department is saved only when the response includes one; otherwise the stored
                // department rows are left as they are.
                agentResponse.department?.let {
                    departmentRepository.saveOrUpdateDepartment(it.id, it.name)
                }
            }
            // The counterpart is read back through the repository after the transaction, so it
            // reflects what was just saved; the department name comes straight from the response.
            return AgentEntity(
                agentRoomR.id,
                agentRoomR.login,
                agentRoomR.name,
                agentRoomR.surname,
                agentRoomR.lastName,
                agentRoomR.birthday,
                agentRoomR.phone,
                agentRoomR.email,
                agentRoomR.avatarOriginal,
                agentRoomR.avatarSmall,
                agentRoomR.avatarSmallSize,
                agentRoomR.avatarSmallLeftTop,
                agentRoomR.post,
                agentDetailsRoomR,
                dbService.remoteCache.agentSessionDao.getForAgent(id),
                counterpartRepository.getCounterpartShort(agentDetailsRoomR.counterpartID),
                agentResponse.department?.name
            )
        } catch (ex: Exception) {
            if (!ex.isConnectionException() &&
                !(ex is HttpException && ex.code() == 404)
            ) {
                throw ex
            }
        }
        // After a connection error or a 404, the placeholder is returned even when a cached row of
        // unknown type existed.
        return UnknownAgentEntity()
    }

    /**
     * Always asks the server and never reads the cache; every exception, including connection
     * errors and 404, reaches the caller.
     */
    override suspend fun checkIfAgentDeletedFromServer(id: String): Boolean {
        return connectApiService.getAgent(id).isDeleted
    }

    /**
     * Reads the cache only and returns null when no details row exists. The stored Int agentType
     * is converted with AgentType.getInstanceByValue.
     */
    override suspend fun getAgentDetails(id: String): AgentDetailsEntity? {
        val details = dbService.remoteCache.agentDetailsDao.getByID(id) ?: return null
        return AgentDetailsEntity(
            details.id,
            AgentType.getInstanceByValue(details.agentType),
            details.utcTimeOffset,
            details.timeZone,
            details.xmppDomain,
            details.hasMobileDevice,
            details.counterpartID,
            details.partnerOwnerID,
            details.lastStatusChange,
            details.departmentID
        )
    }
}
