/*
 * Scroll container that changes only how far it scrolls to bring a child rectangle into view. It
 * keeps a band at the bottom of the viewport whose height comes from a public property, and it
 * reads that property on every delta computation.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView

import kotlin.math.min

class AdditionalBottomOffsetNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Height in pixels of the bottom band. It defaults to 0, which makes the band empty.
     */
    var additionalBottomOffset: Int = 0

    // Like the base implementation, but the lowest additionalBottomOffset pixels count as off-screen
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        if (childCount == 0) return 0
        var delta = 0
        val height = height
        val screenBottom = scrollY + height

        val child = getChildAt(0)
        val layoutParams = child.layoutParams as FrameLayout.LayoutParams

        // The effective visible bottom. For example, scrollY 100, height 800 and offset 200 give
        // fadingEdge 700.
        val fadingEdge = screenBottom - additionalBottomOffset
        if (rect.bottom > fadingEdge && rect.top > scrollY) {
            // A rect taller than the viewport is aligned by its top rather than by its bottom.
            delta += if (rect.height() > height) {
                rect.top - scrollY
            } else {
                rect.bottom - fadingEdge
            }

            val bottom = child.bottom + layoutParams.bottomMargin
            val distanceToBottom = bottom - screenBottom
            // Clamp so the scroll never goes past the child's bottom edge plus its margin.
            delta = min(delta, distanceToBottom)
        } else if (rect.top < scrollY && rect.bottom < fadingEdge) {
            delta -= if (rect.height() > height) {
                fadingEdge - rect.bottom
            } else {
                scrollY - rect.top
            }
            // Clamp so the scroll never goes above position 0.
            delta = Math.max(delta, -scrollY)
        }

        return delta
    }
}
