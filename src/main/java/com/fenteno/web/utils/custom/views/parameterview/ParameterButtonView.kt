/*
 * Turns the icon row into a tappable row: the icon slot drops its fixed square size for the
 * drawable's own size, gains a ripple and shows a right arrow.
 */
package com.fenteno.web.utils.custom.views.parameterview

import android.content.Context
import android.util.AttributeSet
import com.fenteno.web.R

class ParameterButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ParameterIconView(context, attrs) {

    init {
        with(ivIcon) {
            val params = layoutParams
            params.height = LayoutParams.WRAP_CONTENT
            params.width = LayoutParams.WRAP_CONTENT
        }
        setBackgroundRipple(true)
        setIcon(R.drawable.ic_vector_arrow_right_big)
    }
}
