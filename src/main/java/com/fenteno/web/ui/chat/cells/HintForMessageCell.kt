/*
 * Draws one chat hint as a rounded card on a plain View with no child views: a name at the top
 * left, an accuracy badge at the top right, and an answer below the name. bind stores the model,
 * builds three StaticLayouts and requests layout. onMeasure fits the card to the parent's width,
 * wraps the name and answer again when that width changes, and fixes the view height from the
 * layouts. onDraw paints only from those cached layouts and bounds. The name's wrap width is
 * reduced by the badge width, so the badge width must be known before the name is laid out.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.ui.chat.models.HintForMessageModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import kotlin.math.ceil

class HintForMessageCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The answer is cut to this many lines, with an ellipsis at the end of the last line, which
     * caps how tall the answer can make the cell.
     */
    private val answerMaxLines = 10
    private val cellHorizontalPadding = context.dip(16)
    private val cellVerticalPadding = context.dip(6)
    /**
     * Card rectangle in view coordinates. Its left and top come from the cell padding, and its
     * bottom is set in onMeasure from the computed height.
     */
    private val hintBodyBounds = RectF().apply {
        left = cellHorizontalPadding.toFloat()
        top = cellVerticalPadding.toFloat()
        // The right edge starts at the display width; onMeasure moves it to the view's own width,
        // and the name and answer wrap widths are derived from it.
        right = context.resources.displayMetrics.widthPixels.toFloat() - cellHorizontalPadding
    }
    private val hintBodyRadius = context.dip(11).toFloat()
    private val bodyTopPadding = context.dip(8)
    private val bodyBottomPadding = context.dip(12)
    private val bodyStartPadding = context.dip(12)
    private val bodyEndPadding = context.dip(8)
    private val accuracyStartMargin = context.dip(8)
    private val hintNameBottomMargin = context.dip(4)
    private val answerInnerPadding = context.dip(4)
    /**
     * The badge has a fixed height, and onDraw centres the accuracy text vertically inside it.
     */
    private val accuracyHeight = context.dip(20)
    private val accuracyHorizontalPadding = context.dip(8)
    private val accuracyBackgroundRadius = context.dip(10)

    private val hintBodyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.dialog_hints_for_message_hint_background)
        style = Paint.Style.FILL
    }

    private val hintNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(16).toFloat()
        color = ContextCompat.getColor(context, R.color.dialog_hints_for_message_hint_name)
    }
    private val hintAnswerPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(16).toFloat()
        color = ContextCompat.getColor(context, R.color.dialog_hints_for_message_hint_answer)
    }
    private val accuracyBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.dialog_hints_for_message_accuracy_background)
    }
    private val commonAccuracyTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(13).toFloat()
        color = ContextCompat.getColor(context, R.color.dialog_hints_for_message_accuracy_text_common)
    }
    private val highlightAccuracyTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(13).toFloat()
        color = ContextCompat.getColor(context, R.color.dialog_hints_for_message_accuracy_text_highlight)
    }

    /**
     * These layouts stay null until bind runs. Measuring and drawing treat a null layout as zero
     * width and zero height.
     */
    private var hintName: StaticLayout? = null
    private var hintAnswer: StaticLayout? = null
    private var hintAccuracy: StaticLayout? = null
    private var hint: HintForMessageModel? = null

    init {
        // Clears the will-not-draw flag so that the framework calls onDraw for this view.
        setWillNotDraw(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The body spans the width the parent gives. When that width changes, the name and answer
        // are laid out again for it before the height is taken.
        val bodyRight = MeasureSpec.getSize(widthMeasureSpec).toFloat() - cellHorizontalPadding
        if (bodyRight != hintBodyBounds.right) {
            hintBodyBounds.right = bodyRight
            hint?.let {
                // The badge width is rebuilt from the existing accuracy layout in the same way as
                // in bind. With no accuracy layout it is only the two paddings.
                createHintName(it.name, getHintNameMaxWidth((hintAccuracy?.width ?: 0) + accuracyHorizontalPadding * 2))
                createHintAnswer(it.answer, getHintAnswerMaxWidth())
            }
        }
        // The parent's height spec is ignored. For example, the fixed parts add up to 6+8+4+12+6 =
        // 36dp, plus the name and answer heights.
        val viewHeight = getViewHeight()
        hintBodyBounds.bottom = viewHeight - cellVerticalPadding.toFloat()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY))
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(
            hintBodyBounds,
            hintBodyRadius,
            hintBodyRadius,
            hintBodyPaint
        )

        canvas.save()
        // Badge width is the text width plus 8dp on each side. It is 0 when there is no accuracy
        // layout.
        val accuracyWidth = hintAccuracy?.let { it.width + accuracyHorizontalPadding * 2 } ?: 0
        // Right-aligns the badge so its right edge sits bodyEndPadding inside the card's right
        // edge. The card's right edge is cellHorizontalPadding from the view's right side.
        canvas.translate(
            (width - cellHorizontalPadding - bodyEndPadding - accuracyWidth).toFloat(),
            cellVerticalPadding.toFloat() + bodyTopPadding
        )
        canvas.drawRoundRect(
            0f,
            0f,
            accuracyWidth.toFloat(),
            accuracyHeight.toFloat(),
            accuracyBackgroundRadius.toFloat(),
            accuracyBackgroundRadius.toFloat(),
            accuracyBackgroundPaint
        )
        // Centres the text in the badge. For example, 40px of text in a 72px badge is shifted 16px
        // to the right.
        canvas.translate(
            (accuracyWidth - (hintAccuracy?.width ?: 0)) / 2f,
            (accuracyHeight - (hintAccuracy?.height ?: 0)) / 2f
        )
        hintAccuracy?.draw(canvas)
        canvas.restore()

        canvas.save()
        canvas.translate(
            cellHorizontalPadding.toFloat() + bodyStartPadding,
            cellVerticalPadding.toFloat() + bodyTopPadding
        )
        hintName?.draw(canvas)
        canvas.restore()

        canvas.save()
        // The answer starts below the name plus hintNameBottomMargin, the same order that
        // getViewHeight adds up.
        canvas.translate(
            cellHorizontalPadding.toFloat() + bodyStartPadding,
            cellVerticalPadding.toFloat() + bodyTopPadding + (hintName?.height ?: 0) + hintNameBottomMargin
        )
        hintAnswer?.draw(canvas)
        canvas.restore()
    }

    fun bind(hint: HintForMessageModel) {
        this.hint = hint
        // The badge width is measured straight from the text here because the name has to be
        // wrapped before the accuracy layout is created. The result equals the width that layout
        // gets later.
        val accuracyWidth = getAccuracyTextWidth(hint.accuracy, hint.isMostAccurate) + accuracyHorizontalPadding * 2
        createHintName(hint.name, getHintNameMaxWidth(accuracyWidth))
        createHintAnswer(hint.answer, getHintAnswerMaxWidth())
        createHintAccuracy(hint.accuracy, hint.isMostAccurate)
        // The wrap widths above come from the current card width, which is still based on the
        // display width until the first onMeasure. requestLayout makes onMeasure recompute the
        // height.
        requestLayout()
    }

    private fun createHintName(text: CharSequence, maxWidth: Int) {
        // The layout is rebuilt only when the text or the width differs from the current one.
        if (text == hintName?.text && maxWidth == hintName?.width) return
        hintName = StaticLayout(
            text,
            hintNamePaint,
            maxWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
    }

    private fun createHintAnswer(text: CharSequence, maxWidth: Int) {
        if (text == hintAnswer?.text && maxWidth == hintAnswer?.width) return
        // Extra line spacing is 0 with a multiplier of 1, and font padding is left out.
        hintAnswer = StaticLayout.Builder
            .obtain(text, 0, text.length, hintAnswerPaint, maxWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .setMaxLines(answerMaxLines)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
    }

    private fun createHintAccuracy(accuracy: String, highlighted: Boolean) {
        // The text and the paint are compared, so a change in highlighting rebuilds the layout.
        val textPaint = if (highlighted) {
            highlightAccuracyTextPaint
        } else {
            commonAccuracyTextPaint
        }
        // The paint is compared by reference, so only a switch between the two badge paints counts
        // as a change.
        if (accuracy == hintAccuracy?.text && textPaint === hintAccuracy?.paint) return
        hintAccuracy = StaticLayout(
            accuracy,
            textPaint,
            getAccuracyTextWidth(accuracy, highlighted),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
    }

    private fun getAccuracyTextWidth(accuracy: String, highlighted: Boolean): Int {
        val textPaint = if (highlighted) {
            highlightAccuracyTextPaint
        } else {
            commonAccuracyTextPaint
        }
        // Rounds up so the text fits in its layout without wrapping. For example, 37.2px becomes
        // 38.
        return ceil(textPaint.measureText(accuracy)).toInt()
    }

    private fun getHintNameMaxWidth(accuracyWidth: Int): Int {
        // Example: a 328dp card with a 56dp badge leaves 328−12−8−56−8 = 244dp for the name.
        return hintBodyBounds.width().toInt() - bodyStartPadding - bodyEndPadding - accuracyWidth - accuracyStartMargin
    }

    private fun getHintAnswerMaxWidth(): Int {
        // The badge width is not taken off here. Only the side paddings and answerInnerPadding are
        // subtracted.
        return hintBodyBounds.width().toInt() - bodyStartPadding - bodyEndPadding - answerInnerPadding
    }

    private fun getViewHeight(): Int {
        // Adds up the same vertical steps that onDraw offsets by. Missing layouts count as zero.
        return cellVerticalPadding +
                bodyTopPadding +
                (hintName?.height ?: 0) +
                hintNameBottomMargin +
                (hintAnswer?.height ?: 0) +
                bodyBottomPadding +
                cellVerticalPadding
    }
}
