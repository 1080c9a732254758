/*
 * Keeps a local cache of colleagues in step with the server and turns it into domain entities.
 * Reads join colleague rows with agents from the agent repository. Writes either touch one
 * colleague row, or take one API response, map it into agent, agent-details, colleague,
 * counterpart and last-message rows, and store them in one transaction. Pin and unpin notices go
 * out as XMPP chat messages and leave the cache alone.
 */
package com.fenteno.web.data.repositories.colleague

import com.fenteno.web.data.database.models.AgentDetailsRoom
import com.fenteno.web.data.database.models.ColleagueRoom
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.data.database.models.P2PMessageRoom
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.colleague.models.CloudSearchContactsResult
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.xmpp.messages.PinnedColleagueOff
import com.fenteno.web.data.xmpp.messages.PinnedColleagueOn
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.agents.UnknownAgentEntity
import com.fenteno.web.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.web.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utils.putIfAbsent

import connect.local.room.model.AgentRoom

import org.jivesoftware.smack.packet.Message

class ColleagueRepository(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val xmppService: XmppService
    ) : IColleagueRepository {

    override fun saveColleague(agentID: String) {
        dbService.remoteCache.colleagueDao.insertOrUpdate(ColleagueRoom(agentID))
    }

    override fun deleteColleague(agentID: String) {
        dbService.remoteCache.colleagueDao.deleteByID(agentID)
    }

    /**
     * The agent is fetched only when a colleague row exists. A missing row raises
     * EntityNotCreatedException carrying the requested ID rather than returning null.
     */
    override suspend fun getColleague(agentID: String): ColleagueEntity =
        dbService.remoteCache.colleagueDao.getByID(agentID)?.run {
            val agent = agentRepository.getAgent(agentID)
            ColleagueEntity(this, agent)
        } ?: throw EntityNotCreatedException("No colleague found with id $agentID", agentID)

    override suspend fun getColleaguesList(): List<ColleagueEntity> {
        // Keying by agentID leaves one entry per ID, so the result has one entity for each
        // distinct colleague ID.
        val colleagues = dbService.remoteCache.colleagueDao.getAll().associateBy { it.agentID }
        // All agents are fetched in one batch for the colleague IDs. An ID with no agent gets
        // UnknownAgentEntity instead of being dropped. For example, 3 colleagues with 2 agents
        // found still yield 3 entities, one of them unknown.
        val agents = agentRepository.getAgents(colleagues.keys.toHashSet()).associateBy { it.id }

        return colleagues.map { colleague ->
            ColleagueEntity(colleague.value, agents[colleague.key] ?: UnknownAgentEntity())
        }
    }

    override fun resetUnreadCounter(agentID: String) {
        dbService.remoteCache.colleagueDao.resetUnreadCounter(agentID)
    }

    override fun incrementUnreadCounter(agentID: String) {
        dbService.remoteCache.colleagueDao.incrementUnreadCounter(agentID)
    }

    /**
     * The PinnedColleagueOn payload names the pinned agent, while "to" is the XMPP recipient. The
     * method returns whatever sendMessageAsync returns.
     */
    override fun sendPinColleagueXmppMessage(to: String, agentID: String) =
            xmppService.sendMessageAsync(to, Message.Type.chat, PinnedColleagueOn(agentID))

    override fun sendUnpinColleagueXmppMessage(to: String, agentID: String) =
        xmppService.sendMessageAsync(to, Message.Type.chat, PinnedColleagueOff(agentID))

    /**
     * The whole server list is first mapped into in-memory lists. The database is written only
     * after the network call has finished, so a failing request leaves the cache unchanged.
     */
    override suspend fun renewColleaguesList() {
        val agents: MutableList<AgentRoom> = mutableListOf()
        val agentDetails:  MutableList<AgentDetailsRoom> = mutableListOf()
        val colleagues: MutableList<ColleagueRoom> = mutableListOf()
        val lastP2PMessages: MutableList<P2PMessageRoom> = mutableListOf()

        connectApiService.getColleagues().forEach {
            colleagues.add(ColleagueRoom(it))
            // The agent fields are copied one by one into AgentRoom. A null avatarParams gives
            // null point and size instead of failing.
            agents.add(
                AgentRoom(
                    it.agent.id, it.agent.login, it.agent.name, it.agent.surname, it.agent.patronymic,
                    it.agent.birthday, it.agent.phone, it.agent.email, it.agent.avatarUrl, it.agent.avatarSmallUrl,
                    it.agent.avatarParams?.point, it.agent.avatarParams?.size, it.agent.post
                )
            )
            agentDetails.add(AgentDetailsRoom(it.agent))
            // A last message is stored only when the server sent one. It is keyed by the
            // colleague's agent ID.
            it.lastMessage?.let { p2pMessage -> lastP2PMessages.add(P2PMessageRoom(it.agent.id, p2pMessage)) }
        }

        // rewriteAll replaces the whole colleague set, so colleagues gone from the server vanish
        // locally. Agent, details and message rows are only upserted, so older ones stay. The
        // transaction makes all four writes land together or not at all.
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.colleagueDao.rewriteAll(colleagues)
            dbService.remoteCache.p2PMessageDao.insertOrUpdate(lastP2PMessages)
            dbService.remoteCache.agentDao.insertOrUpdate(agents)
            dbService.remoteCache.agentDetailsDao.insertOrUpdate(agentDetails)
        }
    }

    /**
     * Unlike renewColleaguesList, this upserts a single colleague and keeps all other rows. If the
     * request throws, nothing is written.
     */
    override suspend fun requestAndSaveColleague(agentID: String) {
        val response = connectApiService.getColleague(agentID)
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.colleagueDao.insertOrUpdate(ColleagueRoom(response))
            dbService.remoteCache.agentDao.insertOrUpdate(
                AgentRoom(
                    response.agent.id, response.agent.login, response.agent.name, response.agent.surname,
                    response.agent.patronymic, response.agent.birthday, response.agent.phone, response.agent.email,
                    response.agent.avatarUrl, response.agent.avatarSmallUrl, response.agent.avatarParams?.point,
                    response.agent.avatarParams?.size, response.agent.post
                )
            )
            dbService.remoteCache.agentDetailsDao.insertOrUpdate(AgentDetailsRoom(response.agent))
            response.lastMessage?.let {
                dbService.remoteCache.p2PMessageDao.insertOrUpdate(P2PMessageRoom(response.agent.id, it))
            }
        }
    }

    override fun exists(agentID: String) = dbService.remoteCache.colleagueDao.exists(agentID)

    /**
     * Caches every agent and counterpart found by the search but writes no colleague rows. Results
     * are returned as cloud entities built from the same response.
     */
    override suspend fun searchCloudColleagues(
        counterpartIDs: Collection<String>,
        query: String?,
        sortBy: String,
        order: String
    ): CloudSearchContactsResult {
        val agents: MutableList<AgentRoom> = mutableListOf()
        val agentDetails: MutableList<AgentDetailsRoom> = mutableListOf()
        // Keyed by counterpart ID, so contacts sharing a counterpart or owner lead to one row for
        // that ID.
        val counterparts: HashMap<String, CounterpartRoom> = hashMapOf()

        val result = connectApiService.searchContacts(counterpartIDs, query, sortBy, order).let {
            val businessContacts: MutableList<CloudBusinessContactEntity> = mutableListOf()
            val colleagues: MutableList<CloudColleagueEntity> = mutableListOf()

            it.businessContacts.forEach {
                agents.add(
                    AgentRoom(
                        it.agent.id, it.agent.login, it.agent.name, it.agent.surname, it.agent.patronymic,
                        it.agent.birthday, it.agent.phone, it.agent.email, it.agent.avatarUrl, it.agent.avatarSmallUrl,
                        it.agent.avatarParams?.point, it.agent.avatarParams?.size, it.agent.post
                    )
                )
                agentDetails.add(AgentDetailsRoom(it.agent))
                // Both the agent's own counterpart and its owner counterpart are cached, so the
                // stored agents can be joined to either.
                counterparts.putIfAbsent(it.agent.counterpart.id) { CounterpartRoom(it.agent.counterpart) }
                counterparts.putIfAbsent(it.agent.counterpartOwner.id) { CounterpartRoom(it.agent.counterpartOwner) }

                businessContacts.add(CloudBusinessContactEntity(it))
            }

            // Colleagues go through the same mapping as business contacts but are collected into
            // their own list.
            it.colleagues.forEach {
                agents.add(
                    AgentRoom(
                        it.agent.id, it.agent.login, it.agent.name, it.agent.surname, it.agent.patronymic,
                        it.agent.birthday, it.agent.phone, it.agent.email, it.agent.avatarUrl, it.agent.avatarSmallUrl,
                        it.agent.avatarParams?.point, it.agent.avatarParams?.size, it.agent.post
                    )
                )
                agentDetails.add(AgentDetailsRoom(it.agent))
                counterparts.putIfAbsent(it.agent.counterpart.id) { CounterpartRoom(it.agent.counterpart) }
                counterparts.putIfAbsent(it.agent.counterpartOwner.id) { CounterpartRoom(it.agent.counterpartOwner) }

                colleagues.add(CloudColleagueEntity(it))
            }

            // The total and isEnd values pass through from the response unchanged. Each list keeps
            // the order the server sent.
            CloudSearchContactsResult(it.total, colleagues, businessContacts, it.isEnd)
        }

        // The cache writes happen after the result is built, and in one transaction, so agents,
        // details and counterparts are stored together.
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.agentDao.insertOrUpdate(agents)
            dbService.remoteCache.agentDetailsDao.insertOrUpdate(agentDetails)
            dbService.remoteCache.counterpartDao.insertOrUpdate(counterparts.values)
        }

        return result
    }


}
