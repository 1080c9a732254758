package com.fenteno.web.sharedresources

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.min

class MaxHeightFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 0 means no limit.
     */
    private var maxHeight = 0
    protected override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // With a limit, height becomes AT_MOST the smaller of the parent size and maxHeight,
        // or AT_MOST maxHeight when the parent leaves the height unspecified.
        // EXACTLY 500 with a limit of 300 gives AT_MOST 300.
        super.onMeasure(
            widthMeasureSpec,
            if (maxHeight > 0) MeasureSpec.makeMeasureSpec(
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight
                else min(
                    MeasureSpec.getSize(
                        heightMeasureSpec
                    ), maxHeight
                ), MeasureSpec.AT_MOST
            ) else heightMeasureSpec
        )
    }

    /**
     * Layout is redone only when the value changes.
     */
    fun setMaxHeight(maxHeight: Int) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight
            requestLayout()
            invalidate()
        }
    }
}
