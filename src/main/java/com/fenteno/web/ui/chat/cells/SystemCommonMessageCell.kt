/*
 * Binds a plain system message: the shared fields go to SystemMessageCell.bind, then setText lays
 * out the text, and a cell that already has a height asks for a new layout.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context

import com.fenteno.web.ui.chat.models.messages.SystemMessageModel

class SystemCommonMessageCell(context: Context) : SystemMessageCell(context) {
    fun bind(
        message: SystemMessageModel,
        isFirstInGroup: Boolean,
        canQuote: Boolean,
        isSelected: Boolean
    ) {
        // Quoting needs both the model and the caller to allow it.
        super.bind(
            message.messageID,
            message.isOwn,
            isFirstInGroup,
            message.author.id,
            message.author.avatarSmall,
            message.author.name,
            message.messageTime,
            message.canBeQuoted() && canQuote,
            isSelected
        )
        setText(message.systemMessage)
        if (height != 0) {
            requestLayout()
        }
    }
}
