/*
 * Adds an ImageView after the base label, so the icon sits at the row's end while the label, with
 * weight 1, takes the rest of the width. The row starts with a transparent background, and
 * subclasses can resize the icon or swap the background.
 */
package com.fenteno.web.utils.custom.views.parameterview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.fenteno.web.utilities.dip

open class ParameterIconView(context: Context, attrs: AttributeSet? = null) : ParameterView(context, attrs) {
    protected val ivIcon: ImageView
    /**
     * An 18dp square, converted to pixels once at construction and used for both width and height
     * of the icon.
     */
    protected val iconSize = context.dip(18)

    init {
        ivIcon = ImageView(context)
        with(ivIcon) {
            layoutParams = LayoutParams(iconSize, iconSize).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        }
        tvParameter.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        addView(ivIcon)
        setBackgroundRipple(false)
    }

    fun setParameterWithIcon(parameter: String?, iconRes: Int) {
        setIcon(iconRes)
        setParameter(parameter)
    }

    fun setIcon(iconRes: Int) {
        ivIcon.setImageDrawable(VectorDrawableCompat.create(resources, iconRes, null))
    }
}
