/*
 * Draws a divider band: a filled rectangle, a stroke line along its top and bottom edges, and an
 * uppercased string resource in the middle. The paints come from Utils.paintHelper, and the text
 * height is measured once at construction, so draw only computes positions.
 */
package com.fenteno.web.utils.dividers.stickydivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.fenteno.web.R
import com.fenteno.web.utils.Utils

import java.util.Locale

class NewMessageHeaderDrawable(context: Context) : Drawable() {

    private val newMessagesTextPaint = Utils.paintHelper.textPaint.chatNewMessages
    private val newMessagesStrokePaint = Utils.paintHelper.strokePaint.chatNewMessages
    private val newMessagesBackgroundPaint = Utils.paintHelper.fillPaint.chatNewMessagesBackground
    /**
     * Uppercased with Locale.ROOT, so the result does not depend on the device language.
     */
    private val text = context.getString(R.string.activity_chat_new_messages).uppercase(Locale.ROOT)
    private val textHeight = Rect().run {
        newMessagesTextPaint.getTextBounds(text, 0, text.length, this)
        height()
    }

    override fun getIntrinsicHeight(): Int {
        return bounds.height()
    }

    override fun getIntrinsicWidth(): Int {
        return bounds.width()
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.drawRect(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            newMessagesBackgroundPaint
        )
        canvas.drawLine(0f, bounds.top.toFloat(), bounds.right.toFloat(), bounds.top.toFloat(), newMessagesStrokePaint)
        canvas.drawLine(0f, bounds.bottom.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), newMessagesStrokePaint)
        val textX = bounds.left + bounds.width() / 2f
        // The baseline sits half the text height below the vertical centre. For example, top 100,
        // height 40 and text height 12 give 100 + 20 + 6 = 126.
        val textY = bounds.top + bounds.height() / 2f + textHeight / 2
        canvas.drawText(text, textX, textY, newMessagesTextPaint)

        canvas.restore()
    }

    /**
     * Alpha is written into the paint objects this drawable holds, so it applies to every later
     * draw.
     */
    override fun setAlpha(alpha: Int) {
        newMessagesTextPaint.alpha = alpha
        newMessagesStrokePaint.alpha = alpha
        newMessagesBackgroundPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
