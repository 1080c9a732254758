/*
 * Keeps the client users of support lines in the remote cache database and turns their rows into
 * domain entities. It also sends related XMPP messages, queries the connect API, and stores
 * client-list filter flags and specialist drafts. Reads go through the client DAO and then
 * createEntity, which loads each row's agent and adds the current user ID. Writes that touch
 * several tables run inside runInTransaction, so they commit together. Rows are keyed by a
 * subscription ID made of the client agent ID, a hyphen and the support line ID, and every method
 * that takes those two parts builds the key in that order.
 */
package com.fenteno.web.data.repositories.client

import com.fenteno.web.data.database.models.AgentDetailsRoom
import com.fenteno.web.data.database.models.ClientUserRoom
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.data.database.models.PartnerNotificationRoom
import com.fenteno.web.data.database.models.PartnerReportRoom
import com.fenteno.web.data.database.models.SpecialistDraftRoom
import com.fenteno.web.data.database.models.SupportLineFileTransferRoom
import com.fenteno.web.data.database.models.SupportLineMessageRoom
import com.fenteno.web.data.database.models.TicketChannelRoom
import com.fenteno.web.data.database.models.TicketKindRoom
import com.fenteno.web.data.database.models.TicketRoom
import com.fenteno.web.data.database.models.TicketStatusRoom
import com.fenteno.web.data.database.models.TicketTypeRoom
import com.fenteno.web.data.database.models.TreatmentQualityRoom
import com.fenteno.web.data.enums.ClientShadowing
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.xmpp.messages.NssAppointed
import com.fenteno.web.data.xmpp.messages.NssRemoved
import com.fenteno.web.data.xmpp.messages.ShadowingToggle
import com.fenteno.web.data.xmpp.messages.UpdateSubscription
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.SpecialistDraftEntity
import com.fenteno.web.domain.entities.cloud.ClientUsersSearchEntity
import com.fenteno.web.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.preferences.PreferenceService
import com.fenteno.web.services.xmpp.XmppService
import com.fenteno.web.utilities.logs.LogUtils

import connect.local.room.model.AgentRoom

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChat
import org.joda.time.DateTime

/**
 * Client rows, messages, tickets and search results go to dbService.remoteCache, while specialist
 * drafts go to dbService.localCache.
 */
