package com.fenteno.web.ui.mainhost.models

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.fenteno.web.domain.new_arch.enums.MessageStatus
import com.fenteno.web.utilities.other.ResourceHolder

import org.joda.time.DateTime

import com.fenteno.web.data.enums.MessageStatus as BaseMessageStatus

/**
 * The last message of a chat as the main lists show it: an optional coloured author prefix, the
 * message text, its time and, for the user's own messages, its delivery status.
 */
class LastMessageModel(
    /** A colour resource for the prefix, or 0 for the text colour. */
    val prefixColor: Int = 0,
    val prefix: ResourceHolder<CharSequence?>? = null,
    val message: ResourceHolder<CharSequence?>,
    val messageTime: DateTime? = null,
    val status: MessageStatus? = null
) {

    private var statusWrapper: Drawable? = null

    /**
     * The prefix, coloured when a colour is set, followed by the message text.
     */
    fun getStyledText(context: Context): CharSequence {
        val builder = SpannableStringBuilder()
        prefix?.get(context)?.let { prefixText ->
            builder.append(prefixText)
            if (prefixColor != 0) {
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, prefixColor)),
                    0,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        message.get(context)?.let { builder.append(it) }
        return builder
    }

    /**
     * The status icon, made on first use and kept; null when no status is shown.
     */
    fun createOrGetStatusWrapper(context: Context): Drawable? {
        val currentStatus = status ?: return null
        return statusWrapper ?: ContextCompat.getDrawable(
            context,
            BaseMessageStatus.valueOf(currentStatus.name).darkIcon
        )?.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            statusWrapper = it
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastMessageModel) return false

        if (prefixColor != other.prefixColor) return false
        if (prefix != other.prefix) return false
        if (message != other.message) return false
        if (messageTime != other.messageTime) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = prefixColor
        result = 31 * result + (prefix?.hashCode() ?: 0)
        result = 31 * result + message.hashCode()
        result = 31 * result + (messageTime?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }
}
