/*
 * A support line filter row that carries an optional avatar and becomes the "any" row when it has
 * no id. Item type 0 marks that row and 1 a real line, and the comparison sorts on this before the
 * name. Equality covers id, name and avatar on top of the base check, and hashCode mixes the same
 * three with nulls counted as 0.
 */
package com.fenteno.web.ui.tickets.filters.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.tickets.filters.interfaces.ITicketFilterWithAvatar
import com.fenteno.web.utils.Utils

/**
 * Support line filter row. Built without a line it is the "any" row, with a null supportLineID.
 */
class TicketsFilterSupportLineModel(
    val supportLineID: String?,
    private val name: String?,
    val avatar: AvatarModel?,
    isSelected: Boolean
) : TicketFilterBaseModel(isSelected), ITicketFilterWithAvatar, Comparable<TicketsFilterSupportLineModel> {

    constructor(isSelected: Boolean) : this(null, null, null, isSelected)

    /**
     * The avatar reuses the line's id and name together with its small avatar. A null line gives
     * null for all three values, which is the "any" row.
     */
    constructor(supportLine: ConnectedSupportLineEntity?, isSelected: Boolean) : this(
        supportLine?.id,
        supportLine?.name,
        supportLine?.let { AvatarModel(it.id, it.avatarSmall, it.name) },
        isSelected
    )

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Decided by the id alone, so a row with a name but no id still sorts as the "any" row. Among
     * rows of the same type, a null name sorts before any other name.
     */
    override val itemType: Int
        get() = if (supportLineID == null) 0 else 1

    override val title: CharSequence
        get() = name ?: Utils.getString(R.string.activity_tickets_filter_any_male)

    override val subtitle: String?
        get() = null

    override val avatarModel: AvatarModel?
        get() = avatar

    /** The "any" row first, then the lines by name. */
    override fun compareTo(other: TicketsFilterSupportLineModel): Int =
        compareValuesBy(this, other, { it.itemType }, { it.name })

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass || !super.equals(other)) return false

        other as TicketsFilterSupportLineModel

        if (supportLineID != other.supportLineID) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = supportLineID?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        return result
    }
}
