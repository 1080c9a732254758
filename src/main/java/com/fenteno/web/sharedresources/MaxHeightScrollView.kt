package com.fenteno.web.sharedresources

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.core.widget.NestedScrollView

open class MaxHeightScrollView
    (context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    // -1 means no limit.
    private val noMaxHeight = -1
    internal var maxHeight = noMaxHeight
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var heightMeasureSpec = heightMeasureSpec
        // Without a limit, an unspecified height (e.g. inside another scroll container) is measured
        // as offered.
        if (maxHeight == noMaxHeight && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        try {
            var height = MeasureSpec.getSize(heightMeasureSpec)
            // A set limit caps the parent size. Parents of 800 and 200 with a limit of 300 give
            // AT_MOST 300 and AT_MOST 200; an unspecified parent gives AT_MOST 300.
            if (maxHeight != noMaxHeight && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height > maxHeight)) {
                height = maxHeight
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
            // If layoutParams is null, this throws. The spec built on the line above is still
            // used.
            layoutParams.height = height
        } catch (e: Exception) {
            Log.i("MaxHeightScrollView", e.message ?: "")
        } finally {
            // super.onMeasure must run so a measured size gets set.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    @JvmName("changeMaxHeight")
    fun setMaxHeight(maxHeight: Int) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight
            requestLayout()
            invalidate()
        }
    }
}
