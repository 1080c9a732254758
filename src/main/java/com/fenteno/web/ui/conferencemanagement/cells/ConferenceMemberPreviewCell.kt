/*
 * Draws one conference member row on top of ListCell. The base content comes from the superclass.
 * A status indicator is drawn over the avatar's lower-right area, and a crown icon is drawn at the
 * right edge for administrators. Whether that icon is present also narrows the title and subtitle
 * widths by its intrinsic width.
 */
package com.fenteno.web.ui.conferencemanagement.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberPreviewModel
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.custom.views.cells.DrawableStatusHolder
import com.fenteno.web.utils.custom.views.cells.ListCell

class ConferenceMemberPreviewCell(context : Context) : ListCell(context){

    private var administratorIconDrawable: Drawable? = null
    private val statusHolder = DrawableStatusHolder(this, context.sp(20))


    /**
     * With no administrator icon, nothing is subtracted and the base width is used.
     */
    override val maxTitleWidth: Int get() {
        return super.maxTitleWidth - (administratorIconDrawable?.intrinsicWidth ?: 0)
    }

    override val maxSubtitleWidth: Int get() {
        return super.maxSubtitleWidth - (administratorIconDrawable?.intrinsicWidth ?: 0)
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // The offset avatarSize - avatarSize/3 puts the indicator two thirds of the way across and
        // down the avatar. For example, an avatarSize of 48 gives an offset of 32 from the padding
        // and from avatarTop.
        statusHolder.drawStatus(c, cellHorizontalPadding + (avatarSize - avatarSize / 3f), avatarTop + (avatarSize - avatarSize / 3f))
        administratorIconDrawable?.let { adminIcon -> drawAdministratorIcon(c, adminIcon) }
    }

    private fun drawAdministratorIcon(canvas: Canvas, drawable: Drawable) {
        canvas.save()
        // Right-aligned inside the horizontal padding and centred vertically. For example, a
        // cellHeight of 72 and an icon height of 24 put the icon's top at 36 - 12 = 24.
        canvas.translate((cellWidth - cellHorizontalPadding - drawable.intrinsicWidth).toFloat(), cellHeight / 2f - drawable.intrinsicHeight / 2)
        drawable.draw(canvas)
        canvas.restore()
    }

    fun bind(model: ConferenceMemberPreviewModel) {
        // Assigned before the base bind call, so maxTitleWidth and maxSubtitleWidth already
        // reflect the icon by then.
        administratorIconDrawable = if (model.isAdministrator) context.getBoundedDrawable(R.drawable.ic_vector_crown) else null
        // Not animated, so a freshly bound row shows its status at once.
        setStatus(model.status, false)
        bind(model.id, model.avatarSmall, model.fullName, model.subtitle, null)
    }

    fun setStatus(status: XmppStatus, animate: Boolean) {
        statusHolder.setStatus(status, animate)
    }

}
