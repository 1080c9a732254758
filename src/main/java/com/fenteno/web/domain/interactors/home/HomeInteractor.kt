/*
 * Builds the data behind the home screen by joining repository results. It pairs the support lines
 * the user receives, and the clients the user serves, with each one's last message, and pairs the
 * user's active tickets with their support lines. Methods that filter by user read the current
 * user's ID from the current-user repository on each call instead of storing it. The only state is
 * per-call maps that stop one support line from being fetched twice for the same list. Lookups
 * marked with !! raise NullPointerException when a repository returns null, while
 * EntityNotCreatedException is turned into null or false where it is caught.
 */
package com.fenteno.web.domain.interactors.home

import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketsIAmSort
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter
import com.fenteno.web.utils.toServer
import org.joda.time.DateTime

class HomeInteractor(
        private val supportLineRepository: ISupportLineRepository,
        private val clientUserRepository: IClientUserRepository,
        private val currentUserRepository: ICurrentUserRepository,
        private val supportLineMessageRepository: ISupportLineMessageRepository,
        private val ticketsRepository: ITicketsRepository,
        private val agentRepository: IAgentRepository
) : IHomeInteractor {

    /**
     * mapNotNull drops every received line whose last-message lookup returns null, so the result
     * can be shorter than the repository's list; the order of the remaining lines is kept.
     */
    override suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(): List<Pair<ReceivedSupportLineEntity, MessageEntity>> {
        return supportLineRepository.getReceivedSupportLinesWithOpenedTreatments().mapNotNull {
            supportLineMessageRepository.getLastMessageForReceivedSupportLine(it.subscriptionID)?.let { msg ->
                Pair(it, msg)
            }
        }
    }


    override suspend fun getClientsWithAppointmentsWithLastMessages(): List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>> {
        val resultList = mutableListOf<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>>()
        // The cache lives only for this call: if five clients share one support line, the line is
        // fetched once and reused for the other four.
        val cachedSupportLines = mutableMapOf<SupportLineID, ProvidedSupportLineEntity>()
        val currentUserID = currentUserRepository.getCurrentUserID()
        // A client with no last message is skipped before its support line is looked up, so no
        // line is fetched on its behalf.
        clientUserRepository.getClientsWithAppointments(currentUserID).forEach { client ->
            supportLineMessageRepository.getLastMessageForProvidedSupportLine(client.subscriptionID)?.let { message ->
                val supportLine = cachedSupportLines[client.supportLineID] ?: getProvidedSupportLine(client.supportLineID).also {
                    cachedSupportLines[client.supportLineID] = it
                }
                resultList.add(Triple(client, supportLine, message))
            }
        }
        return resultList
    }

    /**
     * A client ID makes it into the result only when its client is appointed to the current user
     * and has a last message. The support line is fetched once up front, so a missing line throws
     * even when clientIDs is empty.
     */
    override suspend fun getClientsWithAppointmentsWithLastMessagesFromSupportLine(
            clientIDs: Set<String>,
            supportLineID: SupportLineID
    ): List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>> {
        val result = mutableListOf<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>>()
        val currentUserID = currentUserRepository.getCurrentUserID()
        val supportLine = getProvidedSupportLine(supportLineID)
        // Each subscription ID is the client ID, a hyphen, then the line ID, so client "c1" on
        // line "7" gives "c1-7". A missing client record makes getClientUser throw, which ends the
        // whole loop.
        clientIDs.forEach { clientID ->
            val subID = "$clientID-$supportLineID"
            val clientUser = getClientUser(subID)
            if (clientUser.appointedID == currentUserID) {
                supportLineMessageRepository.getLastMessageForProvidedSupportLine(subID)?.let {
                    result.add(Triple(clientUser, supportLine, it))
                }

            }
        }
        return result
    }

    /**
     * The non-null result is asserted with !!, so a missing provided line raises
     * NullPointerException to the caller instead of returning null.
     */
    fun getProvidedSupportLine(supportLineID: SupportLineID): ProvidedSupportLineEntity {
        return supportLineRepository.getProvidedSupportLine(supportLineID)!!
    }

    suspend fun getClientUser(subscriptionID: SubscriptionID): ClientUserEntity {
        return clientUserRepository.getClientUserBySubscriptionID(subscriptionID)!!
    }

    suspend fun getReceivedSupportLine(subscriptionID: SubscriptionID): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(subscriptionID)!!
    }

    /**
     * Returns null when the client is appointed to someone else or has no last message. The return
     * inside the nested let exits the whole function with the triple.
     */
    override suspend fun getClientWithAppointmentAndLastMessage(
            clientID: ClientID,
            supportLineID: SupportLineID
    ): Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>? {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val subscriptionID = "$clientID-$supportLineID"
        val clientUser = getClientUser(subscriptionID)
        if (clientUser.appointedID == currentUserID) {
            getProvidedSupportLine(supportLineID).let { supportLine ->
                supportLineMessageRepository.getLastMessageForProvidedSupportLine(subscriptionID)?.let {
                    return Triple(clientUser, supportLine, it)
                }
            }
        }
        return null
    }

    /**
     * A line without an opened treatment yields null without querying messages at all.
     */
    override suspend fun getSupportLineWithOpenedTreatmentWithLastMessage(supportLineID: SupportLineID): Pair<ReceivedSupportLineEntity, MessageEntity>? {
        val supportLine = getReceivedSupportLine(supportLineID)
        if (supportLine.hasOpenedTreatment) {
            supportLineMessageRepository.getLastMessageForReceivedSupportLine(supportLine.subscriptionID)?.let {
                return Pair(supportLine, it)
            }
        }
        return null
    }

    override suspend fun getCurrentUser(): CurrentUserEntity = currentUserRepository.getCurrentUser()


    override suspend fun getCurrentUserActiveTicketsFromCache(
            dateFrom: DateTime?,
            dateTo: DateTime?,
            ticketsSort: TicketsSort,
            ticketOrderType: TicketsIAmSort,
            myTicketsOfAgentsGroupId: Int
    ): List<Pair<TicketEntity, BaseSupportLineEntity>> {
        val cachedSupportLines = mutableMapOf<SupportLineID, BaseSupportLineEntity>()
        // A null bound becomes an open end: no start maps to 0 and no end to Long.MAX_VALUE. With
        // both bounds null, the range covers any millisecond value produced after toServer
        // conversion.
        val dateFromServer = dateFrom?.toServer()?.millis ?: 0L
        val dateToServer = dateTo?.toServer()?.millis ?: Long.MAX_VALUE
        return ticketsRepository.getCurrentUserActiveTicketsFromCache(dateFromServer, dateToServer, ticketsSort, ticketOrderType, myTicketsOfAgentsGroupId).map {
            // Each support line is fetched once per call: ten tickets on two lines cost two
            // repository lookups.
            val supportLine = cachedSupportLines[it.supportLineID] ?: supportLineRepository.getSupportLine(it.supportLineID).also { supportLine ->
                cachedSupportLines[it.supportLineID] = supportLine
            }
            Pair(it, supportLine)
        }
    }

    override suspend fun getCurrentUserActiveTicketFromCache(ticketID: TicketID, ticketsIAmSort: TicketsIAmSort): Pair<TicketEntity, BaseSupportLineEntity>? {
        // The cache read and the connected-line lookup both sit inside the try, so
        // EntityNotCreatedException from either one yields null. Inside with, supportLineID and
        // isCurrentUserActiveTicket resolve against the cached ticket.
        return try {
            with(ticketsRepository.getTicketFromCache(ticketID)) {
                val supportLine = supportLineRepository.getConnectedSupportLine(supportLineID)!!
                if (isCurrentUserActiveTicket(currentUserRepository.getCurrentUserID(), supportLine.type)) {
                    Pair(this, supportLine)
                } else {
                    null
                }
            }
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    override fun getLastSelectedFilter(): HomeFilter {
        return try {
            // An unknown stored name makes valueOf throw IllegalArgumentException. That exception,
            // or any other, falls back to HomeFilter.ALL.
            HomeFilter.valueOf(currentUserRepository.getLastSelectedHomeFilter())
        } catch (e: Exception) {
            HomeFilter.ALL
        }
    }

    override fun setLastSelectedFilter(filter: HomeFilter) {
        // Stores the enum name, which is the form getLastSelectedFilter parses back with valueOf.
        currentUserRepository.saveLastSelectedHomeFilter(filter.name)
    }

    override suspend fun loadCurrentUserActiveTickets(
            dateFrom: DateTime?,
            dateTo: DateTime?,
            page: Int,
            ticketsSort: TicketsSort,
            ticketsIAmSort: TicketsIAmSort
    ): List<Pair<TicketEntity, BaseSupportLineEntity>> {
        val cachedSupportLines = mutableMapOf<SupportLineID, BaseSupportLineEntity>()
        // Unlike the cache query, the bounds go to the server as formatted strings, and a null
        // bound stays null instead of being widened.
        val serverTimePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
        val dateFromServer = dateFrom?.toServer()?.toString(serverTimePattern)
        val dateToServer = dateTo?.toServer()?.toString(serverTimePattern)
        return ticketsRepository.loadMyTickets(dateFromServer, dateToServer, page, ticketsSort, ticketsIAmSort).map {
            // Support lines are cached per call, the same way as in
            // getCurrentUserActiveTicketsFromCache.
            val supportLine = cachedSupportLines[it.supportLineID] ?: supportLineRepository.getSupportLine(it.supportLineID).also { supportLine ->
                cachedSupportLines[it.supportLineID] = supportLine
            }
            Pair(it, supportLine)
        }
    }

    override suspend fun isTicketsInProgressAvailable(): Boolean {
        return currentUserRepository.getCurrentUser().let {
            // && short-circuits, so the provided-line count is queried only for users with service
            // desk access.
            it.accessToServiceDesk && supportLineRepository.getProvidedSupportLinesCount() > 0
        }
    }

    override suspend fun isTreatmentsInProgressAvailable(): Boolean {
        return agentRepository.getAgentDetails(currentUserRepository.getCurrentUserID()).let {
            // Missing agent details give null, which never equals SPECIALIST, so the answer is
            // false and the line count is not queried.
            it?.agentType == AgentType.SPECIALIST && supportLineRepository.getProvidedSupportLinesCount() > 0
        }
    }

    override suspend fun updateProvidedSupportLines() {
        // Refreshes run one after another in list order; an exception from any refresh stops the
        // ones after it.
        supportLineRepository.getProvidedSupportLines().forEach {
            supportLineRepository.refreshProvidedSupportLineData(it.id)
        }
    }

    override suspend fun updateProvidedSupportLineNSSInfo(supportLineID: SupportLineID) =
            supportLineRepository.refreshProvidedSupportLineData(supportLineID)

    override suspend fun getSupportLine(supportLineID: SupportLineID): BaseSupportLineEntity? =
            supportLineRepository.getSupportLine(supportLineID)

    /**
     * Whether the line is still connected to the user, received or provided: the presenter asks it
     * of a provided line's appointment too, whose line the specialist does not receive.
     */
    override suspend fun isReceivedSupportLineExist(supportLineID: SupportLineID): Boolean {
        return try {
            // Only whether the lookup throws matters here. Its result is discarded, and exceptions
            // other than EntityNotCreatedException propagate to the caller.
            supportLineRepository.getConnectedSupportLine(supportLineID)
            true
        } catch (e: EntityNotCreatedException) {
            false
        }
    }

    override suspend fun updateTicket(ticketID: TicketID) {
        // Whatever loadTicket returns is ignored; the method returns Unit.
        ticketsRepository.loadTicket(ticketID)
    }
}