class ClientUserRepository(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val xmppService: XmppService,
    private val connectApiService: ConnectApiService,
    private val counterpartRepository: ICounterpartRepository,
    private val preferenceService: PreferenceService
) : IClientUserRepository {

    /**
     * Each call makes its own agent lookup, so a list of n client rows causes n calls to
     * agentRepository.getAgent.
     */
    private suspend fun createEntity(room: ClientUserRoom, currentUserID: String): ClientUserEntity {
        val agentEntity = agentRepository.getAgent(room.agentID)
        return ClientUserEntity(room, agentEntity, currentUserID)
    }

    /**
     * Returns an empty list when the line has no cached clients. The current user ID is read once
     * and reused for every row.
     */
    override suspend fun getProvidedSupportLineClients(supportLineID: String): List<ClientUserEntity> {
        val currentUserID = currentUserRepository.getCurrentUserID()
        return dbService.remoteCache.clientUserDao.getAllBySupportLine(supportLineID).map {
            createEntity(it, currentUserID)
        }
    }

    /**
     * For client "a1" on line "L7" the key is "a1-L7". The agent part comes first, matching the
     * order used by the counters and by updateClientUserInformation.
     */
    override suspend fun getClientUserBySubscriptionID(supportLineID: String, clientAgentID: String): ClientUserEntity {
        return getClientUserBySubscriptionID("$clientAgentID-$supportLineID")
    }

    override suspend fun getClientUserBySubscriptionID(subscriptionID: String): ClientUserEntity {
        val currentUserID = currentUserRepository.getCurrentUserID()
        // Throws EntityNotCreatedException instead of returning null when no row matches. Callers
        // unsure whether the client is cached can check exists first or catch the exception.
        dbService.remoteCache.clientUserDao.getBySubscriptionID(subscriptionID)?.let {
            return createEntity(it, currentUserID)
        } ?: throw EntityNotCreatedException("Client wasn't found with subscriptionID $subscriptionID", subscriptionID)
    }

    /**
     * Fetches one client from the API, upserts it with its last message and that message's
     * attachments, then returns it as read back from the cache.
     */
    override suspend fun requestAndSaveClientUser(supportLineID: String, clientAgentID: String): ClientUserEntity {
        LogUtils.i("ClientUserRepository", "Loading new client $clientAgentID for line $supportLineID")
        // The API call happens before the transaction, so a failed request leaves the cache
        // untouched.
        val clientUserResponse = connectApiService.getClientUser(supportLineID, clientAgentID)
        // The client row and everything attached to its last message commit together or not at
        // all.
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.clientUserDao.insertOrUpdate(ClientUserRoom(supportLineID, clientUserResponse))
            // The last message is optional. Without it, only the client row is stored.
            clientUserResponse.lastMessage?.apply {
                dbService.remoteCache.supportLineMessageDao.insertOrUpdate(
                    SupportLineMessageRoom(supportLineID, clientAgentID, this)
                )
                // The file transfer is keyed by the agent ID from the response body, not by the
                // clientAgentID argument.
                fileInfo?.let {
                    dbService.remoteCache.supportLineFileTransferDao.insertOrUpdate(
                        SupportLineFileTransferRoom(
                            userId = clientUserResponse.agent.id,
                            supportLineId = supportLineID,
                            fileResponse = it
                        )
                    )
                }

                notificationInfo?.let {
                    dbService.remoteCache.partnerNotificationDao.insertOrUpdate(PartnerNotificationRoom(it))
                }

                reportInfo?.let {
                    dbService.remoteCache.partnerReportDao.insertOrUpdate(PartnerReportRoom(it))
                }

                quality?.let {
                    dbService.remoteCache.treatmentQualityDao.insertOrUpdate(TreatmentQualityRoom(it))
                }

                // A ticket also carries its channel, status, kind and type, and each is upserted
                // into its own table next to the ticket.
                ticket?.let {
                    dbService.remoteCache.ticketDao.insertOrUpdate(TicketRoom(it))
                    dbService.remoteCache.ticketChannelDao.insertOrUpdate(TicketChannelRoom(it.channel))
                    dbService.remoteCache.ticketStatusDao.insertOrUpdate(TicketStatusRoom(it.status))
                    dbService.remoteCache.ticketKindDao.insertOrUpdate(TicketKindRoom(it.kind))
                    dbService.remoteCache.ticketTypeDao.insertOrUpdate(TicketTypeRoom(it.type))
                }
            }
        }
        // Builds the result from the stored row rather than from the response, so it goes through
        // the same agent lookup as every other read. It throws if no row exists under the key
        // built from the arguments.
        return getClientUserBySubscriptionID(supportLineID, clientAgentID)
    }

    /**
     * Does nothing when no row matches the subscription ID.
     */
    override fun updateLastActive(subscriptionID: String, lastActiveTime: DateTime) {
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.clientUserDao.apply {
                getBySubscriptionID(subscriptionID)?.let {
                    // The time is stored as text, with a six-digit fraction and a colon-separated
                    // offset, because the Joda ZZ pattern prints the offset as "+03:00".
                    it.lastActiveTime = lastActiveTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    update(it)
                }
            }
        }
    }

    /**
     * Runs without a transaction, unlike updateLastActive. A subscription that is not cached is
     * ignored.
     */
    override fun updateClientUserInformation(ext: UpdateSubscription) {
        dbService.remoteCache.clientUserDao.apply {
            // The key is built from the message fields in agent-then-line order, the same order
            // used by the lookups above.
            getBySubscriptionID("${ext.userID}-${ext.supportLineID}")?.let {
                it.purchaseDate = ext.purchaseDate
                it.expirationDate = ext.expirationDate
                update(it)
            }
        }
    }

    /**
     * Deletes by agent ID rather than by one subscription key.
     */
    override fun removeClientUserByAgentID(agentID: String) {
        dbService.remoteCache.clientUserDao.deleteByAgentID(agentID)
    }

    override fun removeClientUser(subscriptionID: String) {
        dbService.remoteCache.clientUserDao.deleteBySubscriptionID(subscriptionID)
    }

    /**
     * Only client rows are deleted here. Messages and tickets stored by requestAndSaveClientUser
     * are left in place.
     */
    override fun removeAllClientsFromSupportLine(supportLineID: String) {
        dbService.remoteCache.clientUserDao.deleteAllBySupportLine(supportLineID)
    }

    override suspend fun getAllFavoriteClients(): List<ClientUserEntity> {
        val currentUserID = currentUserRepository.getCurrentUserID()
        return dbService.remoteCache.clientUserDao.getAllFavorites().map {
            createEntity(it, currentUserID)
        }
    }

    override fun getAllUniqueClients(): List<String> {
        return dbService.remoteCache.clientUserDao.getAllUniqueClientsIDs()
    }

    override suspend fun getAllClientsFromAllLines(): List<ClientUserEntity> {
        val currentUserID = currentUserRepository.getCurrentUserID()
        return dbService.remoteCache.clientUserDao.getAll().map {
            createEntity(it, currentUserID)
        }
    }

    /**
     * Sends a ShadowingToggle as a one-to-one chat to the given address, with the current user as
     * sender. The local row is not changed here.
     */
    override fun sendClientUserShadowingStateXmppMessage(
        to: String,
        supportLineID: String,
        agentID: String,
        shadowing: ClientShadowing
    ) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val ext = ShadowingToggle(
            userID = currentUserID,
            agentID = agentID,
            supportLineID = supportLineID,
            shadowing = shadowing
        )
        xmppService.sendMessageAsync(to, Message.Type.chat, ext)
    }

    /**
     * Checks only that the row exists, with no agent lookup.
     */
    override fun exists(subscriptionID: String): Boolean {
        return dbService.remoteCache.clientUserDao.getBySubscriptionID(subscriptionID) != null
    }

    /**
     * Favourite state is read from the row's shadowing flag. A missing row counts as not
     * favourite.
     */
    override fun isFavorite(subscriptionID: String): Boolean {
        return dbService.remoteCache.clientUserDao.getBySubscriptionID(subscriptionID)?.shadowing ?: false
    }

    /**
     * Throws when the client is not cached, because the lookup overload it uses throws on a
     * missing row.
     */
    override suspend fun toggleClientUserTreatmentState(supportLineID: String, clientAgentID: String) {
        // Reads the current user through getCurrentUser().id here, whereas the other methods use
        // getCurrentUserID().
        getClientUserBySubscriptionID(supportLineID, clientAgentID).let { clientUserEntity ->
            val currentUserID = currentUserRepository.getCurrentUser().id
            // A client with an open treatment gets an NssRemoved carrying that treatment's ID.
            // Otherwise it gets an NssAppointed with no treatment ID.
            val ext: FentenoXmppExt = if (clientUserEntity.hasOpenedTreatment) {
                NssRemoved(
                    currentUserID = currentUserID,
                    clientAgentID = clientUserEntity.agentEntity.id,
                    supportLineID = clientUserEntity.supportLineID,
                    treatmentID = clientUserEntity.treatmentID
                )
            } else {
                NssAppointed(
                    currentUserID = currentUserID,
                    clientAgentID = clientUserEntity.agentEntity.id,
                    supportLineID = clientUserEntity.supportLineID
                )
            }
            // The message goes to the client's group chat address. The local appointment fields
            // are not touched here; the set and close methods below change them.
            xmppService.sendMessageAsync(clientUserEntity.jid, Message.Type.groupchat, ext)
        }
    }

    override fun joinToClientUserLineRoom(agentID: String, subscriptionID: String, clientUserDomain: String): MultiUserChat {
        // The room address is the subscription key, then "@conference.", then the client's domain.
        val roomJid = "$subscriptionID@conference.$clientUserDomain"
        return xmppService.joinToRoom(roomJid, agentID)
    }

    /**
     * Stores a new appointment and treatment on a cached client. Hints are kept only when the
     * appointee is the current user.
     */
    override fun setOpenedTreatmentToClientUser(
        subscriptionID: String,
        treatmentID: String?,
        appointedID: String?,
        treatmentInitialized: String?
    ) {
        dbService.remoteCache.runInTransaction {
            // A null appointedID never equals the current user ID, so it also clears the hints.
            // The deletion runs even when the client row is missing.
            if (appointedID != currentUserRepository.getCurrentUserID()) {
                dbService.remoteCache.hintForMessageDao.deleteHintsBySubscriptionID(subscriptionID)
            }
            dbService.remoteCache.clientUserDao.apply {
                getBySubscriptionID(subscriptionID)?.let {
                    it.updateAppointedInfo(appointedID, treatmentID, treatmentInitialized)
                    update(it)
                }
            }
        }
    }

    /**
     * Always clears the subscription's hints before changing the appointee. The treatment ID and
     * initialization value stay as they were.
     */
    override fun setNewSpecialistForTreatmentToClientUser(subscriptionID: String, appointedID: String?) {
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.hintForMessageDao.deleteHintsBySubscriptionID(subscriptionID)
            dbService.remoteCache.clientUserDao.apply {
                getBySubscriptionID(subscriptionID)?.let {
                    it.appointedID = appointedID
                    update(it)
                }
            }
        }
    }

    /**
     * Clears the appointee, the treatment ID and the initialization value together, along with the
     * hints, in one transaction.
     */
    override fun closeOpenedTreatmentForClientUser(subscriptionID: String) {
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.hintForMessageDao.deleteHintsBySubscriptionID(subscriptionID)
            dbService.remoteCache.clientUserDao.apply {
                getBySubscriptionID(subscriptionID)?.let {
                    it.appointedID = null
                    it.treatmentID = null
                    it.treatmentInitialized = null
                    update(it)
                }
            }
        }
    }

    /**
     * The DAO chooses which rows count as having appointments on the given line.
     */
    override suspend fun getClientsWithAppointments(supportLineID: String): List<ClientUserEntity> {
        val currentUserID = currentUserRepository.getCurrentUserID()
        return dbService.remoteCache.clientUserDao.getAllWithAppointments(supportLineID).map {
            createEntity(it, currentUserID)
        }
    }

    /**
     * Uses the same key shape as the lookups, so "a1" on "L7" resets the row "a1-L7".
     */
    override fun resetUnreadCounter(supportLineID: String, clientAgentID: String) {
        dbService.remoteCache.clientUserDao.resetUnreadCounter("$clientAgentID-$supportLineID")
    }

    override fun incrementUnreadCounter(supportLineID: String, clientAgentID: String) {
        dbService.remoteCache.clientUserDao.incrementUnreadCounter("$clientAgentID-$supportLineID")
    }

    /**
     * Runs a paged client search through the API, caches the agent, agent-details and counterpart
     * data of each hit, and returns the hits.
     */
    override suspend fun getCloudClients(
        search: String,
        fields: Collection<String>,
        sort: String?,
        page: Int,
        userID: String
    ): ClientUsersSearchEntity {
        // These lists fill as a side effect of the map below and are written only after every hit
        // is converted.
        val agentRooms = mutableListOf<AgentRoom>()
        val agentDetailsRooms = mutableListOf<AgentDetailsRoom>()
        val counterpartRooms = mutableListOf<CounterpartRoom>()
        val clientUsersResponse = connectApiService.searchClients(userID, search, fields, sort, page)
        // The returned entities are built straight from the response, not read back from the
        // cache.
        val entities = clientUsersResponse.users.map { clientUserSearchResponse ->
            val avatarParams = clientUserSearchResponse.agent.avatarParams
            agentRooms.add(
                AgentRoom(
                    id = clientUserSearchResponse.agent.id,
                    login = clientUserSearchResponse.agent.login,
                    name = clientUserSearchResponse.agent.name,
                    surname = clientUserSearchResponse.agent.surname,
                    lastName = clientUserSearchResponse.agent.patronymic,
                    birthday = clientUserSearchResponse.agent.birthday,
                    phone = clientUserSearchResponse.agent.phone,
                    email = clientUserSearchResponse.agent.email,
                    avatarOriginal = clientUserSearchResponse.agent.avatarUrl,
                    avatarSmall = clientUserSearchResponse.agent.avatarSmallUrl,
                    avatarSmallLeftTop = avatarParams?.point,
                    avatarSmallSize = avatarParams?.size,
                    post = clientUserSearchResponse.agent.post
                )
            )
            agentDetailsRooms.add(AgentDetailsRoom(clientUserSearchResponse.agent))
            counterpartRooms.add(CounterpartRoom(clientUserSearchResponse.agent.counterpart))
            CloudClientUserEntity(clientUserSearchResponse)
        }
        // All three tables are upserted in one transaction. If the search call throws earlier,
        // nothing is written.
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.agentDao.insertOrUpdate(agentRooms)
            dbService.remoteCache.agentDetailsDao.insertOrUpdate(agentDetailsRooms)
            dbService.remoteCache.counterpartDao.insertOrUpdate(counterpartRooms)
        }
        // total and isEnd are passed through unchanged for the caller's paging.
        return ClientUsersSearchEntity(
            users = entities,
            total = clientUsersResponse.total,
            isEnd = clientUsersResponse.isEnd
        )
    }

    override fun getUnreadClientsOnSupportLine(supportLineID: String): Int {
        return dbService.remoteCache.clientUserDao.getUnreadClientsOnLineCounter(supportLineID)
    }

    /**
     * Each filter flag defaults to false when it was never written. Each getter must use the same
     * key as its writer below.
     */
    override fun getFilterFavoritesEnabled(): Boolean {
        return preferenceService.getPref().getBoolean("key_clients_filter_favorites_enabled", false)
    }

    override fun getFilterOpenTreatmentsEnabled(): Boolean {
        return preferenceService.getPref().getBoolean("key_clients_filter_open_treatments_enabled", false)
    }

    override fun getFilterUnreadEnabled(): Boolean {
        return preferenceService.getPref().getBoolean("key_clients_filter_unread_enabled", false)
    }

    override fun getFilterMyClientsEnabled(): Boolean {
        return preferenceService.getPref().getBoolean("key_clients_filter_my_clients_enabled", false)
    }

    /**
     * The flag is saved through the editor's apply().
     */
    override fun writeFilterFavorites(enabled: Boolean) {
        preferenceService.edit().putBoolean("key_clients_filter_favorites_enabled", enabled).apply()
    }

    override fun writeFilterOpenTreatments(enabled: Boolean) {
        preferenceService.edit().putBoolean("key_clients_filter_open_treatments_enabled", enabled).apply()
    }

    override fun writeFilterUnread(enabled: Boolean) {
        preferenceService.edit().putBoolean("key_clients_filter_unread_enabled", enabled).apply()
    }

    override fun writeFilterMyClients(enabled: Boolean) {
        preferenceService.edit().putBoolean("key_clients_filter_my_clients_enabled", enabled).apply()
    }

    /**
     * Only sends the draft. Any locally saved copy stays until it is removed by ID or by message
     * ID.
     */
    override suspend fun sendSpecialistDraft(messageID: String, question: String, answer: String) {
        connectApiService.sendSpecialistDraft(messageID, question, answer)
    }

    override suspend fun saveSpecialistDraft(
        id: String,
        supportLineID: String,
        messageID: String,
        question: String,
        answer: String
    ) {
        // Drafts live in localCache, separate from the remote cache that the client methods clear.
        // The messageID argument is stored in the answerID field.
        dbService.localCache.specialistDraftDao.insertOrUpdate(
            SpecialistDraftRoom(
                draftID = id,
                supportLineID = supportLineID,
                answerID = messageID,
                question = question,
                answer = answer
            )
        )
    }

    override suspend fun removeSpecialistDraft(id: String) {
        dbService.localCache.specialistDraftDao.removeByID(id)
    }

    /**
     * Removes all drafts whose stored message ID matches, which may be more than one.
     */
    override suspend fun removeSpecialistDraftsByMessageID(messageID: String) {
        dbService.localCache.specialistDraftDao.removeByMessageID(messageID)
    }

    override suspend fun getSavedSpecialistDrafts(): List<SpecialistDraftEntity> {
        // The stored answer ID is not copied into the entity; only the ID, line, question and
        // answer are.
        return dbService.localCache.specialistDraftDao.getAllDrafts().map {
            SpecialistDraftEntity(
                id = it.id,
                supportLineID = it.supportLineID,
                question = it.question,
                answer = it.answer
            )
        }
    }
}
