/*
 * Splits raw message text into an ordered list of text and quote parts. splitMessage converts
 * ASCII emoticons, swaps each regex-matched quote for a QUOTE placeholder, splits on the
 * twenty-'=' delimiter, then consumes saved quotes in order as placeholders appear.
 */
package com.fenteno.web.ui.chat.interfaces

import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.ui.chat.models.MessagePartQuoteItem
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.utils.RegexHolder

interface IMessagePart {
    val text : CharSequence
    val quotedText : CharSequence

    companion object {
        fun splitMessage(text: String): List<IMessagePart> {
            val parts: MutableList<IMessagePart> = mutableListOf()
            var emojifiedText = EmojiDecoder.replaceAsciiWithShortNames(text) // replace emoticons like ":-)" to emoji short code
            // Without the delimiter no quote is parsed, so the converted text becomes one text
            // part and no regex runs.
            if (!emojifiedText.contains("====================")) {
                parts.add(MessagePartTextItem(emojifiedText)) // ex: "It's just a text message, brah!"
                return parts
            }
            val quotes: MutableList<String> = mutableListOf()
            // Quotes are kept in match order; the nth QUOTE placeholder later takes the nth saved
            // quote.
            for (match in RegexHolder.QUOTES_ALL_PATTERN.findAll(emojifiedText)) {
                val quote = match.groups[1]?.value
                quote?.let {
                    quotes.add(it)
                    if (emojifiedText.contains(it)) {
                        // mark the quote position with a placeholder
                        emojifiedText = emojifiedText.replace("\n$it\n", "QUOTE")
                    }
                }
            }
            // The delimiter appeared but no quote matched, so the text stays whole instead of
            // being split.
            if (quotes.isEmpty()) {
                parts.add(MessagePartTextItem(emojifiedText)) // ex:  "It's just a text message, brah!"
                return parts
            }
            val iterator: Iterator<*> = quotes.iterator()
            // Delimiter is 20 "="es
            val split: MutableList<String> = emojifiedText.split("====================").toMutableList() // ex: ["QUOTE","text1","qwertyuio","text2","QUOTE","text3"]
            // Delimiters at the edges or side by side leave empty strings that would become empty
            // text parts.
            split.removeAll { it == "" }
            for (part in split) {
                val trimmed = part.trim()
                // A placeholder counts only while quotes remain; other pieces are added untrimmed
                // as text.
                if (trimmed == "QUOTE" && iterator.hasNext()) {
                    val quoted = iterator.next() as String
                    // If QUOTES_ONE_PATTERN finds nothing, author and both texts are null and the
                    // quote part is still added.
                    val groups = RegexHolder.QUOTES_ONE_PATTERN.find(quoted)?.groups
                    val quoteAuthor = groups?.get(1)?.value
                    val quoteTextToDisplay = groups?.get(2)?.value
                    val quoteTextToSend = groups?.get(3)?.value
                    parts.add(MessagePartQuoteItem(quoteAuthor, quoteTextToDisplay, quoteTextToSend))
                } else {
                    parts.add(MessagePartTextItem(part)) // ex:  "It's just a text message, brah!"
                }
            }
            return parts
        }
    }
}
