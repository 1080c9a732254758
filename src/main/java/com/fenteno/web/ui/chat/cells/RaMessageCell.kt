/*
 * Shows a chat message of one of the RA message types as a left-icon cell. bind hands the shared
 * message fields to the parent's bind. It then sets the background colour and author name, picks a
 * success or failure icon from the message type, and fills in the title, subtitle and comment
 * marker.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.drawable.Drawable

import com.fenteno.web.R
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.ui.chat.models.messages.RaMessageModel
import com.fenteno.web.utilities.getBoundedDrawable

class RaMessageCell(context: Context) : LeftIconMessageCell(context) {
    /**
     * Both icons load lazily, so a cell only ever builds the drawable it actually shows.
     */
    private val successRaDrawable by lazy {
        getBoundedDrawable(context, R.drawable.ic_vector_ra_success)
    }
    private val failedRaDrawable by lazy { getBoundedDrawable(context, R.drawable.ic_vector_ra_failed) }

    fun bind(
        raMessage: RaMessageModel,
        isFirstInGroup: Boolean,
        isLastInGroup: Boolean,
        canQuote: Boolean,
        isSelected: Boolean,
    ) {
        // Quoting is offered only when the caller allows it and the model's canBeQuoted() also
        // returns true.
        super.bind(
            raMessage.messageID,
            raMessage.isOwn,
            isFirstInGroup,
            isLastInGroup,
            raMessage.author.id,
            raMessage.author.avatarSmall,
            raMessage.author.name,
            raMessage.messageTime,
            canQuote && raMessage.canBeQuoted(),
            isSelected
        )
        setBackgroundPaintColor(raMessage.isOwn)
        setAuthorName(raMessage.author)
        // The listed start and finish types get the success icon and the listed failed types get
        // the failure icon; any other type passes null.
        setupIconForMessage(
            when (raMessage.messageType) {
                ChatMessageType.RA_START_WITH_NSS,
                ChatMessageType.RA_START_WITHOUT_NSS,
                ChatMessageType.RA_FINISH_WITH_FILES,
                ChatMessageType.RA_FINISH_WITHOUT_FILES,
                ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> successRaDrawable
                ChatMessageType.RA_FAILED_CANCELED,
                ChatMessageType.RA_FAILED_REJECTED,
                ChatMessageType.RA_FAILED_TIMEOUT,
                ChatMessageType.RA_FAILED,
                ChatMessageType.RA_FAILED_OUTDATED_SERVICE,
                ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED,
                ChatMessageType.RA_FAILED_NO_COMPONENTS,
                ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION -> failedRaDrawable
                else -> null
            }
        )
        setTitle(raMessage.title)
        setSubtitle(raMessage.message)
        setHasComments(raMessage.hasComments)
        // A cell that already has a height asks for a new layout so its size follows the new
        // content; a cell not yet laid out (height 0) skips the request.
        if (height != 0) {
            requestLayout()
        }
    }
}
