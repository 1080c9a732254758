/*
 * Draws an emoji bitmap as a square of sizeSp scaled pixels in place of the text the span covers,
 * centred on the text's vertical midline. getSize returns that square as the span width and, when
 * font metrics are requested, stretches them so the line fits the whole square. draw moves the
 * canvas to the same midline and scales the bitmap into the square.
 */
package com.fenteno.web.inputview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import com.fenteno.web.inputview.emoji.EmojiController
import com.fenteno.web.inputview.emoji.emojiholder.models.Emoji
import com.fenteno.web.utilities.sp

class EmojiSpan(emoji: Emoji, sizeSp: Int, private val context: Context) : DynamicDrawableSpan() {

	private val sizePx: Int = sp(context, sizeSp)
	private val emojiShortName = emoji.shortname
	private val emojiBitmap = EmojiController.getEmojiBitmap(emoji)
	private val emojiDstRect = Rect(0, 0, sizePx, sizePx)

	override fun getDrawable(): Drawable {
		return BitmapDrawable(context.resources, emojiBitmap)
	}

	override fun getSize(
		paint: Paint,
		text: CharSequence,
		start: Int,
		end: Int,
		fm: Paint.FontMetricsInt?
	): Int {
		if (fm != null) {
			// Example: ascent -40 and descent 10 give a midline of -15, so a 36 px emoji runs from
			// -33 to 3.
			val offset = (paint.fontMetrics.descent + paint.fontMetrics.ascent) / 2
			fm.ascent = (offset - sizePx / 2).toInt()
			fm.bottom = (offset + sizePx / 2).toInt()
			fm.descent = fm.bottom
			fm.top = fm.ascent
		}
		return sizePx
	}

	override fun draw(
		canvas: Canvas,
		text: CharSequence,
		start: Int,
		end: Int,
		x: Float,
		top: Int,
		y: Int,
		bottom: Int,
		paint: Paint
	) {
		// Same midline as getSize: with y=100 and the metrics above, the top is 100+10-25-18=67.
		val transY = y + paint.fontMetrics.descent -
			(paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - sizePx / 2
		canvas.save()
		canvas.translate(x, transY)
		canvas.drawBitmap(emojiBitmap, null, emojiDstRect, paint)
		canvas.restore()
	}
}
