/*
 * Turns a ticket entity into a home-list row model. All fields are computed once, in the
 * constructor. It formats the ticket's title, creation time, summary and deadline for display, and
 * builds avatar and initiator models from the initiator and executor. Timestamps go through
 * toLocal or are shifted into the device's default zone. equals and hashCode cover the base-class
 * state plus every derived field, so two rows built from the same entity compare equal.
 */
package com.fenteno.web.ui.mainhost.childs.home.models

import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.InitiatorModel
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeItemType
import com.fenteno.web.ui.tickets.common.models.ITicketModel
import com.fenteno.web.ui.tickets.common.models.TicketPriorityType
import com.fenteno.web.ui.tickets.common.models.TicketStatusModel
import com.fenteno.web.utils.DateTimeUtils
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toDateTime
import com.fenteno.web.utils.toLocal

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class HomeTicketModel(
    ticketEntity: TicketEntity,
    override val supportLineAvatarModel: AvatarModel,
) : HomeBaseModel(
    ID = ticketEntity.id,
    unreadCount = ticketEntity.unreadCount,
    sortDateTime = ticketEntity.updateTime?.toLocal()
), ITicketModel {

    /**
     * The parsed deadline is kept as a Joda DateTime moved into the device's default time zone. It
     * is null when the entity has no deadline or when toDateTime returns null, and both display
     * properties below depend on it.
     */
    private val ticketFormattedDeadline = ticketEntity.deadline?.toDateTime("dd.MM.yyyy HH:mmZZ")?.withZone(DateTimeZone.getDefault())

    /**
     * This is a getter, so it compares against the current clock on every read rather than once at
     * construction. With no parsed deadline it reports false.
     */
    override val isDeadline
        get() = ticketFormattedDeadline?.isBeforeNow ?: false

    override val type = HomeItemType.TICKET

    /**
     * trim only strips the ends of the title, for example the trailing space left when the type
     * name is empty.
     */
    override val title = "№ ${Utils.formatTicketNumber(ticketEntity.number)} ${ticketEntity.ticketType.name}".trim()

    /**
     * This is evaluated once at construction and compared with the clock at that moment. A ticket
     * created at 09:15 the same day shows "09:15", while one from an earlier day shows only the
     * date. It is null when the creation time is null.
     */
    override val displayTime = ticketEntity.creationTime?.toLocal()?.let { time ->
        val nowTime = DateTime()
        if (DateTimeUtils.isTheSameDay(time, nowTime)) {
            time.toString("HH:mm")
        } else {
            time.toString("dd.MM.yyyy")
        }
    }

    override val isImportant = ticketEntity.isSubscribed || ticketEntity.hasImportantEvents

    /**
     * Line breaks and regex matches become single spaces. A summary that ends up blank becomes
     * null, so "  \n " yields null rather than an empty string.
     */
    override val summary: String? = ticketEntity.summary?.trim()
        ?.replace(RegexHolder.LIST_TITLE_NON_SPACE, " ")
        ?.replace("\n", " ")
        ?.takeIf { it.isNotBlank() }

    /**
     * When parsing succeeds, the deadline is shown in local time without the offset. Otherwise the
     * raw entity string is shown unchanged, or null if the entity has none.
     */
    override val deadline = ticketFormattedDeadline?.toString("dd.MM.yyyy HH:mm") ?: ticketEntity.deadline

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

    override val executorAvatarModel = AvatarModel(
        ticketEntity.executor.id,
        ticketEntity.executor.avatarSmall,
        ticketEntity.executor.surnameName
    )

    val initiatorID = ticketEntity.initiator.id

    val executorID = ticketEntity.executor.id

    val supportLineID = ticketEntity.supportLineID

    /**
     * isDeadline is not compared directly. It derives from ticketFormattedDeadline, which is
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeTicketModel) return false
        if (!super.equals(other)) return false

        if (type != other.type) return false
        if (title != other.title) return false
        if (displayTime != other.displayTime) return false
        if (isImportant != other.isImportant) return false
        if (summary != other.summary) return false
        if (deadline != other.deadline) return false
        if (priorityType != other.priorityType) return false
        if (supportLineAvatarModel != other.supportLineAvatarModel) return false
        if (statusModel != other.statusModel) return false
        if (initiatorModel != other.initiatorModel) return false
        if (executorAvatarModel != other.executorAvatarModel) return false
        if (initiatorID != other.initiatorID) return false
        if (executorID != other.executorID) return false
        if (supportLineID != other.supportLineID) return false
        if (ticketFormattedDeadline != other.ticketFormattedDeadline) return false

        return true
    }

    /**
     * This hashes the same fields equals compares, using the 31-multiplier scheme, with 0 for
     * nulls. Equal models therefore always hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + supportLineAvatarModel.hashCode()
        result = 31 * result + (ticketFormattedDeadline?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (displayTime?.hashCode() ?: 0)
        result = 31 * result + isImportant.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (deadline?.hashCode() ?: 0)
        result = 31 * result + priorityType.hashCode()
        result = 31 * result + statusModel.hashCode()
        result = 31 * result + initiatorModel.hashCode()
        result = 31 * result + executorAvatarModel.hashCode()
        result = 31 * result + initiatorID.hashCode()
        result = 31 * result + executorID.hashCode()
        result = 31 * result + supportLineID.hashCode()
        return result
    }
}
