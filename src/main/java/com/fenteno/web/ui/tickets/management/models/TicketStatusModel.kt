/*
 * Represents a ticket status for selection lists and sorting, holding its category, name and the
 * ids of statuses it can move to. The entity constructor maps the type through Type.fromEntity and
 * copies both next-status id sets. compareTo sorts by category and then by name, while equals and
 * hashCode also cover the id, the transition sets and the mutable isSelected flag.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.TicketStatusEntity

class TicketStatusModel(
    val id: String,
    val type: Type,
    val name: String,
    val nextStatusesIDs: Set<String>,
    val nextStatusesForReceiverIDs: Set<String>,
    override var isSelected: Boolean
) : ITicketDataSelectionItem, Cloneable, Comparable<TicketStatusModel> {
    constructor(entity: TicketStatusEntity) : this(
        id = entity.id,
        type = Type.fromEntity(entity.type),
        name = entity.name,
        nextStatusesIDs = entity.nextStatusesIDs,
        nextStatusesForReceiverIDs = entity.nextStatusesForReceiverIDs,
        isSelected = false
    )

    /**
     * Declaration order matters because compareTo uses ordinal: moving a constant changes how
     * statuses sort, and fromEntity's listing order, with CANCELLED before SUSPENDED, has no
     * effect.
     */
    enum class Type {
        NEW,
        WORK,
        VALIDATION,
        CONFIRMED,
        REJECTED,
        SUSPENDED,
        FINISHED,
        CANCELLED,
        UNKNOWN;

        companion object {
            fun fromEntity(ticketStatusType: TicketStatusEntity.Type) = when (ticketStatusType) {
                TicketStatusEntity.Type.NEW -> NEW
                TicketStatusEntity.Type.WORK -> WORK
                TicketStatusEntity.Type.VALIDATION -> VALIDATION
                TicketStatusEntity.Type.CONFIRMED -> CONFIRMED
                TicketStatusEntity.Type.REJECTED -> REJECTED
                TicketStatusEntity.Type.CANCELLED -> CANCELLED
                TicketStatusEntity.Type.SUSPENDED -> SUSPENDED
                TicketStatusEntity.Type.FINISHED -> FINISHED
                TicketStatusEntity.Type.UNKNOWN -> UNKNOWN
            }
        }
    }

    override val title: CharSequence
        get() = name

    override val itemType: Int
        get() = 0

    /**
     * For example, a WORK status sorts after any NEW one because ordinal 1 exceeds 0. For two WORK
     * statuses named Alpha and Beta the ordinals tie, takeIf turns the 0 into null and the name
     * comparison decides. Statuses with the same type and name compare as 0 even when their ids
     * differ.
     */
    override fun compareTo(other: TicketStatusModel) = type.ordinal.compareTo(other.type.ordinal)
        .takeIf { res -> res != 0 }?: name.compareTo(other.name)

    /**
     * Shallow copy: the two transition id sets are shared with the original.
     */
    public override fun clone(): TicketStatusModel {
        return super.clone() as TicketStatusModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketStatusModel) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (nextStatusesIDs != other.nextStatusesIDs) return false
        if (nextStatusesForReceiverIDs != other.nextStatusesForReceiverIDs) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + nextStatusesIDs.hashCode()
        result = 31 * result + nextStatusesForReceiverIDs.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
