/*
 * Treatment row cell whose additional info drawable is the appointed specialist's avatar when a
 * specialist is set. Otherwise it shows a pending-treatment label sized to its own text. The
 * small-avatar virtual child reports the avatar URL or the label text, matching whichever drawable
 * bind installed.
 */
package com.fenteno.web.ui.mainhost.childs.home.cells

import android.content.Context

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTreatmentModel
import com.fenteno.web.ui.tickets.common.drawables.LabelDrawable
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground

class HomeTreatmentListCell(context: Context) : HomeChatListCell(context) {

    init {
        setSelectableItemBackground(this)
    }

    override fun getVirtualChildText(childId: Int) = if (childId == R.id.virtual_v_small_avatar) {
            when (val drawable = additionalInfoDrawable) {
                is DrawableAvatar -> drawable.avatarUrl
                is LabelDrawable -> drawable.text.toString()
                else -> null
            }
        } else super.getVirtualChildText(childId)

    fun bind(model: HomeTreatmentModel) {
        // The Triple is destructured as drawable, height, width, so the label branch must build it
        // in that order. The avatar branch uses one 24dp size for both.
        val (avatarDrawable, height, width) = model.appointedSpecialistAvatarModel?.let {
            val size = context.dip(24)
            val drawable = DrawableAvatar(context).apply {
                init(it.id, it.url, it.name)
            }
            Triple(drawable, size, size)
        }  ?: run {
            val text = context.getString(R.string.framgent_home_pending_treatment_label)
            val drawable = LabelDrawable(context, text).apply {
                val darkMoscow = ContextCompat.getColor(context, R.color.primary_moscow_normal)
                setTextColor(darkMoscow)
                setBorderColor(darkMoscow)
                // Color int 0 makes the label's background fully transparent, so only the colored
                // text and border show.
                setBackgroundColor(0)
            }
            // The label's height and width come from the drawable itself, so the space given to it
            // follows the length of the string.
            val height = drawable.labelHeight
            val width = drawable.labelWidth
            Triple(drawable, height, width)
        }

        bind(model, avatarDrawable, height, width)
    }
}
