package com.fenteno.web.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MaxHeightFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var maxHeight = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
                invalidate()
            }
        }

    /**
     * A positive maxHeight caps the height at AT_MOST min(offered, maxHeight). For example, 800
     * offered with a max of 500 gives AT_MOST 500; an UNSPECIFIED spec gives AT_MOST maxHeight.
     * Zero or less leaves the spec untouched.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, when {
            maxHeight > 0 -> {
                val size = MeasureSpec.getSize(heightMeasureSpec)
                val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight
                else Math.min(size, maxHeight)
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
            }
            else -> heightMeasureSpec
        })
    }
}
