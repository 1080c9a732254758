/*
 * Draws a fixed-height button with a rounded background and one line of centred text. It also
 * holds a hidden spinning ProgressBar child that takes the text's place while work is pending.
 * Text and colours come from XML attributes at construction and can be changed later through the
 * setters, which redraw as needed. showProgress switches the inProgress flag and the spinner
 * together and turns clicks off while the spinner shows. onDraw reads isEnabled to choose between
 * the two background colours.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils
import kotlin.math.ceil

class ChatBottomButton(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private val pbSize: Int = dip(context, 25)
    internal var cornerRadius: Float = dip(context, 13).toFloat()

    /**
     * Stays 0, an ARGB value with zero alpha, until an XML attribute or setEnabledColor supplies a
     * colour, since it is also the default passed to getColor in init.
     */
    private var enabledBackgroundColor: Int = 0
    private var disabledBackgroundColor = Color.LTGRAY

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint: TextPaint = Utils.paintHelper.textPaint.chatBottomButton

    private var textLayout: StaticLayout? = null
    private val pbProgress: ProgressBar = ProgressBar(context)
    private val defaultButtonHeight = dip(context, 50)

    private var inProgress = false

    init {
        // A FrameLayout skips onDraw by default, so without this neither the background nor the
        // text would be drawn.
        setWillNotDraw(false)

        // Any exception while reading attributes is swallowed, leaving whatever was set before it,
        // and recycle runs in every case.
        with(context.theme.obtainStyledAttributes(attributeSet, R.styleable.ChatBottomButton, 0, 0)) {
            try {
                val buttonText = getString(R.styleable.ChatBottomButton_buttonText) ?: ""
                val enColor = getColor(R.styleable.ChatBottomButton_buttonEnabledColor, enabledBackgroundColor)
                val disColor = getColor(R.styleable.ChatBottomButton_buttonDisabledColor, disabledBackgroundColor)

                setText(buttonText)
                setEnabledColor(enColor)
                setDisabledColor(disColor)
            } catch (ignored: Exception) {
            } finally {
                recycle()
            }
        }

        // The spinner is a fixed pbSize square centred in the button; it starts GONE and only
        // showProgress makes it visible.
        val layoutParams = FrameLayout.LayoutParams(pbSize, pbSize)
        layoutParams.gravity = Gravity.CENTER
        pbProgress.layoutParams = layoutParams
        pbProgress.isIndeterminate = true

        val intermediateDrawable = pbProgress.indeterminateDrawable
        intermediateDrawable.setTint(ContextCompat.getColor(context, R.color.progress_bar_dark_mode))

        pbProgress.visibility = View.GONE

        addView(pbProgress)
    }

    /**
     * While shown, clicks are off and onDraw skips the text, so only the spinner sits on the
     * background. Hiding sets the spinner to INVISIBLE, not back to GONE, and invalidate redraws
     * the text.
     */
    fun showProgress(shown: Boolean) {
        isClickable = !shown
        if (shown) {
            inProgress = true
            if (pbProgress.visibility != View.VISIBLE) {
                pbProgress.visibility = View.VISIBLE
            }
        } else {
            inProgress = false
            if (pbProgress.visibility != View.INVISIBLE) {
                pbProgress.visibility = View.INVISIBLE
            }
        }

        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is always exactly defaultButtonHeight, whatever the parent asks, while the width
        // follows the parent's spec.
        val heightSpec = MeasureSpec.makeMeasureSpec(defaultButtonHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onDraw(canvas: Canvas) {

        backgroundPaint.color = if (isEnabled) enabledBackgroundColor else disabledBackgroundColor

        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, backgroundPaint)

        if (!inProgress) {
            textLayout?.let {
                with(canvas) {
                    save()
                    // Centres the layout; for example, a 300 px wide button with 120 px wide text
                    // gives x = 150 - 60 = 90.
                    val x = (this@ChatBottomButton.width / 2f) - (it.width / 2f)
                    val y = (this@ChatBottomButton.height / 2f) - (it.height / 2f)
                    translate(x, y)
                    it.draw(canvas)
                    restore()
                }
            }
        }
    }

    fun setText(text: String) {
        // The layout is as wide as the measured text, rounded up, so the text stays on one line and
        // centring is exact.
        textLayout = StaticLayout(text, textPaint, ceil(textPaint.measureText(text)).toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)

        invalidate()
    }

    fun setText(@StringRes textId: Int) {
        setText(context.getString(textId))
    }

    /**
     * Redraws only when this colour is the one now showing; otherwise it is used on a later draw
     * once isEnabled changes.
     */
    fun setEnabledColor(color: Int) {
        enabledBackgroundColor = color
        if (isEnabled) {
            invalidate()
        }
    }

    fun setDisabledColor(color: Int) {
        disabledBackgroundColor = color
        if (!isEnabled) {
            invalidate()
        }
    }

    /**
     * Unlike the colour setters this does not invalidate, so the new radius appears on the next
     * redraw.
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }
}
