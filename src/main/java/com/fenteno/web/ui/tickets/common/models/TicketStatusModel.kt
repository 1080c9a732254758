/*
 * Wraps a ticket status entity for display, keeping its name and mapping the domain status type to
 * a UI Type. Each Type carries the color resources used to draw the status badge. Equality depends
 * on id, name and type, and isActive is derived from type.
 */
package com.fenteno.web.ui.tickets.common.models

import androidx.annotation.ColorRes
import com.fenteno.web.R
import com.fenteno.web.domain.entities.TicketStatusEntity

class TicketStatusModel(ticketStatusEntity: TicketStatusEntity) {

    /**
     * Each type holds text, border and background color resource IDs. Every type shares the same
     * background color and differs only in text and border colors.
     */
    enum class Type(@ColorRes val textColor: Int, @ColorRes val borderColor: Int, @ColorRes val bgColor: Int) {
        // region ENUM ITEMS
        NEW(
            R.color.tickets_list_status_new_text,
            R.color.tickets_list_status_new_border,
            R.color.tickets_list_status_background
        ),
        WORK(
            R.color.tickets_list_status_work_text,
            R.color.tickets_list_status_work_border,
            R.color.tickets_list_status_background
        ),
        VALIDATION(
            R.color.tickets_list_status_validation_text,
            R.color.tickets_list_status_validation_border,
            R.color.tickets_list_status_background
        ),
        CONFIRMED(
            R.color.tickets_list_status_confirmed_text,
            R.color.tickets_list_status_confirmed_border,
            R.color.tickets_list_status_background
        ),
        REJECTED(
            R.color.tickets_list_status_reject_text,
            R.color.tickets_list_status_reject_border,
            R.color.tickets_list_status_background
        ),
        /**
         * CANCELLED, FINISHED and UNKNOWN share the common text and border colors, so they look
         * alike in the list.
         */
        CANCELLED(
            R.color.tickets_list_status_common_text,
            R.color.tickets_list_status_common_border,
            R.color.tickets_list_status_background
        ),
        SUSPENDED(
            R.color.tickets_list_status_suspended_text,
            R.color.tickets_list_status_suspended_border,
            R.color.tickets_list_status_background
        ),
        FINISHED(
            R.color.tickets_list_status_common_text,
            R.color.tickets_list_status_common_border,
            R.color.tickets_list_status_background
        ),
        UNKNOWN(
            R.color.tickets_list_status_common_text,
            R.color.tickets_list_status_common_border,
            R.color.tickets_list_status_background
        );
        // endregion

        companion object {

            /**
             * An exhaustive one-to-one mapping, so a new domain status type must be added both
             * here and as an enum entry above.
             */
            fun fromEntity(statusType: TicketStatusEntity.Type) = when (statusType) {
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

    // region getters/setters
    private val id = ticketStatusEntity.id
    val name = ticketStatusEntity.name
    val type = Type.fromEntity(ticketStatusEntity.type)

    /**
     * Only FINISHED and CANCELLED are inactive. Every other type, UNKNOWN included, counts as
     * active.
     */
    val isActive
        get() = type !in listOf(Type.FINISHED, Type.CANCELLED)
    // endregion

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketStatusModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Combines id, name and type in the same order as equals, using the 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()

        return result * 31 + type.hashCode()
    }
}
