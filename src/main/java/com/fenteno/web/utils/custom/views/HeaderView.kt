/*
 * Draws a section header: a filled background, optional divider lines at the top, the bottom or
 * both, and uppercased text inset by fixed padding. Setting text builds a StaticLayout no wider
 * than the screen minus both side paddings and then requests layout, because the view's height
 * comes from that layout's height. Text and dividers come from XML attributes in init and can be
 * changed later.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.View
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils
import java.util.Locale
import kotlin.math.ceil

open class HeaderView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val topLeftRightPadding = dip(context, 16)
    private val bottomPadding = dip(context, 10)
    private val dividerWidth: Float = dip(context, 1).toFloat()

    private val backgroundPaint = Utils.paintHelper.fillPaint.headerBackground
    private val dividerPaint = Utils.paintHelper.fillPaint.dividerBackground
    private val textPaint = Utils.paintHelper.textPaint.listSubtitle

    private var staticLayout: StaticLayout? = null
    private var dividers: Dividers = Dividers.BOTH

    /**
     * Returns the uppercased text held by the layout, not the string last set. It is null only
     * before any layout exists; after null is set it returns an empty string.
     */
    var text: String?
        get() {
            return staticLayout?.text?.toString()
        }
        set(value) {
            val workingText = value ?: ""
            // Uppercasing uses the device's default locale, so the result can differ between
            // locales.
            val uppercaseText = workingText.uppercase(Locale.getDefault())

            // Text wider than the computed width wraps onto more lines, which raises the measured
            // height.
            staticLayout = StaticLayout(
                uppercaseText, textPaint,
                calculateWidthForText(
                    textPaint.measureText(
                        uppercaseText
                    )
                ), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
            requestLayout()
        }

    init {
        with(context.theme.obtainStyledAttributes(attributeSet, R.styleable.HeaderView, 0, 0)) {
            try {
                val headerText = getString(R.styleable.HeaderView_headerText) ?: ""
                // The attribute is an index into Dividers that defaults to BOTH. An out-of-range
                // value throws in values()[...] and the catch swallows it after the text is
                // already set, so BOTH stays.
                val dividers = getInt(R.styleable.HeaderView_dividers, this@HeaderView.dividers.ordinal)

                text = headerText
                setDividers(Dividers.values()[dividers])
            } catch (ignored: Exception) {
            } finally {
                recycle()
            }
        }
    }

    /**
     * Height is exact: layout height plus top and bottom padding. For example, a 20 px one-line
     * layout with paddings of 16 and 10 px gives 46 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = MeasureSpec.makeMeasureSpec(
            (staticLayout?.height ?: 0) + topLeftRightPadding + bottomPadding,
            MeasureSpec.EXACTLY
        )

        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onDraw(canvas: Canvas) {

        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

        // NONE falls into the empty else branch, so only the background and text are drawn.
        when (dividers) {
            Dividers.TOP -> {
                drawTopBorder(
                    canvas
                )
            }
            Dividers.BOTTOM -> {
                drawBottomBorder(
                    canvas
                )
            }
            Dividers.BOTH -> {
                drawTopBorder(
                    canvas
                )
                drawBottomBorder(
                    canvas
                )
            }
            else -> {
            }
        }

        with(canvas) {
            save()
            // The text is offset by the same padding on the left and top; onMeasure leaves the
            // bottom padding below it.
            translate(topLeftRightPadding.toFloat(), topLeftRightPadding.toFloat())
            staticLayout?.draw(canvas)
            restore()
        }
    }

    private fun drawTopBorder(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), dividerWidth, dividerPaint)
    }

    private fun drawBottomBorder(canvas: Canvas) {
        // The bottom divider is drawn inside the view, covering its last dividerWidth pixels.
        canvas.drawRect(0f, height - dividerWidth, width.toFloat(), height.toFloat(), dividerPaint)
    }

    private fun getMaxTextWidth(): Int {
        // Uses the full display width minus the left and right padding, not this view's own width.
        return context.resources.displayMetrics.widthPixels - topLeftRightPadding * 2
    }

    /**
     * Caps the width at maxTextWidth and otherwise rounds up. For example, 120.3 px gives 121,
     * while 2000 px on a 1080 px display with 16 px padding gives 1048.
     */
    private fun calculateWidthForText(measuredTextWidth: Float): Int {
        val maxTextWidth = getMaxTextWidth()

        return if (measuredTextWidth > maxTextWidth) maxTextWidth else ceil(measuredTextWidth).toInt()

    }

    fun setDividers(dividers: Dividers) {
        this.dividers = dividers
    }

    enum class Dividers {
        NONE,
        TOP,
        BOTTOM,
        BOTH
    }
}
