/*
 * A loading placeholder that draws shape_placeholder as its background and sweeps a gradient_shine
 * drawable across it. Each onDraw paints the shine one view-width wide, with its right edge at
 * shinePosition, advances the position by 20dp and posts the next invalidate. When the position
 * reaches twice the width it resets to 0, and the next frame waits 2 s, so each sweep is followed
 * by a pause. The first sweep can start part way through, set by the shineStart attribute.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip

class TextShinePlaceholder(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val placeholderDrawable: Drawable?
    private val shineDrawable: Drawable?
    private val shineBounds: Rect
    /**
     * Pixels the shine moves per frame (20dp).
     */
    private val shineVelocity: Int

    /**
     * X coordinate of the shine's right edge, starting at shineStart or 0.
     */
    private var shinePosition = 0

    init {
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.shape_placeholder)
        shineDrawable = ContextCompat.getDrawable(context, R.drawable.gradient_shine)
        shineBounds = Rect()
        shineVelocity = dip(context, 20)
        background = placeholderDrawable
        // Reads shineStart; the finally block recycles the typed array even if reading fails.
        val styledWidth = context.theme.obtainStyledAttributes(attrs, R.styleable.TextShinePlaceholder, 0, 0)
        try {
            shinePosition = styledWidth.getDimension(R.styleable.TextShinePlaceholder_shineStart, 0f).toInt()
        } catch (e: Exception) {
            //nothing
        } finally {
            styledWidth.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With a width of 300 and a position of 100, the shine spans -200..100, so only its right
        // third is visible.
        shineBounds.set(shinePosition - width, 0, shinePosition, height)
        shineDrawable?.apply {
            bounds = shineBounds
            draw(canvas)
        }

        var nextFrameDelay = 0L
        // With a width of 300, the shine's left edge reaches the right side at position 600. That
        // point is where the loop resets and pauses.
        if (shinePosition >= width * 2) {
            shinePosition = 0
            nextFrameDelay = 2000
        } else {
            shinePosition += shineVelocity
        }

        // Each draw schedules the next one, so the animation continues for as long as the view
        // keeps being drawn. A delay of 0 means the next frame is posted right away.
        postDelayed({
            invalidate()
        }, nextFrameDelay)
    }


}
