/*
 * Builds an immutable row model for a received support line from a domain entity, the
 * counterpart's name and an optional last-message model. It copies the entity's fields at
 * construction and derives two flags: whether a treatment ID is present and whether the
 * subscription is waiting. The waiting flag picks the row label and also decides sorting. equals
 * and hashCode cover every field, so two models built from the same data count as the same.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.models

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.domain.new_arch.entities.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import com.fenteno.web.ui.mainhost.models.LastMessageModel
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils

class ReceivedSupportLineModel(
    entity: ReceivedSupportLineEntity,
    val counterpartName: String,
    val lastMessageModel: LastMessageModel?,
) : Comparable<ReceivedSupportLineModel> {

    val id = entity.id

    val name = entity.name

    val avatarSmall = entity.avatarSmall

    val unreadCounter = entity.unreadCounter

    /**
     * True when the entity's treatment ID is not null and not empty.
     */
    val hasOpenedTreatment = entity.treatmentID.isNotNullOrEmpty()

    val subscriptionState = entity.subscriptionState

    val inWaitingState = entity.subscriptionState == SubscriptionState.WAIT

    /**
     * Returns the waiting-state string coloured over its full length when waiting. Otherwise it
     * returns the last message's styled text, or null when there is no last message.
     */
    fun getStyledCellLabelText(context: Context): CharSequence? {
        return if (inWaitingState) SpannableString(Utils.getString(R.string.fragment_support_lines_advertising_line_in_waiting_state)).also {
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_berlin_normal)),
                0,
                it.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        else lastMessageModel?.getStyledText(
            context = context
        )
    }

    /**
     * Compares the derived flags too, although they follow from the entity fields already
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ReceivedSupportLineModel
        if (counterpartName != other.counterpartName) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (avatarSmall != other.avatarSmall) return false
        if (unreadCounter != other.unreadCounter) return false
        if (hasOpenedTreatment != other.hasOpenedTreatment) return false
        if (subscriptionState != other.subscriptionState) return false
        if (inWaitingState != other.inWaitingState) return false
        return true
    }

    /**
     * Combines the fields in the same order with multiplier 31, so models that are equal get equal
     * hashes, and a null lastMessageModel adds 0.
     */
    override fun hashCode(): Int {
        var result = counterpartName.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + hasOpenedTreatment.hashCode()
        result = 31 * result + subscriptionState.hashCode()
        result = 31 * result + inWaitingState.hashCode()
        return result
    }

    /**
     * Order: lines with a message come first, newest first, then lines with no message, sorted by
     * name ignoring case; waiting lines sort after all other lines, and among themselves by the
     * same order.
     */
    override fun compareTo(other: ReceivedSupportLineModel) = when {
        // A last message whose messageTime is null sorts like having no message at all. The final
        // branch, which compares the other line's time with this one's to get newest first, is
        // reached only when both times are non-null, so its non-null assertions hold.
        inWaitingState != other.inWaitingState -> if (inWaitingState) 1 else -1
        (lastMessageModel?.messageTime == null && other.lastMessageModel?.messageTime == null) -> name.compareTo(other.name, true)
        (lastMessageModel?.messageTime != null && other.lastMessageModel?.messageTime == null) -> -1
        (lastMessageModel?.messageTime == null && other.lastMessageModel?.messageTime != null) -> 1
        else -> other.lastMessageModel!!.messageTime!!.compareTo(lastMessageModel!!.messageTime)
    }

}
