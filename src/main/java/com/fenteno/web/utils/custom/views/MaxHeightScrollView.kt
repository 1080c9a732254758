/*
 * Nested scroll view whose measured height can be capped by maxHeight, where NO_MAX_HEIGHT means
 * no cap. Setting a different value triggers a new layout pass.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.core.widget.NestedScrollView

open class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    companion object {
        private const val NO_MAX_HEIGHT = -1
    }

    var maxHeight = NO_MAX_HEIGHT
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
                invalidate()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        // Without a limit, an unspecified height (e.g. inside another scroll container) is measured
        // as offered.
        if (maxHeight == NO_MAX_HEIGHT && MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) return super.onMeasure(widthMeasureSpec, spec)
        try {
            var height = MeasureSpec.getSize(spec)
            // When set, maxHeight caps the offered size, and an unspecified spec gets maxHeight.
            if (maxHeight != NO_MAX_HEIGHT && (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED || height > maxHeight)) {
                height = maxHeight
            }
            // Every mode that reaches this point ends up as AT_MOST. With maxHeight 400, an
            // EXACTLY 600 spec becomes AT_MOST 400, and layoutParams.height is set to 400 as well.
            spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
            layoutParams.height = height
        } catch (e: Exception) {
            Log.i("MaxHeightScrollView", e.message ?: "")
        } finally {
            // spec is reassigned before layoutParams is touched, so if that line throws, the
            // capped spec still reaches super.
            super.onMeasure(widthMeasureSpec, spec)
        }
    }
}
