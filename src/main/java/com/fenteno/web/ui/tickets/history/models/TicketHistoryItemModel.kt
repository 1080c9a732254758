/*
 * Holds one ticket-history entry for TicketHistoryItemCell, with a newest-first order and equality
 * over author, time and text.
 */
package com.fenteno.web.ui.tickets.history.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.utils.Utils
import org.joda.time.DateTime

class TicketHistoryItemModel(authorEntity: AgentShortEntity, val changeTime: DateTime, val text: String) : Comparable<TicketHistoryItemModel> {

    /**
     * For one reserved author id the name comes from a string resource, otherwise from
     * surnameName; avatarSmall fills both avatar slots.
     */
    val author: MessageAuthorModel = MessageAuthorModel(
            authorEntity.id,
            authorEntity.avatarSmall,
            authorEntity.avatarSmall,
            if (authorEntity.id == "00000000-0000-0000-0000-000000000000") Utils.getString(R.string.fragment_ticket_history_administrator_of_ppa) else authorEntity.surnameName
    )

    /**
     * The operands are swapped, so sorting puts the newest changeTime first.
     */
    override fun compareTo(other: TicketHistoryItemModel) = other.changeTime.compareTo(changeTime)

    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }

        if(other !is TicketHistoryItemModel) {
            return false
        }

        if(this.author != other.author) {
            return false
        }

        if(this.changeTime != other.changeTime) {
            return false
        }

        if(this.text != other.text) {
            return false
        }

        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal items share a hash.
     */
    override fun hashCode() = (author.hashCode() * 31 + changeTime.hashCode()) * 31 + text.hashCode()
}
