/*
 * Draws a conference member row. ListCell renders the avatar, title and subtitle, and this cell
 * then overlays a status indicator near the avatar's lower right. For admins it also draws a crown
 * icon at the right edge, centred vertically. bind chooses the icon and sets the status before
 * handing the text fields to ListCell. The title and subtitle widths shrink by the icon's width so
 * text leaves room for it.
 */
package com.fenteno.web.ui.details.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.details.models.ConferenceDetailsMemberListModel
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.custom.views.cells.DrawableStatusHolder
import com.fenteno.web.utils.custom.views.cells.ListCell

class ConferenceMemberListCell(context: Context) : ListCell(context) {
    private val statusHolder = DrawableStatusHolder(this, context.sp(20))
    private var administratorIconDrawable: Drawable? = null

    /**
     * Narrowed by the icon's intrinsic width only while an admin icon is set; otherwise it equals
     * ListCell's value.
     */
    override val maxTitleWidth: Int get() {
        return super.maxTitleWidth - (administratorIconDrawable?.intrinsicWidth ?: 0)
    }

    override val maxSubtitleWidth: Int get() {
        return super.maxSubtitleWidth - (administratorIconDrawable?.intrinsicWidth ?: 0)
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)

        // Offsets of two thirds of avatarSize put the status near the avatar's lower right; for
        // example, avatarSize 48 places it 32 px right of the padding and 32 px below avatarTop.
        statusHolder.drawStatus(
            c,
            cellHorizontalPadding + (avatarSize - avatarSize / 3f),
            avatarTop + (avatarSize - avatarSize / 3f)
        )

        administratorIconDrawable?.let {
            drawAdministratorIcon(c, it)
        }
    }

    private fun drawAdministratorIcon(c: Canvas, drawable: Drawable) {
        c.save()
        // Moves the origin so the drawable sits right-aligned inside the horizontal padding and
        // centred on cellHeight; save and restore keep this translate from affecting later drawing
        // on the canvas.
        c.translate(
            cellWidth.toFloat() - cellHorizontalPadding - drawable.intrinsicWidth,
            cellHeight / 2f - drawable.intrinsicHeight / 2
        )

        drawable.draw(c)
        c.restore()
    }

    fun bind(model: ConferenceDetailsMemberListModel) {
        // Set before super.bind, so maxTitleWidth and maxSubtitleWidth already reflect this
        // model's icon if ListCell reads them while binding.
        administratorIconDrawable = if (model.isAdmin) {
            context.getBoundedDrawable(R.drawable.ic_vector_crown)
        } else {
            null
        }

        // Not animated, so a row bound to a new model shows its status at once.
        setStatus(model.status, false)

        super.bind(
            avatarID = model.id,
            avatarName = model.avatar,
            title = model.title,
            subtitle = model.subtitle,
            titleDrawable = null
        )
    }

    fun setStatus(status: XmppStatus, animated: Boolean) {
        statusHolder.setStatus(status, animated)
    }

}
