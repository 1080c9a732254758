/*
 * Draws one emoji as a square, clickable grid cell. The cell is measured with its width for both
 * sides, and the emoji's bitmap from EmojiController is painted inset by 10 dp on every edge.
 */
package com.fenteno.web.inputview.emoji.emojiholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import com.fenteno.web.inputview.emoji.EmojiController
import com.fenteno.web.inputview.emoji.emojiholder.models.Emoji
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground

internal class EmojiView(context: Context) : View(context) {

    /**
     * The emoji stays null until setEmoji is called, and while it is null onDraw paints nothing.
     */
    private var emoji: Emoji? = null

    private val padding = context.dip(10)

    /**
     * One Rect is reused on every draw, and its starting values are overwritten by getEmojiRect.
     */
    private val rect = Rect(0, 0, 50, 50)

    init {
        setSelectableItemBackground()
    }

    override fun onDraw(canvas: Canvas) {
        emoji?.let { emojiObject ->
            canvas.drawBitmap(
                EmojiController.getEmojiBitmap(emojiObject),
                null,
                getEmojiRect(),
                null
            )
        }
    }

    // Square view: the width spec is used for both dimensions
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    /**
     * Height serves for both right and bottom because onMeasure keeps the cell square. For
     * example, a 60 px cell with a 10 px padding gives a rect from 10 to 50 on both axes.
     */
    private fun getEmojiRect(): Rect = rect.apply { set(padding, padding, height - padding, height - padding) }

    fun setEmoji(emoji: Emoji) {
        this.emoji = emoji
    }

    /**
     * This fixed string is returned as the shortname when no emoji has been set.
     */
    fun getShortname(): String = emoji?.shortname ?: "( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)"
}
