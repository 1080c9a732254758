package com.fenteno.web.inputview.emoji

import java.util.regex.Pattern

/**
 * Replacement rules of EmojiDecoder. Shortcodes come from the loaded emoji pack: each shortname
 * maps to [shortname, unicode], the unicode being dash-separated hex code points. ASCII emoticons
 * map to shortnames; only those whose shortname is in the pack are replaced.
 */
internal class EmojiReplacingRuleSet {

    private val asciiToShortname = linkedMapOf(
        "</3" to ":broken_heart:",
        "<3" to ":heart:",
        ":')" to ":joy:",
        ":'(" to ":cry:",
        ":-)" to ":slight_smile:",
        ":)" to ":slight_smile:",
        ":-D" to ":smiley:",
        ":D" to ":smiley:",
        ";-)" to ":wink:",
        ";)" to ":wink:",
        ":-(" to ":frowning2:",
        ":(" to ":frowning2:",
        ":-P" to ":stuck_out_tongue:",
        ":P" to ":stuck_out_tongue:",
        ":-O" to ":open_mouth:",
        ":O" to ":open_mouth:",
        ":-*" to ":kissing_heart:",
        ":*" to ":kissing_heart:",
        "B-)" to ":sunglasses:",
        ":-/" to ":confused:",
        ":-|" to ":neutral_face:",
        ":|" to ":neutral_face:",
        "(y)" to ":thumbsup:",
    )

    /**
     * Longest tokens first, so "</3" wins over "<3".
     */
    private val asciiRegexp: String = asciiToShortname.keys
        .sortedByDescending { it.length }
        .joinToString("|") { Pattern.quote(it) }

    fun getAsciiRegexp(): String = asciiRegexp

    fun getAsciiReplace(): Map<String, String> {
        val known = getShortcodeReplace()
        return asciiToShortname.filterValues { known.containsKey(it) }
    }

    fun getShortcodeReplace(): Map<String, Array<String>> {
        val pack = EmojiController.emojiPack
        val result = HashMap<String, Array<String>>()
        listOf(pack.people, pack.nature, pack.food, pack.activity, pack.travel, pack.objects).forEach { category ->
            category.values.forEach { emoji ->
                result[emoji.shortname] = arrayOf(emoji.shortname, emoji.unicode)
            }
        }
        return result
    }
}
