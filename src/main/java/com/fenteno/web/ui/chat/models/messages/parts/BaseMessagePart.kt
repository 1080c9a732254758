/*
 * Holds the shared behavior of a drawable chat message part: subclasses supply a StaticLayout and
 * its size metrics, and this class maps touch points onto that layout's spans and adds or removes
 * highlight and link-blink spans in its text. Hit testing needs setMessageBounds to have been
 * called with the rectangle where the layout is drawn, because each touch is converted into layout
 * coordinates relative to it. A touched link becomes a LinkHolder, which either opens the call,
 * browser or e-mail screen, goes to a caller action, or marks itself with a blinking background.
 * Search highlighting first computes ranges and then applies HighlightSpans to the same Spannable
 * text, which removeAllHighlights later clears.
 */
package com.fenteno.web.ui.chat.models.messages.parts

import android.content.Context
import android.graphics.RectF
import android.text.Spannable
import android.text.Spanned
import android.text.StaticLayout
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.custom.views.EmailSpan
import com.fenteno.web.utils.custom.views.HighlightSpan
import com.fenteno.web.utils.custom.views.LinkBlinkingSpan
import com.fenteno.web.utils.custom.views.PhoneSpan
import com.fenteno.web.utils.openSystemCallScreen
import com.fenteno.web.utils.openSystemSendEmailScreen
import com.fenteno.web.utils.openWebPage
import android.text.style.URLSpan

abstract class BaseMessagePart {

