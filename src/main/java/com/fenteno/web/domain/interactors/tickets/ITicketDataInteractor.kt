/*
 * Declares server and cache reads of a full ticket, lookups of each entity a ticket refers to,
 * create and edit calls, and client and user calls tied to the cloud.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketModificationDataEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException

/**
 * A single ticket and the lookups needed to show, create or edit it.
 */
interface ITicketDataInteractor {
    /**
     * The server load and the cache read return the same TicketFullEntity type.
     */
    suspend fun loadTicket(ticketId: String): TicketFullEntity

    suspend fun getTicketFromCache(ticketId: String): TicketFullEntity

    suspend fun getCurrentUserAgent(): AgentEntity

    /**
     * The same support line id can be looked up as provided, received or connected, and each
     * lookup returns its own entity type.
     */
    suspend fun getProvidedSupportLine(supportLineId: String): ProvidedSupportLineEntity

    suspend fun getReceivedSupportLine(supportLineId: String): ReceivedSupportLineEntity

    suspend fun getConnectedSupportLine(supportLineId: String): ConnectedSupportLineEntity

    suspend fun getCounterpartShortForAgent(counterpartId: String): CounterpartShortEntity

    suspend fun getAgentShort(agentId: String): AgentShortEntity

    suspend fun getClientUser(clientId: String, clientUserId: String): ClientUserEntity

    suspend fun getTicketKind(kindId: String): TicketKindEntity

    suspend fun getTicketType(typeId: String): TicketTypeEntity

    suspend fun loadTicketModificationData(
        supportLineId: String,
        ticketTypeId: String,
    ): TicketModificationDataEntity

    /**
     * Returns nothing, so the new ticket's id is not handed back. The deadline comes as a required
     * day count plus optional date and time strings, and custom fields come as string pairs or
     * null.
     */
    suspend fun createTicket(
        kindId: String,
        typeId: String,
        name: String,
        details: String,
        clientId: String,
        clientAdditionalFieldValue: String,
        clientAdditionalFieldValueReference: String,
        customFieldsValueReference: String,
        agentId: String?,
        customDeadlineDays: Int,
        deadlineDate: String?,
        deadlineTime: String?,
        priority: TicketPriority,
        agentComment: String?,
        customFields: List<Pair<String, String>>?
    )

    /**
     * Only ticketId, newTypeId and newCustomDeadlineDays are required and every other new value is
     * nullable. As in createTicket, the deadline is a day count plus optional date and time
     * strings.
     */
    suspend fun editTicket(
        ticketId: String,
        newTypeId: String,
        newName: String?,
        newDetails: String?,
        newClientAdditionalFieldValue: String?,
        newClientAdditionalFieldValueReference: String?,
        newCustomFieldsValueReference: String?,
        newAgentId: String?,
        newCustomDeadlineDays: Int,
        deadlineDate: String?,
        deadlineTime: String?,
        newPriority: TicketPriority?,
        newAgentComment: String?,
        customFields: List<Pair<String, String>>?
    )

    suspend fun getExecutors(supportLineId: String): List<AgentShortEntity>

    suspend fun addClientFromCloud(clientId: String)

    /**
     * Takes a caught EntityNotCreatedException rather than ids, so only code that has caught one
     * can call it.
     */
    suspend fun fetchClientUserInfoFromCloud(e: EntityNotCreatedException): ClientUserEntity

    suspend fun isCurrentUserHasAccessToServiceDesk(): Boolean

    suspend fun toggleTicketSubscription(ticketId: String)

    /**
     * The only method in this interface that does not suspend.
     */
    fun getTicketUnreadCount(ticketId: String): Int

}
