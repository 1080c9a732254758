/*
 * A client list row that draws the avatar, name and counterpart name through ListCell and lays a
 * status indicator from DrawableStatusHolder over the avatar's lower right corner.
 */
package com.fenteno.web.ui.tickets.management.cells

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.tickets.management.models.ClientUserModel
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.custom.views.cells.DrawableStatusHolder
import com.fenteno.web.utils.custom.views.cells.ListCell

@SuppressLint("ViewConstructor")
class ClientsListCell(context: Context) : ListCell(context) {

    private val statusHolder = DrawableStatusHolder(
        this, sp(context, 20)
    )

    fun bind(clientUserModel: ClientUserModel, animate: Boolean) {
        setStatus(clientUserModel.status, animate)
        super.bind(
            clientUserModel.smallAvatar.id,
            clientUserModel.smallAvatar.url,
            clientUserModel.name,
            clientUserModel.counterpartName,
            null
        )
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // This is drawn after super.onDraw so the status sits on top of the avatar, at two thirds
        // of avatarSize from the avatar's left and top edges; with avatarSize 48 that is 48 - 16 =
        // 32 px, so the point is (cellHorizontalPadding + 32, avatarTop + 32).
        statusHolder.drawStatus(
            c,
            cellHorizontalPadding + (avatarSize - (avatarSize / 3f)),
            avatarTop + (avatarSize - (avatarSize / 3f))
        )
    }

    fun setStatus(status: XmppStatus, animate: Boolean) {
        statusHolder.setStatus(status, animate)
    }

    /**
     * Clears the status holder first and then the view's own animation, so neither keeps running
     * on this cell.
     */
    fun clearAnimations() {
        statusHolder.clear()
        clearAnimation()
    }
}
