/*
 * Shows a label on the left and a single-line value on the right, splitting the row between them
 * by measured text width. Every setter that changes either text ends in calculateWeights, which
 * rewrites both children's weights and requests a layout. The value text and colour can also come
 * from XML, read in init after the base class has set up the label.
 */
package com.fenteno.web.utils.custom.views.parameterview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.data.enums.ParameterColor

class ParameterValueView(context: Context, attrs: AttributeSet? = null) : ParameterView(context, attrs) {
    private val tvValue: TextView
    private var type: Type = Type.TEXT

    init {
        tvValue = TextView(context).apply {
            id = R.id.tv_value
            textSize = 16f
            gravity = Gravity.END
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
        // Starts with weight 0; the setValue call below runs calculateWeights and gives it its
        // real share.
        addView(tvValue, LayoutParams(0, LayoutParams.WRAP_CONTENT))
        setBackgroundRipple(true)
        // Merges the children's drawable states into the row's, so a state on a child also shows
        // on the ripple background.
        setAddStatesFromChildren(true)
        context.theme.obtainStyledAttributes(attrs, R.styleable.ParameterValueView, 0, 0).apply {
            try {
                // A missing attribute gives an empty value, which calculateWeights gives zero
                // weight unless the label is empty too.
                setValue(getString(R.styleable.ParameterValueView_parameterValue) ?: "")
                tvValue.setTextColor(getColor(R.styleable.ParameterValueView_parameterValueColor, ContextCompat.getColor(context, R.color.on_background_normal)))
            } catch (e: Exception) {
            } finally {
                recycle()
            }
        }
    }

    private fun setInfo(parameter: String?, value: String?, color: ParameterColor) {
        // Calls the base overload so the label is forced back to one line; the String and resource
        // overloads below change only the text.
        super.setParameter(parameter, false)
        tvValue.text = value
        tvValue.setTextColor(ContextCompat.getColor(context, color.colorRes))
        calculateWeights()
    }

    fun setParameter(parameter: String) {
        tvParameter.text = parameter
        calculateWeights()
    }

    fun setParameter(resId: Int) {
        tvParameter.setText(resId)
        calculateWeights()
    }

    fun setValue(value: String) {
        tvValue.text = value
        calculateWeights()
    }

    fun setParameterValue(parameter: String?, value: String?, color: ParameterColor = ParameterColor.DEFAULT) {
        type = Type.TEXT
        setInfo(parameter, value, color)
    }

    fun getParameter(): CharSequence = tvParameter.text

    fun getValue(): CharSequence = tvValue.text

    // Shares the row width between parameter and value by their text widths, giving each at least 20% when both are set.
    private fun calculateWeights() {
        val parameter: String = tvParameter.text.toString()
        val value: String = tvValue.text.toString()
        val parameterWidth: Float = tvParameter.paint.measureText(parameter)
        val valueWidth: Float = tvValue.paint.measureText(value)

        val totalWidth: Float = (parameterWidth + valueWidth)
        // Example: label 60px and value 340px give 60/400 = 0.15 and 0.85, which the third branch
        // raises to 0.2 and 0.8. If both texts are empty, 0/0 gives NaN, but the first branch
        // replaces it with 0 and 1.
        var parameterWeight: Float = parameterWidth / totalWidth
        var valueWeight: Float = valueWidth / totalWidth

        // Empty texts are tested before the 20% floors, so an empty side gets weight 0, not 0.2.
        when {
            parameterWidth == 0f -> {
                parameterWeight = 0f
                valueWeight = 1f
            }
            valueWidth == 0f -> {
                parameterWeight = 1f
                valueWeight = 0f
            }
            parameterWeight < 0.2f -> {
                parameterWeight = 0.2f
                valueWeight = 0.8f
            }
            valueWeight < 0.2f -> {
                valueWeight = 0.2f
                parameterWeight = 0.8f
            }
        }

        (tvParameter.layoutParams as LayoutParams).weight = parameterWeight
        (tvValue.layoutParams as LayoutParams).weight = valueWeight
        requestLayout()
    }

    private enum class Type {
        TEXT, EMAIL, PHONE
    }
}
