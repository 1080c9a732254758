/*
 * Adds a connection status badge to the person list cell and exposes it to accessibility as a
 * virtual image child. onDraw paints the badge from the status holder at avatarSize minus a third
 * of it, measured from cellHorizontalPadding and avatarTop. The virtual bounds use the same offset
 * in integer math, so the drawn badge and its bounds line up to within a pixel. Subclasses also
 * get a lazily loaded birthday icon and a lookup from app type to a virtual id and icon.
 */
package com.fenteno.web.ui.mainhost.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.custom.views.cells.DrawableStatusHolder

abstract class PersonMainHostListCell @JvmOverloads constructor(
    context: Context,
) : MainHostListCell(context) {

    private val statusHolder = DrawableStatusHolder(
        this,
        context.sp(20),
    )
    /**
     * Each icon is loaded only on first access, and getDrawable may return null, so these values
     * are nullable.
     */
    protected val birthdayDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_vector_birthday) }
    private val appTypeWebDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_vector_web) }
    private val appTypeMobileDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_vector_mobile) }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // This offset uses float division. With avatarSize 50 it is 50 - 16.67 = 33.33, while the
        // integer bounds below give 50 - 16 = 34.
        statusHolder.drawStatus(
            c,
            x = cellHorizontalPadding + (avatarSize - avatarSize / 3F),
            y = avatarTop + (avatarSize - avatarSize / 3F)
        )
    }

    override fun getVirtualChildrenIds(): Set<Int> = super.getVirtualChildrenIds() + R.id.virtual_iv_status

    override fun getVirtualChildClassName(virtualId: Int): String =
        when(virtualId) {
            R.id.virtual_iv_status -> "android.view.VirtualImageView"
            else -> super.getVirtualChildClassName(virtualId)
        }

    override fun getVirtualChildText(virtualId: Int): String? = when(virtualId) {
        // Screen readers hear the enum constant name of the status currently held.
        R.id.virtual_iv_status -> statusHolder.currentStatus.name
        else -> super.getVirtualChildText(virtualId)
    }

    override fun getVirtualChildBoundsInParent(virtualId: Int, outRect: Rect) {
        if (virtualId == R.id.virtual_iv_status) {
            val left = cellHorizontalPadding + avatarSize - avatarSize / 3
            val top = avatarTop + avatarSize - avatarSize / 3
            val right = left + statusHolder.drawableSize
            val bottom = top + statusHolder.drawableSize
            outRect.set(left, top, right, bottom)
        } else {
            super.getVirtualChildBoundsInParent(virtualId, outRect)
        }
    }

    fun setStatus(status: XmppStatus, animated: Boolean) = statusHolder.setStatus(status, animated)

    fun clearAnimations() {
        statusHolder.clear()
        clearAnimation()
    }

    /**
     * Android and iOS share the mobile id and icon. Any other app type yields null.
     */
    protected fun getAppTypeIdWithDrawable(appType: AppType): Pair<Int, Drawable?>? =
        when(appType) {
            AppType.ANDROID,
            AppType.IOS -> R.id.virtual_iv_mobile to appTypeMobileDrawable

            AppType.WEB -> R.id.virtual_iv_web to appTypeWebDrawable

            else -> null
        }

}
