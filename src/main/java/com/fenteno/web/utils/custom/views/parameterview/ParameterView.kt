/*
 * Builds a padded horizontal row with one single-line label and draws optional 1dp dividers in
 * onDraw at the top edge, the bottom edge or both. The label text and divider choice come from XML
 * attributes in init, or later from setParameter and setDividers. Subclasses add their own
 * children after the label and pick a background through setBackgroundRipple.
 */
package com.fenteno.web.utils.custom.views.parameterview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground

open class ParameterView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val verticalPadding = context.dip(13)
    private val horizontalPadding = context.dip(16)
    protected val tvParameter: TextView
    private val dividersPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.common_divider)
        strokeWidth = context.dip(1).toFloat()
    }
    private var dividers: Dividers = Dividers.NONE

    init {
        orientation = HORIZONTAL
        // A layout skips onDraw by default; the dividers are drawn there.
        setWillNotDraw(false)
        // Used when the row is built in code: addView keeps a child's existing params, so the row
        // then spans its parent's width.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        tvParameter = TextView(context).apply {
            id = R.id.tv_parameter
            // A colour state list, so the label's colour follows the enabled flag that setEnabled
            // passes down to it.
            setTextColor(ContextCompat.getColorStateList(context, R.color.selector_popup_menu_item))
            textSize = 16f
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
        addView(tvParameter, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        context.theme.obtainStyledAttributes(attrs, R.styleable.ParameterView, 0, 0).apply {
            try {
                setParameter(getString(R.styleable.ParameterView_parameterName) ?: "")
                // The integer is matched to an enum ordinal: 0 NONE, 1 TOP, 2 BOTTOM, 3 BOTH. Any
                // other value, or a missing attribute, gives NONE.
                dividers = Dividers.getInstanceByValue(getInt(R.styleable.ParameterView_dividers, 0))
            } catch (e: Exception) {
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (dividers) {
            Dividers.TOP -> drawTopDivider(canvas)
            Dividers.BOTTOM -> drawBottomDivider(canvas)
            Dividers.BOTH -> {
                drawTopDivider(canvas)
                drawBottomDivider(canvas)
            }
            else -> {
            }
        }
    }

    private fun drawTopDivider(canvas: Canvas) {
        // Both dividers start at the left padding and run to the right edge, so they are indented
        // under the content; the top one is at y 0 and the bottom one at y equal to height.
        canvas.drawLine(horizontalPadding.toFloat(), 0f, width.toFloat(), 0f, dividersPaint)
    }

    private fun drawBottomDivider(canvas: Canvas) {
        canvas.drawLine(horizontalPadding.toFloat(), height.toFloat(), width.toFloat(), height.toFloat(), dividersPaint)
    }

    fun setParameter(parameter: String?, multiline: Boolean = false) {
        tvParameter.text = parameter
        setMultiline(multiline)
    }

    private fun setMultiline(multiline: Boolean) {
        if (multiline) tvParameter.maxLines = Integer.MAX_VALUE else tvParameter.maxLines = 1
    }

    override fun setEnabled(enabled: Boolean) {
        // View.setEnabled does not reach children, so the label is set by hand.
        tvParameter.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun setDividers(dividers: Dividers) {
        this.dividers = dividers
        // Dividers are only read in onDraw, so a redraw is enough; the row's size does not change.
        invalidate()
    }

    protected fun setBackgroundRipple(ripple: Boolean) {
        if (ripple) {
            setSelectableItemBackground()
        } else {
            // Without ripple the row has a transparent background and draws no press feedback.
            background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    enum class Dividers {
        NONE, TOP, BOTTOM, BOTH;

        companion object {
            fun getInstanceByValue(value: Int): Dividers {
                return values().firstOrNull { it.ordinal == value } ?: NONE
            }
        }
    }
}
