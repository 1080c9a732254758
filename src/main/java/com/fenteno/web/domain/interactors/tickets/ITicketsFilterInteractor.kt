/*
 * Declares what the ticket filter screen needs: the saved filter, option lists for support lines,
 * kinds, types, statuses, executors and initiator counterparts, checks that a chosen kind or type
 * still fits, and saving the chosen values.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.domain.entities.TicketFilterEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketStatusEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity

interface ITicketsFilterInteractor {
    suspend fun getSavedTicketsFilter(): TicketFilterEntity

    suspend fun getActiveSupportLinesExistAnyKinds(): List<ConnectedSupportLineEntity>

    /**
     * Of the three fit checks, only the support-line type check suspends, and only it accepts a
     * null type id.
     */
    fun checkIfKindAvailableForSupportLine(supportLineId: String, kindId: String): Boolean

    suspend fun checkIfTypeAvailableForSupportLine(supportLineId: String, typeId: String?): Boolean

    fun checkIfTypeAvailableForKind(kindId: String, typeId: String): Boolean

    /**
     * Both accept a null support line id, and the type list also accepts a null kind id.
     */
    suspend fun getTicketKinds(supportLineId: String?): List<TicketKindEntity>

    suspend fun getTicketTypes(supportLineId: String?, ticketKindId: String?): List<TicketTypeEntity>

    suspend fun getTicketStatuses(): List<TicketStatusEntity>

    suspend fun getExecutors(ticketSupportLineId: String): List<AgentShortEntity>

    suspend fun getTicketInitiatorCounterparts(partOfName: String, supportLineId: String?): List<CounterpartShortEntity>

    /**
     * Returns a nullable entity, while the support-line ticket interactors declare this lookup as
     * non-null.
     */
    suspend fun getReceivedSupportLine(supportLineId: String): ReceivedSupportLineEntity?

    suspend fun getCurrentUserAgentShort(): AgentShortEntity

    suspend fun getCurrentUserCounterpartShort(): CounterpartShortEntity

    /**
     * Does not suspend. Priority and subscription are saved as the data-layer filter enums,
     * whereas ITicketsListInteractor.loadTickets takes nullable TicketPriority and
     * TicketSubscription, so saved values need mapping before a load.
     */
    fun saveSelectedFilters(
        sortBy: TicketsSort,
        statuses: Collection<String>,
        priorityFilter: TicketPriorityFilter,
        periodStart: Long?,
        periodEnd: Long?,
        supportLineId: String?,
        ticketKindId: String?,
        ticketTypeId: String?,
        executorId: String?,
        initiatorId: String?,
        subscription: TicketSubscriptionFilter
    )
}
