/*
 * Builds the text layout for a message text part, wrapping the text to a fixed pixel width with
 * the given paint, by overriding the layout hook of BaseTextPart.
 */
package com.fenteno.web.ui.chat.models.messages.parts

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.fenteno.web.ui.chat.models.MessagePartTextItem

class TextPart(textPart: MessagePartTextItem, private val textPaint: TextPaint, private val textWidth: Int) :
    BaseTextPart(textPart) {

    override fun createTextLayout(text: CharSequence): StaticLayout {
        // Normal alignment, line spacing multiplier 1 with no added spacing, and includepad false,
        // so no extra top or bottom padding is added around the lines.
        return StaticLayout(text, textPaint, textWidth,
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
    }
}
