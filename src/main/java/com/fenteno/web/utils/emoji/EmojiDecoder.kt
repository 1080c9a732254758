/*
 * Turns message text that contains ASCII emoticons and ":shortname:" codes into display text,
 * either as a SpannableString with EmojiSpan images or as plain Unicode. Both decode paths first
 * rewrite emoticons to shortnames through the rule set's regexp and replacement map. decode then
 * spans every shortname that EmojiController knows, sized by the Target. decodeToUnicode instead
 * replaces shortnames with characters built from the rule set's hex codes. init only sets how
 * loosely emoticons are matched.
 */
package com.fenteno.web.utils.emoji

import android.text.Spannable
import android.text.SpannableString
import android.util.Log

import com.fenteno.web.utils.custom.EmojiSpan

import java.util.regex.Pattern

object EmojiDecoder {

    enum class Target {
        CHAT_MESSAGE_TEXT, CHAT_MESSAGE_QUOTE, CHAT_EDIT_TEXT, LIST_LAST_MESSAGE
    }

    /**
     * Matches a colon-wrapped name of word characters, "+" or "-", such as ":thumbsup:".
     */
    private val shortnameRegexp = ":([-+\\w]+):"

    private val ruleSet = EmojiReplacingRuleSet()

    private var riskyMatchAscii = false

    fun init(shortnames: Boolean = true, unicode: Boolean = true, riskyMatchAscii: Boolean = false) {
        this.riskyMatchAscii = riskyMatchAscii
    }

    fun decode(str: String?, target: Target): CharSequence {
        if (str.isNullOrEmpty()) return ""

        val unicoded = replaceAsciiWithShortNames(str)
        return spanToEmoji(unicoded, target)
    }

    fun decodeToUnicode(str: String?): String {
        if (str.isNullOrEmpty()) return ""

        val ascii = replaceAsciiWithShortNames(str)
        return replaceShortNameWithUnicode(ascii)
    }

    fun replaceAsciiWithShortNames(string: String): String {
        val unicoded = string
        val regExpString = ruleSet.asciiRegexp
        // In risky mode an emoticon matches anywhere, even inside a word. Otherwise it needs
        // whitespace or the start of text before it, and whitespace, the end of text or one of
        // !,.? after it. The lookahead leaves that following character unconsumed, so "hi :) :)"
        // matches both emoticons.
        val regExp = Pattern.compile(
            if (riskyMatchAscii)
                "(()$regExpString())"
            else
                "(?:\\s|^)($regExpString)(?=\\s|$|[!,.?])"
        )
        val asciiRegExpMatcher = regExp.matcher(unicoded)

        val asciiList = mutableListOf<String>()
        val asciiRanges = mutableListOf<IntRange>()
        while (asciiRegExpMatcher.find()) {
            val ascii = asciiRegExpMatcher.group(1) ?: continue
            asciiList.add(ascii)
            asciiRanges.add(asciiRegExpMatcher.start(1) until asciiRegExpMatcher.end(1))
        }
        if (asciiList.size == 0) return string

        val asciiReplace = ruleSet.asciiReplace
        var finalResult = unicoded
        // Replacing from the last match backwards keeps the earlier ranges valid, because a
        // replacement only shifts the text after it.
        asciiList.indices.reversed().forEach { i ->
            val ascii = asciiList[i]
            try {
                if (asciiReplace.containsKey(ascii)) {
                    val asciiReplaceEntry = asciiReplace[ascii] as String
                    finalResult = finalResult.replaceRange(asciiRanges[i], asciiReplaceEntry)
                }
            } catch (e: Exception) {
                Log.e("EmojiDecoder", e.message ?: "")

            }
        }
        return finalResult
    }

    private fun replaceShortNameWithUnicode(string: String): String {
        val unicoded = string
        val regExp = Pattern.compile(shortnameRegexp)
        val asciiRegExpMatcher = regExp.matcher(unicoded)

        val asciiList = mutableListOf<String>()
        while (asciiRegExpMatcher.find()) {
            val ascii = asciiRegExpMatcher.group(0) ?: continue
            asciiList.add(ascii)
        }
        if (asciiList.size == 0) return string

        val shortcodeReplace = ruleSet.shortcodeReplace
        val unicodeHexList = mutableListOf<String>()
        var finalResult = unicoded
        asciiList.forEach { ascii ->
            if (shortcodeReplace.containsKey(ascii)) {
                val shortcodeReplaceEntry = shortcodeReplace[ascii]!!
                shortcodeReplaceEntry.let {
                    val code = it[1]
                    val codePoint = hexStringToCodePoint(code)
                    unicodeHexList.add(codePoint)
                    // replace changes every copy of the shortname at once, so a repeated entry
                    // later in asciiList finds nothing left to replace.
                    finalResult = finalResult.replace(ascii, codePoint)
                }
            }
        }
        return finalResult
    }

    private fun spanToEmoji(str: String, target: Target): SpannableString {
        val spannable = SpannableString(str)

        val regExp = Pattern.compile(shortnameRegexp)
        val shortnameRegExpMatcher = regExp.matcher(str)
        val shortnameSet = mutableSetOf<String>()
        var leftover = str
        while (shortnameRegExpMatcher.find()) {
            val shortname = shortnameRegExpMatcher.group(0) ?: continue
            shortnameSet.add(shortname)
            leftover = leftover.replace(shortname, "")
        }
        // True when the text holds nothing but shortnames and whitespace. A chat message like that
        // gets larger emoji (28 dp instead of 18).
        val onlyShortNames = leftover.isBlank()

        shortnameSet.forEach { shortname ->
            var from = 0
            // Walks every occurrence of the shortname. Each search resumes just past the previous
            // match and stops when indexOf returns -1. A shortname that EmojiController doesn't
            // know is left as plain text.
            do {
                val start = spannable.indexOf(shortname, from)
                from = start + shortname.length
                if (start == -1 || from == 0)
                    break

                val emoji =
                    try {
                        EmojiController.findEmojiByShortname(shortname)
                    } catch (e: Exception) {
                        null
                    }

                emoji?.let { emojiNotNull ->
                    val sizeDp = when (target) {
                        Target.CHAT_MESSAGE_TEXT -> if (onlyShortNames) 28 else 18
                        Target.CHAT_MESSAGE_QUOTE, Target.CHAT_EDIT_TEXT -> 18
                        Target.LIST_LAST_MESSAGE -> 14
                    }
                    spannable.setSpan(EmojiSpan(emojiNotNull, sizeDp), start, from, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } while (true)
        }

        return spannable
    }

    /**
     * Each hyphen becomes a zero-width joiner code point. For example, "aa-bb" is parsed into the
     * code points 0xaa, 0x200d and 0xbb, and String(IntArray, offset, count) builds the text from
     * those code points.
     */
    private fun hexStringToCodePoint(hexString: String): String {
        return hexString
            // Zero-Width Joiner
            .replace("-", "-200d-")
            .split("-")
            .map { it.toInt(16) }
            .toIntArray()
            .run { String(this, 0, size) }
    }
}
