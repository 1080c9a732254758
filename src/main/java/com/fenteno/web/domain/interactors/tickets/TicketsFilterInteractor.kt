/*
 * Supplies the ticket list filter with its choices and checks, reading from the ticket, support
 * line, agent and current user repositories and writing the chosen filter back through the ticket
 * repository. Kinds, statuses and types are scoped to the current user's counterpart, which is
 * asked of the current user repository on each call. Support lines, kinds and types form a chain:
 * a line narrows the kinds and a kind narrows the types. The check methods test whether a lower
 * choice still fits the one above it. The class holds only its repositories, so its methods need
 * no call order.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.TicketFilterEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketStatusEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException

/**
 * Holds no state of its own; every result comes straight from, or is combined from, the injected
 * repositories.
 */
class TicketsFilterInteractor(
    private val ticketsRepository: ITicketsRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val agentRepository: IAgentRepository,
) : ITicketsFilterInteractor {

    override suspend fun getSavedTicketsFilter(): TicketFilterEntity {
        return ticketsRepository.getFilters()
    }

    override suspend fun getTicketStatuses(): List<TicketStatusEntity> {
        val currentUser = currentUserRepository.getCurrentUser()
        // The status with the empty GUID is left out of the filter
        return ticketsRepository.getTicketStatuses(currentUser.agentEntity.counterpartID, false)
            .filter { it.id != "00000000-0000-0000-0000-000000000000" }
    }

    override suspend fun getActiveSupportLinesExistAnyKinds(): List<ConnectedSupportLineEntity> {
        return supportLineRepository.getActiveSupportLinesExistAnyKinds()
    }

    /**
     * A null supportLineId means "any line": kinds from every active line with kinds are merged.
     */
    override suspend fun getTicketKinds(supportLineId: String?): List<TicketKindEntity> {
        val currentUser = currentUserRepository.getCurrentUser()
        return if (supportLineId != null) {
            ticketsRepository.getSupportLineTicketKindsFromCache(
                supportLineId,
                currentUser.agentEntity.counterpartID,
                false
            )
        } else {
            val supportLines = supportLineRepository.getActiveSupportLinesExistAnyKinds()
            // Runs one cached lookup per line in sequence. Duplicates are dropped through the
            // entities' equals and hashCode, and the HashSet does not keep the original order.
            // Example: lines A and B both offering kind K yield K once.
            supportLines.map {
                ticketsRepository.getSupportLineTicketKindsFromCache(
                    it.id,
                    currentUser.agentEntity.counterpartID,
                    false
                )
            }.flatten().toHashSet().toList()
        }
    }

    override suspend fun getTicketTypes(
        supportLineId: String?,
        ticketKindId: String?
    ): List<TicketTypeEntity> {
        // A given kind wins over supportLineId, which is then ignored. The isDeleted filter at the
        // end applies only to the if/else below, so this branch returns types without it. The kind
        // must exist, since !! throws on a null from getKind.
        if (ticketKindId != null) {
            val kind = ticketsRepository.getKind(ticketKindId)!!

            return ticketsRepository.getTypes(kind.typeIDs)
        }
        // With no line and no kind, all types are taken before deleted ones are dropped.
        return if (supportLineId == null) {
            ticketsRepository.getTypes()
        } else {
            val currentUser = currentUserRepository.getCurrentUser()
            val kinds = ticketsRepository.getSupportLineTicketKindsFromCache(
                supportLineId,
                currentUser.agentEntity.counterpartID,
                false
            )

            // Collects the type IDs of every kind on the line into one set, so a type shared by
            // two kinds is requested once.
            val typeIDs = HashSet<String>().apply {
                kinds.map { addAll(it.typeIDs) }
            }

            ticketsRepository.getTypes(typeIDs)
        }.filter { it.isDeleted.not() }
    }


    /**
     * Not suspending, because getKind is called directly. The kind must exist or !! throws.
     */
    override fun checkIfKindAvailableForSupportLine(
        supportLineID: String,
        ticketKindID: String,
    ): Boolean {
        return ticketsRepository.getKind(ticketKindID)!!.supportLineIDs.contains(supportLineID)
    }

    override suspend fun checkIfTypeAvailableForSupportLine(
        supportLineId: String,
        ticketTypeId: String?,
    ): Boolean {
        val currentUser = currentUserRepository.getCurrentUser()

        val kinds = ticketsRepository.getSupportLineTicketKindsFromCache(
            supportLineId,
            currentUser.agentEntity.counterpartID,
            false
        )

        // Returns true if at least one of the line's kinds lists the type. A line with no kinds
        // gives false.
        return kinds.any { it.typeIDs.contains(ticketTypeId) }
    }

    /**
     * Like the kind check above, this expects getKind to find the kind.
     */
    override fun checkIfTypeAvailableForKind(
        ticketKindID: String,
        ticketTypeID: String,
    ): Boolean {
        return ticketsRepository.getKind(ticketKindID)!!.typeIDs.contains(ticketTypeID)
    }

    override suspend fun getExecutors(counterpartId: String): List<AgentShortEntity> {
        return ticketsRepository.getExecutorsFromServer(counterpartId)
    }

    override suspend fun getCurrentUserCounterpartShort(): CounterpartShortEntity {
        return currentUserRepository.getCurrentUser().agentEntity.counterpartEntity
    }

    override suspend fun getCurrentUserAgentShort(): AgentShortEntity {
       // Looks up the agent by the current user's ID rather than taking the agent from the current
       // user object, unlike the counterpart getter above.
       return agentRepository.getAgentShort(currentUserRepository.getCurrentUserID())
    }

    override suspend fun getTicketInitiatorCounterparts(
        partOfName: String,
        supportLineId: String?,
    ): List<CounterpartShortEntity> {
        return ticketsRepository.getInitiatorCounterparts(supportLineId, partOfName)
    }

    /**
     * A missing received line is reported as null. Any other exception from the repository still
     * propagates.
     */
    override suspend fun getReceivedSupportLine(supportLineId: String): ReceivedSupportLineEntity? {
        return try {
            supportLineRepository.getReceivedSupportLine(supportLineId)
        } catch (exception: EntityNotCreatedException) {
            null
        }
    }

    /**
     * initiatorId is stored as the repository's counterpartID, and the period bounds are stored as
     * shownFrom and shownTo.
     */
    override fun saveSelectedFilters(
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
        subscription: TicketSubscriptionFilter,
    ) {
        // saveFilter takes its ids in another order than this method, so they go by name.
        ticketsRepository.saveFilter(
            sortBy = sortBy,
            priorityFilter = priorityFilter,
            statuses = statuses,
            shownFrom = periodStart,
            shownTo = periodEnd,
            kindID = ticketKindId,
            typeID = ticketTypeId,
            executorID = executorId,
            counterpartID = initiatorId,
            supportLineID = supportLineId,
            subscription = subscription
        )
    }
}
