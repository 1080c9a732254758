/*
 * Builds a display-ready ticket row from a ticket entity and its support line, with every string
 * and flag formatted once at construction. The only values recomputed on each read are isDeadline,
 * which is checked against the current time, and headerText. headerText chooses creation or update
 * time according to sortBy to produce a day, month or year group label. equals and hashCode cover
 * all stored fields, so two instances built from identical entities with the same sort compare
 * equal.
 */
package com.fenteno.web.ui.tickets.common.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.InitiatorModel
import com.fenteno.web.utils.DateTimeUtils
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.toDateTime
import com.fenteno.web.utils.toLocal

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TicketModel(
    ticketEntity: TicketEntity,
    supportLineEntity: ConnectedSupportLineEntity,
    private val sortBy: TicketsSort
) : GroupHeaderDecoration.HeaderItem, ITicketModel {

    /**
     * Parses the raw deadline as day, month, year and time with a "+hh:mm" offset, then shifts it
     * to the device's default zone. deadline and isDeadline both read this field.
     */
    private val ticketFormattedDeadline: DateTime? = ticketEntity.deadline
        ?.toDateTime("dd.MM.yyyy HH:mmZZ")
        ?.withZone(DateTimeZone.getDefault())

    // region getters/setters
    override val id = ticketEntity.id

    val number = Utils.formatTicketNumber(ticketEntity.number)

    /**
     * Prefixes the numero sign. If the type name is empty, trim drops the trailing space, leaving
     * just the sign and the number.
     */
    override val title = ("\u2116 $number ${ticketEntity.ticketType.name}").trim()

    /**
     * A ticket without a creation time is rejected here, so construction throws instead of
     * producing a model with no time.
     */
    val creationTime = ticketEntity.creationTime?.toLocal()
        ?: throw IllegalStateException("Creation time must not be null, ticket id - $id")

    /**
     * The choice between time and date is made once, against the clock at construction. A row
     * built yesterday keeps showing "HH:mm" until the model is rebuilt.
     */
    override val displayTime = ticketEntity.creationTime?.toLocal()?.let { creation ->
        val now = DateTime()
        if (DateTimeUtils.isTheSameDay(creation, now)) {
            creation.toString("HH:mm")
        } else {
            creation.toString("dd.MM.yyyy")
        }
    }

    override val unreadCount = ticketEntity.unreadCount
    /**
     * A ticket counts as important if the user is subscribed to it or it has important events.
     */
    override val isImportant = ticketEntity.isSubscribed || ticketEntity.hasImportantEvents

    /**
     * Trims the summary and turns regex matches and newlines into single spaces so it fits on one
     * line. A summary that ends up blank becomes null.
     */
    override val summary: String? = ticketEntity
        .summary
        ?.trim()
        ?.replace(RegexHolder.LIST_TITLE_NON_SPACE, " ")
        ?.replace("\n", " ")
        ?.takeUnless(String::isBlank)

    /**
     * Shows the deadline converted to local time when it was parsed. Otherwise the raw entity
     * string is shown unchanged.
     */
    override val deadline = ticketFormattedDeadline?.toString("dd.MM.yyyy HH:mm")
        ?: ticketEntity.deadline

    /**
     * Evaluated on every read, so a ticket becomes overdue without being rebuilt. A deadline that
     * is missing or unparsed is never overdue.
     */
    override val isDeadline: Boolean
        get() = ticketFormattedDeadline?.isBeforeNow ?: false

    override val priorityType = TicketPriorityType.fromEntity(ticketEntity.priority)

    override val statusModel = TicketStatusModel(ticketEntity.ticketStatus)

    override val initiatorModel = InitiatorModel(
        ticketEntity.initiator.surnameName,
        ticketEntity.counterpartInitiator.counterpartName,
        AvatarModel(
            ticketEntity.initiator.id,
            ticketEntity.initiator.avatarSmall,
            ticketEntity.initiator.surnameName
        )
    )

    override val supportLineAvatarModel = AvatarModel(
        supportLineEntity.id,
        supportLineEntity.avatarSmall,
        supportLineEntity.name
    )

    override val executorAvatarModel = AvatarModel(
        ticketEntity.executor.id,
        ticketEntity.executor.avatarSmall,
        ticketEntity.executor.surnameName
    )

    val updateTime = ticketEntity.updateTime?.toLocal()

    private val initiatorID = ticketEntity.initiator.id
    private val executorID = ticketEntity.executor.id
    val supportLineID = ticketEntity.supportLineID
    // endregion

    private fun getHeaderText(
        sort: TicketsSort,
        creation: DateTime?,
        update: DateTime?
    ): String {
        // This when is exhaustive over TicketsSort, so adding a sort value requires a branch here.
        val time = when (sort) {
            TicketsSort.CREATION -> creation
            TicketsSort.UPDATE -> update
        }
        val now = DateTime.now()
        // Order matters: "today" wins over the same-year format, which wins over the full date.
        // For the same-year case the day and month name are shown, otherwise the year is added. A
        // null time that reaches these branches shows the "time unknown" string.
        return when {
            DateTimeUtils.isTheSameDay(time, now) ->
                Utils.getString(R.string.common_today)
            DateTimeUtils.isTheSameYear(time, now) ->
                time?.toString("d MMMM")
                    ?: Utils.getString(R.string.common_time_unknown)
            else ->
                time?.toString("d MMMM yyyy")
                    ?: Utils.getString(R.string.common_time_unknown)
        }
    }

    /**
     * Recomputed on each access, so the "today" label follows the current date rather than the
     * construction time.
     */
    override val headerText get() =
        getHeaderText(sortBy, creationTime, updateTime)

    /**
     * Compares every stored property, including sortBy and the private IDs. The same ticket
     * therefore differs when sorted differently. Derived getters such as isDeadline and headerText
     * are left out. Any field added here must also be added to hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketModel) return false

        if (sortBy != other.sortBy) return false
        if (ticketFormattedDeadline != other.ticketFormattedDeadline) return false
        if (id != other.id) return false
        if (number != other.number) return false
        if (title != other.title) return false
        if (creationTime != other.creationTime) return false
        if (displayTime != other.displayTime) return false
        if (unreadCount != other.unreadCount) return false
        if (isImportant != other.isImportant) return false
        if (summary != other.summary) return false
        if (deadline != other.deadline) return false
        if (priorityType != other.priorityType) return false
        if (statusModel != other.statusModel) return false
        if (initiatorModel != other.initiatorModel) return false
        if (supportLineAvatarModel != other.supportLineAvatarModel) return false
        if (executorAvatarModel != other.executorAvatarModel) return false
        if (updateTime != other.updateTime) return false
        if (initiatorID != other.initiatorID) return false
        if (executorID != other.executorID) return false
        if (supportLineID != other.supportLineID) return false

        return true
    }

    /**
     * Folds the same fields in the same order as equals using the 31-multiplier scheme. Nullable
     * fields contribute 0 when null, while creationTime is non-null by construction.
     */
    override fun hashCode(): Int {
        var result = sortBy.hashCode()
        result = 31 * result + (ticketFormattedDeadline?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + creationTime.hashCode()
        result = 31 * result + (displayTime?.hashCode() ?: 0)
        result = 31 * result + unreadCount
        result = 31 * result + isImportant.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (deadline?.hashCode() ?: 0)
        result = 31 * result + priorityType.hashCode()
        result = 31 * result + statusModel.hashCode()
        result = 31 * result + initiatorModel.hashCode()
        result = 31 * result + supportLineAvatarModel.hashCode()
        result = 31 * result + executorAvatarModel.hashCode()
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + initiatorID.hashCode()
        result = 31 * result + executorID.hashCode()
        result = 31 * result + supportLineID.hashCode()
        return result
    }
}
