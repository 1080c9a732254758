/*
 * Builds the chat screen model for a ticket's history: a toolbar with fixed title, a subtitle
 * carrying the formatted ticket number and an avatar keyed by the ticket id. The subscription flag
 * is kept so the options menu can show the matching subscribe icon. Two models are equal only by
 * that flag.
 */
package com.fenteno.web.ui.tickets.history.models

import com.fenteno.web.R
import com.fenteno.web.data.sip.Call
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatMenuItem
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.utils.Utils

class TicketHistoryModel(
    ticketFullEntity: TicketFullEntity,
    currentUserEntity: CurrentUserEntity
) : BaseChatModel(
    ToolbarModel(
        Utils.getString(R.string.fragment_ticket_history_title),
        Utils.getString(
            R.string.fragment_ticket_history_subtitle,
            Utils.formatTicketNumber(ticketFullEntity.number)
        ),
        AvatarModel(ticketFullEntity.id, "", "")
    ),
    "",
    emptyList(),
    emptyList(),
    "",
    ticketFullEntity.isSubscribed
            || ticketFullEntity.executor.id == currentUserEntity.id
            || ticketFullEntity.initiator.id == currentUserEntity.id,
    false,
    currentUserEntity
) {

    /**
     * Captured at construction, so later changes to the ticket do not reach the menu.
     */
    private val isSubscribed = ticketFullEntity.isSubscribed

    /**
     * Always one item, the subscription toggle; the icon is picked from four drawables by
     * subscribed state and defaultVisible, e.g. unsubscribed and hidden gives the off-disabled
     * icon.
     */
    override fun getMenuItems(
        defaultVisible: Boolean,
        setHasOptionsMenu: Boolean,
        activeCall: Call?
    ) = if (isSubscribed) {
            listOf(
                ChatMenuItem(
                    "", defaultVisible, R.id.menu_ticket_subscription, if (defaultVisible)
                        R.drawable.ic_vector_ticket_subscription_on_enabled
                    else
                        R.drawable.ic_vector_ticket_subscription_on_disabled,
                    true
                )
            )
        } else {
            listOf(
                ChatMenuItem(
                    "", defaultVisible, R.id.menu_ticket_subscription, if (defaultVisible)
                        R.drawable.ic_vector_ticket_subscription_off_enabled
                    else
                        R.drawable.ic_vector_ticket_subscription_off_disabled,
                    true
                )
            )
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match is required.
        if (other?.javaClass != TicketHistoryModel::class.java) return false

        other as TicketHistoryModel

        // Only the subscription flag decides equality; ticket id, number and user are not
        // compared.
        if (isSubscribed != other.isSubscribed) return false

        return true
    }

    override fun hashCode() = isSubscribed.hashCode()

}
