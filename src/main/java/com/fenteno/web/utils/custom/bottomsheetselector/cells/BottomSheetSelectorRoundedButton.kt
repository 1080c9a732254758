/*
 * Draws one trimmed text inside a filled rounded rectangle, inset from the left by a horizontal
 * margin. The rectangle is only as wide as the text plus padding. `bind()` builds a StaticLayout
 * whose width is the text width capped by the display width minus margins and padding, so long
 * text wraps. It then asks for a new layout pass, because `onMeasure` takes the height from that
 * layout. Before the first `bind`, the height spec goes to the superclass unchanged, and drawing
 * paints a rectangle sized by padding alone.
 */
package com.fenteno.web.utils.custom.bottomsheetselector.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.getActualWidth
import kotlin.math.ceil
import kotlin.math.min

class BottomSheetSelectorRoundedButton(context: Context) : View(context) {

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.on_background_dark)
        textSize = sp(context, 16).toFloat()
    }

    private val textPadding = dip(this.context, 12)
    private val horizontalMargin = dip(this.context, 16)

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.received_line_user_hints_cell_background)
        style = Paint.Style.FILL
    }

    private val backgroundRoundRadius = dip(this.context, 11)

    private var textLayout: StaticLayout? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width always takes the spec's size as exact. Height becomes the text height plus padding
        // on both sides once a layout exists.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
            textLayout?.let { MeasureSpec.makeMeasureSpec(it.height + textPadding * 2, MeasureSpec.EXACTLY) } ?: heightMeasureSpec)
    }

    private fun getMaxContentWidth(): Int {
        // Example: 1080 − 32 − 32 − 24 − 24 = 968 px is the widest a text line may be.
        return context.resources.displayMetrics.widthPixels - horizontalMargin * 2 - textPadding * 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawText(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.save()
        val left = horizontalMargin.toFloat()
        // The rectangle hugs the text, not the view width. Example: a 200 px line with 24 px
        // padding and a 32 px margin gives right = 32 + 200 + 48 = 280.
        val right = (horizontalMargin + (textLayout?.getActualWidth() ?: 0) + textPadding * 2).toFloat()
        val bottom = ((textLayout?.height ?: 0) + textPadding * 2).toFloat()

        canvas.drawRoundRect(left,
            0f,
            right,
            bottom,
            backgroundRoundRadius.toFloat(),
            backgroundRoundRadius.toFloat(),
            backgroundPaint)
        canvas.restore()
    }

    private fun drawText(canvas: Canvas) {
        canvas.save()
        canvas.translate((horizontalMargin + textPadding).toFloat(),
            textPadding.toFloat())
        textLayout?.draw(canvas)
        canvas.restore()
    }

    fun bind(text: CharSequence) {
        val t = text.trim()
        // Short text keeps its own width and stays on one line, while text wider than
        // `getMaxContentWidth()` wraps at that width.
        textLayout = StaticLayout(t, textPaint,
            min(ceil(textPaint.measureText(t, 0, t.length)).toInt(), getMaxContentWidth()),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false)
        // The height depends on the new layout, so both a new measure and a redraw are requested.
        requestLayout()
        invalidate()
    }

}
