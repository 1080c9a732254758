/*
 * Appointment row cell that puts a 24dp support-line avatar into the shared chat-list cell as its
 * additional info drawable. It also reports that avatar's URL as the text of the small-avatar
 * virtual child.
 */
package com.fenteno.web.ui.mainhost.childs.home.cells

import android.content.Context

import com.fenteno.web.R
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.ui.mainhost.childs.home.models.HomeAppointmentModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground

class HomeAppointmentListCell(context: Context) : HomeChatListCell(context) {

    init {
        setSelectableItemBackground(this)
    }

    private val supportLineAvatarSize = context.dip(24)

    /**
     * Returns null for the small avatar when the drawable is not a DrawableAvatar, for example
     * before any bind. Other ids go to the base class.
     */
    override fun getVirtualChildText(childId: Int) =
        if (childId == R.id.virtual_v_small_avatar)
            (additionalInfoDrawable as? DrawableAvatar)?.avatarUrl
        else super.getVirtualChildText(childId)

    fun bind(model: HomeAppointmentModel) {
        val avatar = DrawableAvatar(context).apply {
            init(
                model.supportLineAvatarModel.id,
                model.supportLineAvatarModel.url,
                model.supportLineAvatarModel.name
            )
        }

        // The same 24dp value is passed for both dimensions, so the avatar is square.
        bind(model, avatar, supportLineAvatarSize, supportLineAvatarSize)
    }
}
