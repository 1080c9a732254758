/*
 * Adds an optional author name line above base message cells. bind stores whether the name may be
 * shown and forwards the rest to the parent. setAuthorName then builds a StaticLayout for the
 * name, ellipsized at the end when it is too wide, and subclasses read authorNameLayout for sizing
 * and drawing. bind has to run before setAuthorName, since the visibility flag is read there.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils

import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.Utils

/**
 * Base class for message cells that can have the author name on top
 */
abstract class MessageWithAuthorNameCell(context: Context) : BaseMessageCell(context) {

    private val authorNameFontSize = context.sp(13)

    /**
     * Null when no name is shown; subclasses treat null as having no name row.
     */
    protected var authorNameLayout: StaticLayout? = null

    /**
     * Set only by bind and read by setAuthorName.
     */
    private var isAuthorNameVisible: Boolean = false

    protected fun setAuthorName(author: MessageAuthorModel, maxWidth: Int = maximumContentWidth) {
        // A name is built only for others' messages, outside P2P chats, and when bind allowed it;
        // otherwise any previous layout is cleared.
        if (!isOwn && !isP2PChat && isAuthorNameVisible) {
            val namePaint = Utils.paintHelper.getNamePaint(author.id)
            val authorNamePlannedWidth = namePaint.measureText(author.name)
            // Too wide: the layout keeps the full measured width but ends with an ellipsis inside
            // the width from calculateAuthorNameEllipsizedWidth.
            authorNameLayout = if (authorNamePlannedWidth > maxWidth) {
                val possibleAuthorNameEllipsizedWidth = calculateAuthorNameEllipsizedWidth(authorNamePlannedWidth)
                StaticLayout(
                    author.name,
                    0,
                    author.name.length,
                    namePaint,
                    authorNamePlannedWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false,
                    TextUtils.TruncateAt.END,
                    possibleAuthorNameEllipsizedWidth
                )
            } else {
                // Fits: the layout width is the measured width truncated to whole pixels.
                StaticLayout(
                    author.name,
                    namePaint,
                    namePaint.measureText(author.name).toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false
                )
            }
        } else {
            authorNameLayout = null
        }
    }

    /**
     * Overridable hook; by default it delegates to calculateContentWidth.
     */
    open fun calculateAuthorNameEllipsizedWidth(width: Float): Int {
        return calculateContentWidth(width)
    }

    protected open fun bind(
        messageID: String,
        shouldSkipMargin: Boolean,
        shouldInheritAlpha: Boolean,
        isAuthorNameVisible: Boolean,
        authorID: String,
        avatarLink: String,
        authorName: String,
        shouldSkipPhoto: Boolean,
        isEdited: Boolean
    ) {
        this.isAuthorNameVisible = isAuthorNameVisible

        super.bind(
            messageID,
            shouldSkipMargin,
            shouldInheritAlpha,
            authorID,
            avatarLink,
            authorName,
            shouldSkipPhoto,
            isEdited
        )
    }
}
