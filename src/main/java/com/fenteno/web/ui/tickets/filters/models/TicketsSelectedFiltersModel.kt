/*
 * Holds the ticket filter choices a user has selected and applies them to tickets. The constructor
 * copies a TicketFilterEntity into one sub-model per criterion. reset() returns every criterion
 * except sort to its unrestricted value, and isChanged reports whether any criterion other than
 * sort differs from that value. isTicketFiltered runs a ticket through one private check per
 * criterion. Each check passes when its filter holds no restriction (ANY, a null id or an empty
 * list), and the ticket is kept only when all of them pass. equals and hashCode cover the same ten
 * fields, so a model can be compared with a copy made by clone.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.TicketExecutorFilter
import com.fenteno.web.data.enums.TicketInitiatorFilter
import com.fenteno.web.data.enums.TicketIntervalTypeFilter
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.domain.entities.SimpleTicketEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.TicketFilterEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.utils.Utils

import java.io.Serializable

class TicketsSelectedFiltersModel(entity: TicketFilterEntity): Serializable, Cloneable {
    /**
     * An empty list means no status restriction. All ten lateinit fields are assigned in the init
     * block, so they are set once construction finishes.
     */
    lateinit var statuses         : ArrayList<TicketsFilterStatusModel>
    lateinit var priority         : TicketsFilterPriorityModel
    lateinit var supportLine      : TicketsFilterSupportLineModel
    lateinit var kind             : TicketsFilterKindModel
    lateinit var type             : TicketsFilterTypeModel
    lateinit var interval         : TicketsFilterIntervalModel
    lateinit var sort             : TicketsFilterSortModel
    lateinit var executor         : TicketsFilterExecutorModel
    lateinit var counterpartInitiator : TicketsFilterCounterpartInitiatorModel
    lateinit var subscription : TicketsFilterSubscriptionModel

    init {
        // Each status from the entity becomes a selected status model, so an empty entity list
        // leaves the status filter unrestricted.
        statuses = ArrayList(
                entity.statuses.map {
                    TicketsFilterStatusModel(it, true)
                }
        )
        priority = TicketsFilterPriorityModel(entity.priorityFilter, true)
        supportLine = TicketsFilterSupportLineModel(entity.supportLine, true)
        kind = TicketsFilterKindModel(entity.kind, true)
        type = TicketsFilterTypeModel(entity.type, true)
        sort = TicketsFilterSortModel(entity.sortBy, true)

        // A custom interval is built only when both ends are present. With just one date set, the
        // interval falls back to ANY and that date is dropped.
        interval = if (entity.dateFrom != null && entity.dateTo != null)
            TicketsFilterIntervalModel(TicketIntervalTypeFilter.CUSTOM, entity.dateFrom, entity.dateTo, true)
        else
            TicketsFilterIntervalModel(TicketIntervalTypeFilter.ANY, true)

        // A null executor in the entity means no executor restriction. Otherwise
        // isCurrentUserExecutor is passed along with it.
        executor = entity.executor?.let {
            TicketsFilterExecutorModel(it, entity.isCurrentUserExecutor, true)
        } ?: TicketsFilterExecutorModel(TicketExecutorFilter.ANY, true)
        // The counterpart initiator follows the same null-means-ANY rule as the executor above.
        counterpartInitiator = entity.counterpartInitiator?.let {
            TicketsFilterCounterpartInitiatorModel(it, entity.isCurrentUserCounterpartInitiator, true)
        } ?: TicketsFilterCounterpartInitiatorModel(TicketInitiatorFilter.ANY, true)

        subscription = TicketsFilterSubscriptionModel(entity.subscription, true)
    }

    /**
     * sort is not part of this check, so a model that differs from the defaults only in its sort
     * still reports false. Example: with no statuses and every other criterion at ANY or null, the
     * result is false; adding one status makes it true.
     */
    val isChanged: Boolean get() {
        return !statuses        .isEmpty()
                || priority     .filter                     != TicketPriorityFilter.ANY
                || supportLine  .supportLineID              != null
                || kind         .id                         != null
                || type         .id                         != null
                || interval     .filter                     != TicketIntervalTypeFilter.ANY
                || executor     .filter                     != TicketExecutorFilter.ANY
                || counterpartInitiator.id                  != null
                || subscription .filter                     != TicketSubscriptionFilter.ANY
    }

    /**
     * An empty list shows the "any" string. Otherwise the names are sorted by the status model's
     * natural order and joined with the default ", " separator, so the text does not depend on the
     * order in which statuses were picked.
     */
    val statusesText get() = if (statuses.isEmpty()) Utils.getString(R.string.activity_tickets_filter_any_male) else
        statuses.sorted().joinToString { it.name }

    /**
     * sort is left untouched here, so isChanged is false after reset while equals still compares
     * sort. statuses gets a new list rather than being cleared, so a clone that shares the old
     * list keeps its statuses.
     */
    fun reset() {
        statuses    = ArrayList()
        priority    = TicketsFilterPriorityModel   (TicketPriorityFilter.ANY, true)
        supportLine = TicketsFilterSupportLineModel(true)
        kind        = TicketsFilterKindModel       (true)
        type        = TicketsFilterTypeModel       (true)
        interval    = TicketsFilterIntervalModel   (TicketIntervalTypeFilter.ANY, true)
        executor    = TicketsFilterExecutorModel   (TicketExecutorFilter.ANY, true)
        counterpartInitiator = TicketsFilterCounterpartInitiatorModel(TicketInitiatorFilter.ANY, true)
        subscription = TicketsFilterSubscriptionModel(TicketSubscriptionFilter.ANY, true)
    }

    /**
     * Compares all ten criteria, sort included. statuses is compared element by element in order,
     * so the same statuses picked in a different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketsSelectedFiltersModel) return false

        if (statuses                != other.statuses)              return false
        if (priority                != other.priority)              return false
        if (supportLine             != other.supportLine)           return false
        if (kind                    != other.kind)                  return false
        if (type                    != other.type)                  return false
        if (sort                    != other.sort)                  return false
        if (interval                != other.interval)              return false
        if (executor                != other.executor)              return false
        if (counterpartInitiator    != other.counterpartInitiator)  return false
        if (subscription            != other.subscription)          return false
        return true
    }

    /**
     * Combines the same ten fields as equals with the usual multiplier of 31, which keeps equal
     * models at equal hash codes.
     */
    override fun hashCode(): Int {
        var result = statuses.hashCode()
        result = 31 * result + priority.hashCode()
        result = 31 * result + supportLine.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + sort.hashCode()
        result = 31 * result + interval.hashCode()
        result = 31 * result + executor.hashCode()
        result = 31 * result + counterpartInitiator.hashCode()
        result = 31 * result + subscription.hashCode()
        return result
    }

    /**
     * Object.clone copies fields shallowly. The clone refers to the same statuses list and
     * sub-model objects, so in-place changes to them show up in both. Reassigning a field, as
     * reset does, affects only one copy.
     */
    public override fun clone(): TicketsSelectedFiltersModel = super.clone() as TicketsSelectedFiltersModel

    /**
     * A ticket is kept only when every criterion accepts it, and && stops at the first check that
     * rejects it. The interval check gets sort.filter to choose which timestamp to test.
     */
    fun isTicketFiltered(ticket: TicketEntity): Boolean =
            isTicketStatusesFiltered        (ticket.ticketStatus.id             , statuses)
                    && isTicketPriorityFiltered         (ticket.priority          , priority)
                    && isTicketSupportLineFiltered      (ticket.supportLineID              , supportLine)
                    && isTicketKindFiltered             (ticket.ticketKind.id              , kind)
                    && isTicketTypeFiltered             (ticket.ticketType.id              , type)
                    && isTicketIntervalFiltered         (ticket                            , sort.filter, interval)
                    && isTicketExecutorFiltered         (ticket.executor.id         , executor)
                    && isTicketInitiatorFiltered        (ticket.initiator.id   , counterpartInitiator)
                    && isTicketSubscriptionFiltered     (ticket.isSubscribed               , subscription)

    private fun isTicketStatusesFiltered(ticketStatusID: String?, statusFilters: List<TicketsFilterStatusModel>): Boolean {
        if (statusFilters.isEmpty()) return true

        // Example: selected statuses with ids a and b accept a ticket whose status id is b and
        // reject one with c. A null ticket status id matches only a selected status whose id is
        // null.
        val result = statusFilters.any { it.id == ticketStatusID }

        if (!result) {
            return false
        }

        return true
    }

    private fun isTicketPriorityFiltered(priority: SimpleTicketEntity.Priority, priorityFilter: TicketsFilterPriorityModel): Boolean {
        if (priorityFilter.filter == TicketPriorityFilter.ANY) return true

        // Compares by constant name across two different enum types, so a priority matches only
        // when both enums spell it the same way.
        if (priorityFilter.filter.name != priority.name) {
            return false
        }

        return true
    }

    private fun isTicketSupportLineFiltered(supportLineID: String?, supportLineFilter: TicketsFilterSupportLineModel): Boolean {
        // A null id means no support line was chosen. The kind, type, executor and initiator
        // checks below use the same null-means-any rule.
        if (supportLineFilter.supportLineID == null) return true

        if (supportLineID != supportLineFilter.supportLineID) {
            return false
        }

        return true
    }

    private fun isTicketKindFiltered(ticketKindID: String?, kindFilter: TicketsFilterKindModel): Boolean {
        if (kindFilter.id == null) return true

        if (ticketKindID != kindFilter.id) {
            return false
        }

        return true
    }

    private fun isTicketTypeFiltered(ticketTypeID: String?, typeFilter: TicketsFilterTypeModel): Boolean {
        if (typeFilter.id == null) return true

        if (ticketTypeID != typeFilter.id) {
            return false
        }

        return true
    }

    // The selected sort decides which ticket timestamp is checked against the interval
    private fun isTicketIntervalFiltered(ticket: TicketEntity, sortFilter: TicketsSort, intervalFilter: TicketsFilterIntervalModel): Boolean {
        if (intervalFilter.filter == TicketIntervalTypeFilter.ANY) return true

        // A non-ANY interval must carry both dates; a missing one throws instead of letting the
        // ticket pass.
        val start = intervalFilter.dateFrom ?: throw IllegalStateException("Filter interval must not be null")
        val end = intervalFilter.dateTo ?: throw IllegalStateException("Filter interval must not be null")

        // The when is an expression over TicketsSort, so it must cover every constant, and a new
        // sort value needs its own branch here.
        val result = when (sortFilter) {
            // Bounds are exclusive, so a ticket created exactly at start or at end fails. A null
            // timestamp also fails, because the safe call yields null and null == true is false.
            TicketsSort.CREATION    -> ticket.creationTime  ?.let { it.isAfter(start) && it.isBefore(end) } == true
            TicketsSort.UPDATE    -> ticket.updateTime  ?.let { it.isAfter(start) && it.isBefore(end) } == true
        }

        if (!result) return false

        return true
    }

    private fun isTicketExecutorFiltered(executorID: String?, executorFilter: TicketsFilterExecutorModel): Boolean {
        // Only the filter's id is compared with the ticket's executor id.
        if (executorFilter.id == null) return true

        if (executorID != executorFilter.id) {
            return false
        }

        return true
    }

    private fun isTicketInitiatorFiltered(counterpartInitiatorID: String?, counterpartInitiatorFilter: TicketsFilterCounterpartInitiatorModel): Boolean {
        if (counterpartInitiatorFilter.id == null) return true

        if (counterpartInitiatorID != counterpartInitiatorFilter.id) {
            return false
        }

        return true
    }

    private fun isTicketSubscriptionFiltered(isTracked: Boolean, subscriptionFilter: TicketsFilterSubscriptionModel): Boolean {
        val filter = subscriptionFilter.filter

        // && binds tighter than ||, so this reads as: ANY, or TRACKED with a subscribed ticket, or
        // UNTRACKED with an unsubscribed one.
        return filter == TicketSubscriptionFilter.ANY || filter == TicketSubscriptionFilter.TRACKED && isTracked || filter == TicketSubscriptionFilter.UNTRACKED && !isTracked
    }
}
