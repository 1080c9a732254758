/*
 * Renders an emoji bitmap as an inline text span, scaled to a square of sizeSp converted to pixels
 * and centered vertically on the surrounding text. getSize widens the line's font metrics so the
 * square fits around the text's center. draw then places the bitmap at that same center, measured
 * from the baseline.
 */
package com.fenteno.web.utils.custom

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

import com.fenteno.web.BaseApp
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.emoji.EmojiController
import com.fenteno.web.utils.emoji.emojiholder.models.Emoji

class EmojiSpan(emoji: Emoji, sizeSp: Int) : DynamicDrawableSpan() {

    private val sizePx: Int = BaseApp.component.context.sp(sizeSp)
    private val emojiBitmap: Bitmap = EmojiController.getEmojiBitmap(emoji)

    init {
        emoji.shortname
    }

    /**
     * This is declared after sizePx, and Kotlin initializes properties in declaration order, so
     * sizePx is already set here.
     */
    private val emojiDstRect: Rect = Rect(0, 0, sizePx, sizePx)

    override fun getDrawable(): Drawable {
        return BitmapDrawable(BaseApp.component.context.resources, emojiBitmap)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        if (fmi != null) {
            val fontMetrics = paint.fontMetrics
            val halfTextHeight = (fontMetrics.descent - fontMetrics.ascent) / 2
            val halfTextCenterY = fontMetrics.ascent + halfTextHeight
            // The text center is relative to the baseline. For example, ascent -40 and descent 10
            // give a center of -15, and sizePx 48 then gives top -39 and descent 9 (sizePx / 2 is
            // integer division).
            fmi.top = (halfTextCenterY - sizePx / 2).toInt()
            fmi.ascent = fmi.top
            fmi.descent = (halfTextCenterY + sizePx / 2).toInt()
            fmi.bottom = fmi.descent
        }
        return sizePx
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val fontMetrics = paint.fontMetrics
        val halfTextHeight = (fontMetrics.descent - fontMetrics.ascent) / 2
        // This is the same center as in getSize, but measured from baseline y. With y 100, the
        // center is 100 + 10 - 25 = 85 and the image starts at 61.
        val halfTextCenterY = y + fontMetrics.descent - halfTextHeight
        val imageY = halfTextCenterY - sizePx / 2
        canvas.save()
        canvas.translate(x, imageY.toFloat())
        canvas.drawBitmap(emojiBitmap, null, emojiDstRect, paint)
        canvas.restore()
    }
}
