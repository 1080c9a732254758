/*
 * Draws one share-target row: ListCell renders the avatar, title and subtitle, and a
 * DrawableStatusHolder paints a presence badge over the avatar's lower-right corner. The cell also
 * supplies the header text that GroupHeaderDecoration reads when it groups rows.
 */
package com.fenteno.web.ui.share.cells

import android.content.Context
import android.graphics.Canvas
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.share.models.shareto.BaseShareToModel
import com.fenteno.web.ui.share.models.shareto.BaseShareToPersonModel
import com.fenteno.web.ui.share.models.shareto.ShareToClientModel
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.custom.views.cells.DrawableStatusHolder
import com.fenteno.web.utils.custom.views.cells.ListCell
import com.fenteno.web.utils.dividers.GroupHeaderDecoration

class ShareItemCell(context: Context) : ListCell(context), GroupHeaderDecoration.HeaderItem {

    private val statusHolder = DrawableStatusHolder(this, context.sp(20))

    /**
     * Read by GroupHeaderDecoration; an empty string is what bind sets for models that carry no
     * header.
     */
    override var headerText: String = ""

    /**
     * The badge is drawn after the superclass content so it sits on top of the avatar. Its
     * position is offset by two thirds of the avatar size, for example 48 - 16 = 32 px into a 48
     * px avatar.
     */
    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        statusHolder.drawStatus(
            c,
            cellHorizontalPadding + (avatarSize - avatarSize / 3f),
            avatarTop + (avatarSize - avatarSize / 3f)

        )
    }

    /**
     * The status is set without animation because a bind may reuse a recycled cell. Models that
     * are not persons show OFFLINE.
     */
    fun bind(model: BaseShareToModel) {
        setStatus(
            if (model is BaseShareToPersonModel) model.status else XmppStatus.OFFLINE,
            false
        )
        super.bind(model.avatar.id, model.avatar.url, model.title, model.subtitle, null)

        // The header is reset for non-client models so a recycled cell does not keep a previous
        // client's header.
        if (model is ShareToClientModel) headerText = model.headerText
        else headerText = ""
    }

    fun setStatus(status: XmppStatus, animate: Boolean) {
        statusHolder.setStatus(
            status,
            animate
        )
    }

}
