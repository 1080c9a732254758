/*
 * Builds the option lists for a ticket form, creates and edits tickets on the server, and mirrors
 * each result into the local cache; it also passes lookups of agents, support lines, clients and
 * tickets on to their repositories. For create and edit, the server call runs first, and the cache
 * write uses the id, number and transaction ID it returns. A 400 reply becomes a
 * SaveTicketException with typed error codes, and any other failure is rethrown unchanged. All
 * form options are filtered from one loaded TicketsSystemDataEntity, and the allowed types depend
 * on the kinds allowed for the support line.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.api.responses.errors.TicketErrorResponse
import com.fenteno.web.data.enums.ClientShadowing
import com.fenteno.web.data.enums.SaveTicketError
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.TicketChannelEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketModificationDataEntity
import com.fenteno.web.domain.entities.TicketStatusEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.TicketsSystemDataEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.exceptions.SaveTicketException
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toServer
import com.google.gson.Gson
import org.joda.time.DateTime
import retrofit2.HttpException

/**
 * Holds only the injected repositories and keeps no state of its own between calls.
 */
class TicketDataInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val ticketHistoryRepository: ITicketHistoryRepository
) : ITicketDataInteractor {

    override suspend fun loadTicketModificationData(
        userID: String,
        supportLineID: String
    ): TicketModificationDataEntity {
        // The channel, status, kind and type filters all work on this single snapshot, so the
        // lists they return agree with each other.
        val ticketsSystemData = ticketsRepository.loadAndSaveData(userID)
        val channels = getTicketChannelsForModification(ticketsSystemData)
        val statuses = getTicketStatusesForModification(ticketsSystemData)
        // Kinds must be computed before types, because types are limited to the type IDs listed by
        // the kinds allowed on this support line.
        val kinds = getTicketKindsForModification(ticketsSystemData, supportLineID)
        val types = getTicketTypesForModification(ticketsSystemData, kinds)

        return TicketModificationDataEntity(channels, statuses, kinds, types)
    }

    override suspend fun createTicket(
        subscriptionID: String,
        supportLineID: String,
        typeID: String,
        kindID: String,
        channelID: String,
        statusID: String,
        agentID: String,
        clientID: String,
        title: String?,
        price: Int,
        description: String?,
        note: String?,
        priority: TicketPriority,
        externalTicketID: String?,
        additionalFieldValues: List<Pair<String, String>>?
    ) {
        try {
            // Only filled-in additional fields are sent; none at all is sent as null
            val realAdditionalFieldValues = additionalFieldValues?.filter { it.second.isNotEmpty() }
            val filteredAdditionalFieldValues = if (realAdditionalFieldValues.isNullOrEmpty()) {
                null
            } else {
                realAdditionalFieldValues
            }

            // If this server call throws, nothing is written to the cache, so the cache only ever
            // holds tickets the server accepted.
            val createTicketResponse = ticketsRepository.createTicket(
                subscriptionID, supportLineID, typeID, kindID, channelID, statusID, agentID, clientID, title, price, description, note, priority,
                externalTicketID, filteredAdditionalFieldValues
            )

            // The creator's counterpart comes from the current user, and the executor's
            // counterpart from the agent the ticket is assigned to.
            val currentUserCounterpartID = currentUserRepository.getCurrentUser().agentEntity.counterpartID
            val agent = agentRepository.getAgent(agentID)
            val executorCounterpartID = agent.counterpartID
            val date = toServer(DateTime.now()).millis
            val utcDate = toServer(DateTime.now()).millis

            // The cached row combines the server-assigned id, transaction ID and number with the
            // values the caller passed in, so the ticket can be shown without reloading it.
            ticketsRepository.writeTicketToCache(
                createTicketResponse.id, currentUserCounterpartID, createTicketResponse.transactionID, statusID,
                createTicketResponse.number, date, utcDate, supportLineID, typeID,
                kindID, channelID, agentID, executorCounterpartID, clientID, currentUserRepository.getCurrentUserID(),
                title, description, note, price, externalTicketID, priority.name, true, false, null, 0
            )

            // Any non-null list is cached exactly as passed, so entries with blank values that
            // were dropped before the server call are still written here.
            if (additionalFieldValues != null) {
                ticketsRepository.writeTicketAdditionalFields(createTicketResponse.id, additionalFieldValues)
            }
        } catch (ex: Exception) {
            // 400 responses carry the validation errors of the ticket
            if (ex is HttpException && ex.code() == 400) {
                // handleHttpTicketException always throws, so a 400 never lets this method return
                // normally.
                handleHttpTicketException(ex)
            } else {
                throw ex
            }
        }
    }

    override suspend fun editTicket(
        ticketID: String,
        supportLineID: String,
        typeID: String?,
        kindID: String?,
        channelID: String?,
        statusID: String?,
        agentID: String?,
        clientID: String?,
        price: Int,
        title: String?,
        description: String?,
        priority: TicketPriority?,
        note: String?,
        additionalFieldValues: List<Pair<String, String>>?
    ) {
        try {
            // The arguments follow the repository's own parameter order, where agentID comes
            // before channelID, not the order of this method's parameters.
            val editTicketResponse = ticketsRepository.editTicket(
                ticketID, supportLineID, typeID, kindID, agentID, channelID, statusID, clientID, price, title,
                description, priority, note, additionalFieldValues
            )

            // The cache update reuses the transaction ID from the server reply and stamps the edit
            // with the current time, passed through toServer.
            ticketsRepository.updateTicketData(
                ticketID, editTicketResponse.transactionID, toServer(DateTime.now()).millis, typeID, kindID, channelID, statusID, agentID, title, clientID, price, description,
                note, priority?.name, additionalFieldValues
            )
        } catch (ex: Exception) {
            if (ex is HttpException && ex.code() == 400) {
                handleHttpTicketException(ex)
            } else {
                throw ex
            }
        }
    }

    /**
     * Never returns: it throws either a SaveTicketException or an IllegalArgumentException.
     */
    @Throws
    private fun handleHttpTicketException(exception: HttpException) {
        // A missing response or error body becomes an empty string, which Gson parses to null, so
        // the code falls through to the generic exception below.
        val errorBody = exception.response()?.errorBody()?.string() ?: ""
        val response = Gson().fromJson(errorBody, TicketErrorResponse::class.java)

        // Each code is matched to a SaveTicketError by its exact enum name, and names with no
        // match become UNCLASSIFIED_ERROR; for example, the codes ["FOO"] give
        // [UNCLASSIFIED_ERROR]. An empty errorCodes list still throws a SaveTicketException, just
        // with no errors in it.
        response?.errorCodes?.map {
            try {
                SaveTicketError.valueOf(it)
            } catch (ex: IllegalArgumentException) {
                SaveTicketError.UNCLASSIFIED_ERROR
            }
        }?.let {
            throw SaveTicketException(errors = it)
        }

        // Reached only when the body did not parse or held no errorCodes field.
        throw IllegalArgumentException("Unknown error body")
    }

    /**
     * The !! throws a NullPointerException if the repository has no kind with this ID.
     */
    override suspend fun getTicketKind(kindID: String): TicketKindEntity = ticketsRepository.getKind(kindID)!!

    @Throws(EntityNotCreatedException::class)
    override suspend fun getTicketType(typeID: String): TicketTypeEntity = ticketsRepository.getType(typeID)

    override suspend fun getAgentShort(agentID: String): AgentShortEntity = agentRepository.getAgentShort(agentID)

    override suspend fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity =
        counterpartRepository.getCounterpartShortForAgent(agentID)

    override suspend fun getCurrentUserAgent(): AgentEntity = currentUserRepository.getCurrentUser().agentEntity

    /**
     * Like the two support line lookups below, this throws a NullPointerException when the
     * repository returns null.
     */
    override suspend fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity =
        supportLineRepository.getProvidedSupportLine(supportLineID)!!

    override suspend fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity =
        supportLineRepository.getReceivedSupportLine(supportLineID)!!

    override suspend fun getConnectedSupportLine(supportLineID: String): ConnectedSupportLineEntity =
        supportLineRepository.getConnectedSupportLine(supportLineID)!!

    override suspend fun loadTicket(ticketID: String): TicketFullEntity = ticketsRepository.loadTicket(ticketID)

    override suspend fun getTicketFromCache(ticketID: String): TicketFullEntity =
        ticketsRepository.getFullTicketFromCache(ticketID)

    override suspend fun getClientUser(clientUserID: String, subscriptionID: String): ClientUserEntity =
        clientUserRepository.getClientUserBySubscriptionID(subscriptionID, clientUserID)

    /**
     * Returns whatever the repository fetches from the server for the line, without filtering it
     * here.
     */
    override suspend fun getExecutors(supportLineID: String) = ticketsRepository.getExecutorsFromServer(supportLineID)

    override suspend fun isCurrentUserHasAccessToServiceDesk() =
        currentUserRepository.checkForServiceDeskAccess()

    override suspend fun addClientFromCloud(subscriptionID: String) {
        // The subscription ID splits into the agent ID first and the client ID second.
        val splitSubscriptionID = Utils.splitSubscriptionID(subscriptionID)
        val agentID = splitSubscriptionID.first
        val clientID = splitSubscriptionID.second

        val agent = agentRepository.getAgent(agentID)
        // The shadowing message goes to the agent's XMPP JID and is marked FROM_CLOUD; nothing is
        // written locally here.
        clientUserRepository.sendClientUserShadowingStateXmppMessage(
            agent.xmppJid, clientID,
            agentID, ClientShadowing.FROM_CLOUD
        )
    }

    override suspend fun fetchClientUserInfoFromCloud(e: EntityNotCreatedException): ClientUserEntity {
        // The missing entity's id is the subscription ID: the client agent ID, then the line ID.
        val (clientAgentID, supportLineID) = Utils.splitSubscriptionID(e.id)
        // The pair is unpacked in the order (agent, line), but requestAndSaveClientUser takes the
        // line ID first.
        return clientUserRepository.requestAndSaveClientUser(supportLineID, clientAgentID)
    }

    override suspend fun toggleTicketSubscription(ticketID: String) {
        // The ticket must already be in the cache, or the !! throws.
        val ticket = ticketsRepository.getTicketFromCache(ticketID)!!
        val currentUser = currentUserRepository.getCurrentUser()

        // Sends the opposite of the cached flag, so a subscribed ticket sends false; the cached
        // flag itself is not changed here.
        ticketHistoryRepository.sendTicketShadowingMessage(
            ticketID, currentUser.xmppJid,
            currentUser.id, !ticket.isSubscribed
        )
    }

    /**
     * Unlike the other overrides, this is not a suspend function, so it reads the count
     * synchronously from the repository.
     */
    override fun getTicketUnreadCount(ticketID: String): Int = ticketsRepository.getTicketUnreadCount(ticketID)

    private fun getTicketChannelsForModification(ticketsSystemData: TicketsSystemDataEntity): List<TicketChannelEntity> =
        ticketsSystemData.channels.filter { !it.isDeleted }

    private fun getTicketStatusesForModification(ticketsSystemData: TicketsSystemDataEntity): List<TicketStatusEntity> =
        ticketsSystemData.statuses.filter { !it.isDeleted }

    /**
     * A kind is offered only if it lists this support line and is not deleted.
     */
    private fun getTicketKindsForModification(ticketsSystemData: TicketsSystemDataEntity, supportLineID: String): List<TicketKindEntity> =
        ticketsSystemData.kinds.filter { it.supportLineIDs.contains(supportLineID) && !it.isDeleted }

    private fun getTicketTypesForModification(
        ticketsSystemData: TicketsSystemDataEntity,
        kinds: List<TicketKindEntity>
    ): List<TicketTypeEntity> {
        // The set merges type IDs that several kinds share; for example, kinds with [a, b] and [b,
        // c] give {a, b, c}.
        val typeIDs = hashSetOf<String>()
        for (kind in kinds) {
            typeIDs.addAll(kind.typeIDs)
        }

        // The result keeps the order of ticketsSystemData.types, not the order of the kinds, and
        // an empty kind list gives no types.
        return ticketsSystemData.types
            .filter { typeIDs.contains(it.id) && !it.isDeleted }
    }

}
