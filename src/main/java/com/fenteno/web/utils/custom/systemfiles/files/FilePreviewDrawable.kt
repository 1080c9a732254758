/*
 * A square drawable of sizePx that paints a rounded tile in a resource colour, with a short bold
 * label centred on it. It serves as a file icon or as an image placeholder. init sets the label
 * and colour and must run first; until then draw paints nothing. Bounds cover the full square from
 * construction, and the given callback receives invalidation requests.
 */
package com.fenteno.web.utils.custom.systemfiles.files

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import kotlin.math.ceil

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.math.MathUtils

import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp

class FilePreviewDrawable(
    private val context: Context,
    private val sizePx: Int,
    callback: Drawable.Callback
): Drawable() {

    private val textHorizontalPadding: Int
    private val textPaint: TextPaint
    private var textLayout: StaticLayout? = null
    /**
     * Null until init; it carries only a fill colour.
     */
    private var backgroundPaint: TextPaint? = null

    init {
        bounds = Rect(0, 0, sizePx, sizePx)
        setCallback(callback)
        textHorizontalPadding = dip(context, 5)
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
            textSize = sp(context, 13).toFloat()
            color = ContextCompat.getColor(context, R.color.surface_chat_selector_items_counter)
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.save()

        backgroundPaint?.let {
            canvas.drawRoundRect(RectF(bounds), 10f, 10f, it)
        }

        textLayout?.let {
            // Centres the label and keeps each offset between 1 dp and half the tile. A 60 px
            // label on a 144 px tile starts at (144 - 60) / 2 = 42.
            val textLeft = MathUtils.clamp((sizePx - it.width) / 2, dip(context, 1), sizePx / 2)
            val textTop = MathUtils.clamp((sizePx - it.height) / 2, dip(context, 1), sizePx / 2)
            canvas.translate(
                textLeft.toFloat(),
                textTop.toFloat()
            )
            it.draw(canvas)
        }
        canvas.restore()

    }

    /**
     * Only the label follows alpha; the tile colour does not change.
     */
    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    /**
     * Colour filters have no effect.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicHeight() = sizePx

    override fun getIntrinsicWidth() = sizePx

    fun init(text: CharSequence?, colorResId: Int) {
        // The width limit leaves 5 dp on each side. At 144 px and density 3 the label gets 144 -
        // 30 = 114 px before it is ellipsized.
        textLayout = createStaticLayout(text, textPaint, sizePx - textHorizontalPadding * 2)
        // Each call replaces both the paint and the layout, so rebinding a reused drawable changes
        // label and colour together.
        backgroundPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, colorResId)
        }
    }

    private fun createStaticLayout(text: CharSequence?, paint: TextPaint, ellipsizedWidth: Int): StaticLayout? =
        if (text.isNullOrEmpty()) {
            null
        } else {
            // One line, at most ellipsizedWidth wide, so a longer label ends with an ellipsis and
            // stays centred on the tile.
            StaticLayout.Builder
                .obtain(text, 0, text.length, paint, minOf(ceil(paint.measureText(text.toString())).toInt(), ellipsizedWidth))
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(false)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setEllipsizedWidth(ellipsizedWidth)
                .setMaxLines(1)
                .build()
        }

}
