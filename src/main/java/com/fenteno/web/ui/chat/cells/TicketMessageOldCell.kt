/*
 * Fills a chat cell with a left icon, title and subtitle from a ticket message model. bind passes
 * shared fields to the superclass bind first, then sets colour, author, icon and text.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.drawable.Drawable

import com.fenteno.web.R
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.TicketMessageOldModel
import com.fenteno.web.utilities.getBoundedDrawable

class TicketMessageOldCell(context: Context) : LeftIconMessageCell(context) {

    /**
     * Created on first use, then reused for later binds of this cell.
     */
    private val ticketDrawable: Drawable? by lazy { getBoundedDrawable(context, R.drawable.ic_vector_ticket) }

    fun bind(
        message: TicketMessageOldModel, isSelected: Boolean, showAvatar: Boolean,
        allowQuote: Boolean, isLast: Boolean
    ) {
        // Quoting is offered only when both the model and the caller allow it.
        super.bind(
            message.messageID, message.isOwn, isSelected, showAvatar,
            message.author.id, message.author.avatarSmall, message.author.name,
            message.messageTime, message.canBeQuoted() && allowQuote, isLast
        )

        setBackgroundPaintColor(message.isOwn)
        setAuthorName(message.author)
        // Any type other than these four ticket types gets no icon.
        val iconDrawable = when (message.messageType) {
            ChatMessageType.SUPPORT_LINE_TICKET_CANCELED,
            ChatMessageType.SUPPORT_LINE_TICKET_CHANGED,
            ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED,
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> ticketDrawable
            else -> null
        }
        setupIconForMessage(iconDrawable)

        setTitle(message.title)
        setSubtitle(message.message)
        setHasComments(false)

        // Only a cell that already has a height is asked to lay out again for its new content.
        if (this.height != 0) requestLayout()
    }

}
