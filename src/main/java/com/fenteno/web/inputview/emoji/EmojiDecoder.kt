/*
 * Turns message text into displayable emoji: decode first rewrites ASCII emoticons as :shortname:
 * tokens, then lays EmojiSpan images over each shortname that EmojiController recognises, while
 * decodeToUnicode swaps shortnames for Unicode characters instead. Both paths share one
 * EmojiReplacingRuleSet for their patterns and lookup tables. init must run before any decode that
 * finds a known emoji, because spanToEmoji then reads the lateinit context, which is held weakly.
 */
package com.fenteno.web.inputview.emoji

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.Log

import com.fenteno.web.inputview.EmojiSpan
import com.fenteno.web.inputview.emoji.emojiholder.models.Emoji

import java.lang.ref.WeakReference
import java.util.regex.Pattern

object EmojiDecoder {
    enum class Target {
        CHAT_MESSAGE_TEXT,
        CHAT_MESSAGE_QUOTE,
        CHAT_EDIT_TEXT,
        LIST_LAST_MESSAGE
    }

    private var shortcodes = true
    private var ascii = true
    private var riskyMatchAscii = false
    /**
     * Matches a colon, one or more letters, digits, underscores, minus or plus signs, and a
     * closing colon, such as :smile:.
     */
    private val shortnameRegexp = ":(" + "[-+\\w]+" + "):"
    private val ruleSet = EmojiReplacingRuleSet()
    private lateinit var context: WeakReference<Context>

    fun init(context:Context, shortcodes: Boolean = true, ascii: Boolean = true, riskyMatchAscii: Boolean = false) {
        this@EmojiDecoder.context = WeakReference(context)
        this@EmojiDecoder.shortcodes = shortcodes
        this@EmojiDecoder.ascii = ascii
        this@EmojiDecoder.riskyMatchAscii = riskyMatchAscii
    }

    /**
     * Null or empty input gives an empty string; otherwise the ASCII pass runs before spans are
     * built.
     */
    fun decode(text: String?, target: Target): CharSequence {
        return when {
            text.isNullOrEmpty() -> ""
            else -> spanToEmoji(replaceAsciiWithShortNames(text), target)
        }
    }

    fun decodeToUnicode(text: String?): String {
        return when {
            text.isNullOrEmpty() -> ""
            else -> replaceShortNameWithUnicode(replaceAsciiWithShortNames(text))
        }
    }

    /**
     * For each shortname found in the shortcode table, every occurrence is replaced with
     * characters built from the entry's second element; unknown shortnames stay as written.
     */
    private fun replaceShortNameWithUnicode(text: String): String {
        var result = text
        var pattern = Pattern.compile(shortnameRegexp)
        var matcher = pattern.matcher(result)
        val shortnameList = mutableListOf<String>()
        while (matcher.find()) {
            matcher.group()?.let {
                shortnameList.add(it)
            }
        }
        if (shortnameList.size == 0) {
            return result
        }
        val shortcodeReplace = ruleSet.getShortcodeReplace()
        val unicodeList = mutableListOf<String>()
        shortnameList.forEach { name ->
            if (shortcodeReplace.containsKey(name)) {
                val emoji = shortcodeReplace.get(name)!!
                val shortname = emoji[1].hexStringToCodePoint()
                unicodeList.add(shortname)
                result = result.replace(name, shortname)
            }
        }
        return result
    }

    fun replaceAsciiWithShortNames(string: String): String {
        val asciiRegexp = ruleSet.getAsciiRegexp()
        var result = string

        // By default an emoticon counts only after whitespace or the start and before whitespace,
        // the end or one of ! , . ?; riskyMatchAscii drops those bounds, and group 1 holds the
        // token either way.
        val pattern = Pattern.compile(
            if (riskyMatchAscii) "(()$asciiRegexp())"
            else "(?:\\s|^)($asciiRegexp)(?=\\s|$|[!,.?])"
        )

        // Matching runs on the untouched input and records start offsets, so each replacement hits
        // its exact position.
        var matcher = pattern.matcher(string)
        val matchedList = mutableListOf<String>()
        val matchedStarts = mutableListOf<Int>()
        while (matcher.find()) {
            matcher.group(1)?.let {
                matchedList.add(it)
                matchedStarts.add(matcher.start(1))
            }
        }
        if (matchedList.size == 0) {
            return result
        }
        val asciiReplace = ruleSet.getAsciiReplace()
        matchedList.indices.reversed().forEach { i ->
            val token = matchedList[i]
            try {
                if (asciiReplace.containsKey(token)) {
                    val emoji = asciiReplace.get(token)
                    // Only the matched occurrence is swapped; going from the end keeps earlier
                    // positions valid.
                    val start = matchedStarts[i]
                    result = result.replaceRange(start, start + token.length, emoji!!)
                }
            } catch (e: Exception) {
                // A failing lookup or replacement is logged and that token stays unchanged.
                Log.e("EmojiDecoder", e.message ?: "")
            }
        }

        return result
    }

    private fun spanToEmoji(string: String, target: Target): SpannableString {
        val builder = SpannableString(string)
        val pattern = Pattern.compile(shortnameRegexp)
        val matcher = pattern.matcher(string)
        // A set, so each distinct shortname is scanned once; the indexOf loop then covers all its
        // occurrences.
        val shortnameList = hashSetOf<String>()
        var onlyEmojisString = string
        while (matcher.find()) {
            matcher.group()?.let {
                shortnameList.add(it)
                onlyEmojisString = onlyEmojisString.replace(it, "")
            }
        }
        // True when nothing but shortnames and whitespace remain, which in a chat message picks
        // size 28 over 18.
        val hasText = onlyEmojisString.isBlank()
        shortnameList.forEach {  shortname ->
            var pos = 0
            while (pos <= builder.length) {
                val start = builder.indexOf(shortname, pos)
                pos = start + shortname.length
                // pos already sits past this match, so the next search starts after it; no further
                // occurrence ends the scan.
                if (start == -1 || pos == 0)
                    break
                var emoji: Emoji? = null
                try {
                    emoji = EmojiController.findEmojiByShortname(shortname)
                } catch (e: Exception) {
                }
                if (emoji != null) {
                    val size = when(target) {
                        Target.CHAT_MESSAGE_TEXT -> if (hasText) 28 else 18
                        Target.CHAT_MESSAGE_QUOTE -> 18
                        Target.LIST_LAST_MESSAGE -> 14
                        Target.CHAT_EDIT_TEXT -> 18
                    }
                    // Once the context is collected, no more spans are added for this shortname.
                    val emojiContext = context.get() ?: break
                    val imageSpan = EmojiSpan(emoji, size, emojiContext)
                    builder.setSpan(imageSpan, start, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        return builder
    }

    /**
     * Parses dash-separated hex code points and puts U+200D between each pair, so 1f468-1f469
     * yields 0x1f468, 0x200d, 0x1f469 as one string.
     */
    private fun String.hexStringToCodePoint(): String {
        val array = this.replace("-","-200d-")
            .split("-")
            .map { Integer.parseInt(it, 16) }
            .toIntArray()
        return String(array, 0, array.size)
    }
}
