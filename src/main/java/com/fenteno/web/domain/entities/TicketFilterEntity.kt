/*
 * Turns a stored ticket-filter row, together with the status, kind, type, executor, initiator and
 * support-line entities resolved elsewhere, into a domain filter. The row's raw strings become
 * enums, its dates become UTC DateTimes, and it works out once whether the current user is the
 * chosen executor or counterpart initiator.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketsFilterRoom
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TicketFilterEntity(
    db: TicketsFilterRoom,
    val statuses: List<TicketStatusEntity>,
    val kind: TicketKindEntity?,
    val type: TicketTypeEntity?,
    val executor: AgentShortEntity?,
    val counterpartInitiator: CounterpartShortEntity?,
    val supportLine: ConnectedSupportLineEntity?,
    currentUserEntity: CurrentUserEntity
) {
    /**
     * valueOf throws IllegalArgumentException when the stored string matches no constant name
     * exactly, and the two filter enums below behave the same way.
     */
    val sortBy = TicketsSort.valueOf(db.sortBy)
    val dateFrom = db.dateFrom?.let { DateTime(it, DateTimeZone.UTC) }
    val dateTo = db.dateTo?.let { DateTime(it, DateTimeZone.UTC) }
    val priorityFilter = TicketPriorityFilter.valueOf(db.priorityFilter)
    val subscription = TicketSubscriptionFilter.valueOf(db.subscription)
    /**
     * With no executor the left side is null, so this is true only when the user's id is also
     * null.
     */
    val isCurrentUserExecutor = executor?.id == currentUserEntity.id
    val isCurrentUserCounterpartInitiator =
        counterpartInitiator?.id == currentUserEntity.agentEntity.counterpartID
}
