/*
 * Text message part that lays out its item's text once, lazily, and derives each size metric from
 * that layout.
 */
package com.fenteno.web.ui.chat.models.messages.parts

import android.text.StaticLayout
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.utils.getActualWidth

abstract class BaseTextPart(textPart: MessagePartTextItem) : BaseMessagePart() {

    /**
     * Null or empty text gives no layout; emptiness is checked before trimming, so whitespace-only
     * text reaches createTextLayout as an empty sequence.
     */
    val textLayout by lazy {
        textPart.text?.let {
            if (it.isNotEmpty()) return@lazy createTextLayout(it.trim())
        }
        null
    }

    abstract fun createTextLayout(text: CharSequence): StaticLayout?

    override val message get() = textLayout

    override val messageWidth get() = getActualWidth(message)

    override val maxWidth get() = messageWidth

    override val lastLineWidth get() = textLayout?.run {
        getLineWidth(lineCount - 1)
    } ?: 0f

    override val height get() = textLayout?.height ?: 0
}