    companion object {
        /**
         * Находит все диапазоны в тексте, где слова начинаются с заданных ключевых слов,
         * а также вхождения запроса `searchQuery` в URL-ссылках и e-mail адресах, регистр игнорируется.
         *
         * @param message последовательность символов, в которой осуществляется поиск.
         * @param highlights множество начал слов, которые нужно подсветить.
         * Если пустое, возвращается пустой список.
         * @param searchQuery необязательный запрос для поиска внутри URL-ссылок и e-mail адресов в `message`.
         * Если `null` или пустой, URL-ссылки и e-mail адреса не проверяются.
         * @return список диапазонов (IntRange), каждый из которых представляет собой пару
         * начального и конечного индексов в `message`, где были найдены совпадения.
         */
        private fun findHighlightRanges(message: CharSequence, highlights: Set<String>, searchQuery: String?): List<IntRange> {
            // Returning here means a non-empty searchQuery is ignored as well when there are no
            // word prefixes.
            if (highlights.isEmpty()) return emptyList()

            val highlightsList = mutableListOf<IntRange>()
            // A word is a run of letters and digits without underscores, optionally led by a '-'
            // or '+' that stays in the match, so the prefix test below also sees that sign.
            val regularExpressionWordsWithSpecialSymbols = Regex("([\\-+\b]?[^_\\W]+)[\b]?")
            // The match sequence is iterated once per highlight, and a word that starts with
            // several prefixes yields one duplicate range per prefix.
            regularExpressionWordsWithSpecialSymbols.findAll(message).let { words ->
                for (currentString in highlights) {
                    words.forEach {
                        if (it.value.startsWith(
                                prefix = currentString,
                                ignoreCase = true
                            )
                        ) {
                            // The end is exclusive: a word at index 4 with length 5 gives 4..9,
                            // and setSpan later uses range.last as the span end, covering indices
                            // 4 to 8.
                            highlightsList.add(IntRange(it.range.first, it.range.first + it.value.length))
                        }
                    }
                }
            }

            if (!searchQuery.isNullOrEmpty()) {
                val webUrls = RegexHolder.WEB_URL.findAll(message).filter {
                    it.value.contains(searchQuery, ignoreCase = true)
                }
                // Only the first occurrence of the query in each matched URL is highlighted,
                // offset from the match start; a URL matched at 10 with a query of length 3 at
                // index 7 gives 17..20.
                for (url in webUrls) {
                    val urlIndex = url.value.indexOf(searchQuery, startIndex = 0, ignoreCase = true)
                    if (urlIndex != -1) {
                        highlightsList.add(IntRange(url.range.first + urlIndex, url.range.first + urlIndex + searchQuery.length))
                    }
                }

                // E-mail matches are handled the same way, and their ranges are appended after the
                // word and URL ranges.
                val emails = RegexHolder.EMAIL.findAll(message).filter {
                    it.value.contains(searchQuery, ignoreCase = true)
                }
                for (email in emails) {
                    val emailIndex = email.value.indexOf(searchQuery, startIndex = 0, ignoreCase = true)
                    if (emailIndex != -1) {
                        highlightsList.add(IntRange(email.range.first + emailIndex, email.range.first + emailIndex + searchQuery.length))
                    }
                }
            }

            // Overlapping or duplicate ranges are kept as they are and each becomes its own span.
            return highlightsList
        }

        /**
         * Spans are added to the given buffer without removing any existing HighlightSpans, all
         * with the chat search background color.
         */
        fun setHighlights(context: Context, buffer: Spannable, highlights: Set<String>, searchQuery: String? = null) {
            findHighlightRanges(buffer, highlights, searchQuery).forEach { range ->
                buffer.setSpan(
                    HighlightSpan(
                        ContextCompat.getColor(context, R.color.chat_search_messages_entry_background)
                    ),
                    range.first,
                    range.last,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Rectangle, in the coordinates of incoming touches, where the layout is drawn; it stays empty
     * until setMessageBounds is called, and an empty rectangle contains no point, so every hit
     * test fails before then.
     */
    val messageBounds = RectF()

    /**
     * Carries ranges already computed for one buffer so the spans can be applied once a Context is
     * available; each range end is used as an exclusive span end.
     */
    class HighlightsHolder(private val buffer: Spannable, private val ranges: List<IntRange>) {
        fun setHighlights(context: Context) {
            ranges.forEach { range ->
                buffer.setSpan(
                    HighlightSpan(
                        ContextCompat.getColor(context, R.color.chat_search_messages_entry_background)
                    ),
                    range.first,
                    range.last,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * A link found under a touch point: link is the target handed to the system screen, and
     * start..end is the character extent in buffer that the blinking span covers.
     */
    sealed class LinkHolder(val link: String, private val buffer: Spannable, private val start: Int, private val end: Int) {

        class WebUrl(url: String, buffer: Spannable, start: Int, end: Int) : LinkHolder(url, buffer, start, end)

        class Phone(phone: String, buffer: Spannable, start: Int, end: Int) : LinkHolder(phone, buffer, start, end)

        class Email(email: String, buffer: Spannable, start: Int, end: Int) : LinkHolder(email, buffer, start, end)

        /**
         * Each call adds a new span; tryRemoveAllBackgroundLinkBlinking is what removes them.
         */
        fun setBackgroundBlinking(context: Context) {
            buffer.setSpan(
                LinkBlinkingSpan(
                    ContextCompat.getColor(context, R.color.chat_message_link_background_blink_color)
                ),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Null means the part has no laid-out text; the link and highlight methods then return null or
     * false.
     */
    abstract val message: StaticLayout?

    abstract val maxWidth: Int

    abstract val messageWidth: Int

    abstract val lastLineWidth: Float

    abstract val height: Int

    /**
     * RectF.contains includes the left and top edges but excludes the right and bottom ones.
     */
    private fun inThisCoordinates(x: Float, y: Float): Boolean {
        return messageBounds.contains(x, y)
    }

    fun setMessageBounds(left: Float, top: Float, right: Float, bottom: Float) {
        messageBounds.set(left, top, right, bottom)
    }

    /**
     * Checks URLSpan, then PhoneSpan, then EmailSpan, so a URL wins where several kinds cover the
     * touched character.
     */
    private fun getLinkHolderIfExist(x: Float, y: Float): LinkHolder? {
        if (!inThisCoordinates(x, y)) return null
        // Touch coordinates become layout-local; dy is truncated to find the line, and dx picks
        // the nearest character offset on that line.
        val dx = x - messageBounds.left
        val dy = y - messageBounds.top
        message?.let { message ->
            val buffer = (message.text as Spannable)
            val lineNum: Int = message.getLineForVertical(dy.toInt())
            val textIndex = message.getOffsetForHorizontal(lineNum, dx)
            // An offset equal to the text length means the touch lies after the last character,
            // which carries no span.
            if (textIndex == buffer.length) return null
            var needWeb: Triple<URLSpan, Int, Int>? = null
            buffer.getSpans(textIndex, textIndex, URLSpan::class.java).takeIf {
                it.isNotEmpty()
            }?.let {
                var last = it[0]
                var start = textIndex
                var end = textIndex

                // Walks outward one character at a time while the neighboring position still
                // carries a span with the same url, so adjacent spans pointing to one target merge
                // into one extent.
                while (start > 0) {
                    val spans = buffer.getSpans(start - 1, start - 1, URLSpan::class.java)
                    if (spans.isEmpty() || last.url != spans[0].url) break
                    start--
                    last = spans[0]
                }
                while (end < buffer.length) {
                    val neededSpan = buffer.getSpans(end + 1, end + 1, URLSpan::class.java)
                    if (neededSpan.isEmpty() || last.url != neededSpan[0].url) break
                    end++
                    last = neededSpan[0]
                }
                // The target comes from the first span at the touched offset, while the extent may
                // stretch over several spans.
                Triple(it[0], start, end)
            }?.let {
                needWeb = it
            }
            needWeb?.let {
                return LinkHolder.WebUrl(it.first.url!!, buffer, it.second, it.third)
            }
            // Phone and e-mail spans are resolved the same way, comparing their phone or email
            // values.
            var needPhone: Triple<PhoneSpan, Int, Int>? = null
            buffer.getSpans(textIndex, textIndex, PhoneSpan::class.java).takeIf {
                it.isNotEmpty()
            }?.let {
                var last = it[0]
                var start = textIndex
                var end = textIndex

                while (start > 0) {
                    val spans = buffer.getSpans(start - 1, start - 1, PhoneSpan::class.java)
                    if (spans.isEmpty() || last.phone != spans[0].phone) break
                    start--
                    last = spans[0]
                }
                while (end < buffer.length) {
                    val neededSpan = buffer.getSpans(end + 1, end + 1, PhoneSpan::class.java)
                    if (neededSpan.isEmpty() || last.phone != neededSpan[0].phone) break
                    end++
                    last = neededSpan[0]
                }
                Triple(it[0], start, end)
            }?.let {
                needPhone = it
            }
            needPhone?.let {
                return LinkHolder.Phone(it.first.phone, buffer, it.second, it.third)
            }
            var needEmail: Triple<EmailSpan, Int, Int>? = null
            buffer.getSpans(textIndex, textIndex, EmailSpan::class.java).takeIf {
                it.isNotEmpty()
            }?.let {
                var last = it[0]
                var start = textIndex
                var end = textIndex

                while (start > 0) {
                    val spans = buffer.getSpans(start - 1, start - 1, EmailSpan::class.java)
                    if (spans.isEmpty() || last.email != spans[0].email) break
                    start--
                    last = spans[0]
                }
                while (end < buffer.length) {
                    val neededSpan = buffer.getSpans(end + 1, end + 1, EmailSpan::class.java)
                    if (neededSpan.isEmpty() || last.email != neededSpan[0].email) break
                    end++
                    last = neededSpan[0]
                }
                Triple(it[0], start, end)
            }?.let {
                needEmail = it
            }
            needEmail?.let {
                return LinkHolder.Email(it.first.email, buffer, it.second, it.third)
            }
        }
        return null
    }

    private fun getHighlightHolderIfExist(highlights: Set<String>, searchQuery: String?): HighlightsHolder? {
        val buffer = message?.text as? Spannable ?: return null
        val needHighlights = findHighlightRanges(buffer, highlights, searchQuery)
        return if (needHighlights.isNotEmpty()) HighlightsHolder(buffer, needHighlights) else null
    }

    /**
     * True when a link was under the point, after opening the call, browser or e-mail screen for
     * it; false leaves the touch for other handling.
     */
    fun proceedLinkClick(context: Context, x: Float, y: Float) = getLinkHolderIfExist(x, y)?.apply {
        when (this) {
            is LinkHolder.Phone -> openSystemCallScreen(context, link)
            is LinkHolder.WebUrl -> openWebPage(context, link)
            is LinkHolder.Email -> openSystemSendEmailScreen(context, link)
        }
    } != null

    /**
     * A long press hands the link to the caller instead of opening it; the result again reports
     * whether a link was found.
     */
    fun proceedLinkLongClick(x: Float, y: Float, action: (LinkHolder) -> Unit) = getLinkHolderIfExist(x, y)?.apply {
        action(this)
    } != null

    fun trySetBackgroundLinkBlinking(context: Context, x: Float, y: Float) = getLinkHolderIfExist(x, y)?.apply {
        setBackgroundBlinking(context)
    } != null

    /**
     * False when there is no Spannable text or no range matched; earlier HighlightSpans are not
     * removed first, so repeated calls stack spans.
     */
    fun setHighlights(context: Context, highlights: Set<String>, searchQuery: String?): Boolean {
        getHighlightHolderIfExist(highlights, searchQuery)?.setHighlights(context) ?: return false
        return true
    }

    /**
     * True only if at least one HighlightSpan was present and removed; text with no highlights, or
     * text that is not Spannable, gives false.
     */
    fun removeAllHighlights(): Boolean {
        val buffer = message?.text as? Spanned ?: return false
        buffer.getSpans(0, buffer.length, HighlightSpan::class.java).takeIf {
            it.isNotEmpty()
        }?.let {
            val buffer = message?.text as? Spannable ?: return false
            buffer.getSpans(0, buffer.length, HighlightSpan::class.java).takeIf {
                it.isNotEmpty()
            }?.forEach {
                buffer.removeSpan(it)
            } ?: return false
        } ?: return false
        return true
    }

    /**
     * Same contract for LinkBlinkingSpan: true only when blinking spans existed and were removed.
     */
    fun tryRemoveAllBackgroundLinkBlinking(): Boolean {
        val buffer = message?.text as? Spanned ?: return false
        buffer.getSpans(0, buffer.length, LinkBlinkingSpan::class.java).takeIf {
            it.isNotEmpty()
        }?.let {
            val buffer = (message ?: return false).text as Spannable
            buffer.getSpans(0, buffer.length, LinkBlinkingSpan::class.java).takeIf {
                it.isNotEmpty()
            }?.forEach {
                buffer.removeSpan(it)
            } ?: return false
        } ?: return false
        return true
    }
}
