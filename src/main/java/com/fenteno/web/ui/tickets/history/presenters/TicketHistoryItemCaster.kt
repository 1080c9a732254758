/*
 * Exposes a singleton function that casts a MessageEntity to TicketHistoryItemEntity.
 */
package com.fenteno.web.ui.tickets.history.presenters

import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.messages.MessageEntity

internal object TicketHistoryItemCaster : (MessageEntity) -> TicketHistoryItemEntity {
    override fun invoke(message: MessageEntity): TicketHistoryItemEntity {
        // Unchecked downcast: a message of any other type throws ClassCastException.
        return message as TicketHistoryItemEntity
    }
}
