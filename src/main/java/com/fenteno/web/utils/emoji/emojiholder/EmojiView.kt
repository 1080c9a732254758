/*
 * Square view that draws one emoji bitmap, fetched from EmojiController for the emoji given to
 * setEmoji, inset by a padding on every side. onMeasure makes the height follow the width, and
 * getEmojiRect relies on that by using only the height for both axes.
 */
package com.fenteno.web.utils.emoji.emojiholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import com.fenteno.web.utils.dip
import com.fenteno.web.utils.emoji.EmojiController
import com.fenteno.web.utils.emoji.emojiholder.models.Emoji
import com.fenteno.web.utils.setSelectableItemBackground

class EmojiView(context: Context) : View(context) {

    private val padding: Int = dip(context, 10)
    private val rect: Rect = Rect(0, 0, 50, 50)
    private var emoji: Emoji? = null

    init {
        selectableItemBackground = this
    }

    override fun onDraw(canvas: Canvas) {
        emoji?.let { emoji ->
            canvas.drawBitmap(EmojiController.getEmojiBitmap(emoji), null, getEmojiRect(), null)
        }
    }

    // Keep the view square by measuring the height with the width spec
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    /**
     * With a height of 100 and a padding of 10 the rect becomes 10,10,90,90. The single Rect field
     * is reset and reused on every draw.
     */
    private fun getEmojiRect(): Rect {
        val rectSide = this.height - padding
        rect.set(padding, padding, rectSide, rectSide)
        return rect
    }

    fun setEmoji(emoji: Emoji) {
        this.emoji = emoji
    }

    fun getShortname(): String {
        return emoji?.shortname ?: "( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)"
    }
}
