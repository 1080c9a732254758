/*
 * View that hands all drawing to a DrawableAvatar it owns. It also acts as a shared-element source
 * for PictureViewer: it reports its on-screen rectangle and hides itself while the transition
 * runs. Callers pass the identity and image through initialize, which then triggers a redraw.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.pictureviewer.PictureViewer

open class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs), PictureViewer.SharedView {

    protected val drawableAvatar = DrawableAvatar(context, this)

    override fun onDraw(canvas: Canvas) {
        drawableAvatar.setBounds(0, 0, width, height)
        drawableAvatar.draw(canvas)
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Lets invalidate and schedule requests from drawableAvatar reach this view. Without this
        // check, those requests would be ignored.
        return who == drawableAvatar || super.verifyDrawable(who)
    }

    override fun getSharedOriginalPosition(outRect: RectF) {
        val position = Rect()
        // getGlobalVisibleRect returns false when the view is fully clipped. The fallback then
        // builds the rectangle from the window location plus the full size.
        val isVisible = getGlobalVisibleRect(position)
        if (isVisible) {
            outRect.set(position)
        } else {
            val screenPosition = IntArray(2)
            getLocationInWindow(screenPosition)
            val left = screenPosition[0].toFloat()
            val top = screenPosition[1].toFloat()
            outRect.set(left, top, left + width, top + height)
        }
    }

    override fun onShareTransitionStarted() {
        // INVISIBLE rather than GONE keeps the layout space, so the view's position does not shift
        // during the transition.
        visibility = INVISIBLE
    }

    override fun onShareTransitionFinished() {
        visibility = VISIBLE
    }

    fun initialize(id: String, name: String?, thumb: String?) {
        drawableAvatar.init(id, name, thumb)
        invalidate()
    }

    val bitmap: Bitmap?
        get() = drawableAvatar.bitmap
}
