/*
 * Frame holding a centred indeterminate ProgressBar. It starts hidden and is switched between
 * VISIBLE and GONE by show, hide or setVisible. Being clickable and focusable, it takes touches
 * and focus away from the views beneath while visible. Its background and wheel tint come from one
 * of two colour sets, chosen by the progressMode attribute or later by setLightMode and
 * setDarkMode.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip

class ProgressView : FrameLayout {

    /**
     * Used for layout inflation: a 60 dp wheel with no inner padding.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 60, 0)

    constructor(context: Context,
                attributeSet: AttributeSet?,
                progressWheelSizeDp: Int,
                padding: Int) : super(context, attributeSet) {
        progressWheelSize = context.dip(progressWheelSizeDp)
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
        progressWheel = ProgressBar(context).apply {
            val params = LayoutParams(progressWheelSize, progressWheelSize)
            params.gravity = Gravity.CENTER
            layoutParams = params
            setPadding(dip(padding), dip(padding), dip(padding), dip(padding))
            isIndeterminate = true
        }
        addView(progressWheel)

        // A progressMode of 0, or none set, gives light mode; any other value gives dark. The
        // TypedArray is recycled even if reading fails.
        val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.ProgressView, 0, 0)
        try {
            if (a.getInt(R.styleable.ProgressView_progressMode, 0) == 0) {
                setLightMode()
            } else {
                setDarkMode()
            }
        } finally {
            a.recycle()
        }
        setVisible(false)
    }

    private val progressWheel: ProgressBar

    /**
     * Its initializer of 0 runs before the constructor body, so the size set there is kept.
     */
    private var progressWheelSize = 0

    fun setDarkMode() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.progress_bar_dark_mode_background))
        progressWheel.indeterminateTintList = ContextCompat.getColorStateList(context, R.color.progress_bar_dark_mode)
    }

    fun setLightMode() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.progress_bar_light_mode_background))
        progressWheel.indeterminateTintList = ContextCompat.getColorStateList(context, R.color.progress_bar_light_mode)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun setVisible(visible: Boolean) {
        if (visible) show() else hide()
    }
}
