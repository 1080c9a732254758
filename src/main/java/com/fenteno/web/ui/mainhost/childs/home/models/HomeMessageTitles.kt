package com.fenteno.web.ui.mainhost.childs.home.models

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Text modifiers of the home list's call, remote access and ticket previews (see
 * HomeLastMessageModelFabric): the title of the text is set in bold. The title runs up to and
 * including the first colon, or is the whole text when there is none.
 */
class CallMessageTitle : (CharSequence) -> CharSequence {
    override fun invoke(text: CharSequence): CharSequence = boldTitle(text)
}

class RaMessageTitle : (CharSequence) -> CharSequence {
    override fun invoke(text: CharSequence): CharSequence = boldTitle(text)
}

class TicketMessageTitle : (CharSequence) -> CharSequence {
    override fun invoke(text: CharSequence): CharSequence = boldTitle(text)
}

private fun boldTitle(text: CharSequence): CharSequence {
    val end = text.indexOf(':').let { if (it < 0) text.length else it + 1 }
    return SpannableString(text).apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
