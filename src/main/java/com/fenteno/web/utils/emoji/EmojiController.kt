/*
 * Loads the emoji sprite sheets and the category scheme from assets in a background coroutine on
 * the IO dispatcher, then serves emoji lookups, cropped bitmaps and the recent-emoji list. The
 * category maps, sprite list and recent list are filled by the job that init starts, and no other
 * method waits for that job, so init must run and finish before lookups or bitmap requests. Each
 * change to the recent list sends a copy to a debouncing actor, which writes it to preferences as
 * shortnames joined by "|". createEmojiListFromString reads that same format back at startup and
 * on reset.
 */
package com.fenteno.web.utils.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.fenteno.web.R
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.emoji.emojiholder.models.Emoji
import com.fenteno.web.utils.emoji.emojiholder.models.EmojiPack
import com.fenteno.web.utils.emoji.emojiholder.models.EmojiPackJsonObject
import com.fenteno.web.utils.sharedprefs.PreferenceUtils
import com.google.gson.Gson

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

object EmojiController : CoroutineScope {
    override val coroutineContext = Dispatchers.IO

    private val emojiPack = EmojiPack()
    private val emojiGroups = ArrayList<Bitmap>()
    private var emojiPackPreparationJob: Job? = null

    // Persists the recent emoji list, debounced so rapid changes are written once
    private val saveRecentEmojiFlow = actor<List<Emoji>> {
        // debounce(1000L) means a list is written only after one second with no newer list, so
        // only the last list of a quick burst is committed.
        channel.consumeAsFlow().debounce(1000L).collect { emojis ->
            PreferenceUtils.edit()
                .putString(
                    "key_current_user_recent_emoji",
                    emojis.joinToString("|") { emoji -> emoji.shortname }
                )
                .commit()
        }
    }

    fun init(context: Context) {
        emojiPackPreparationJob = createEmojiPack(context)
    }

    private fun createEmojiPack(context: Context) = launch {
        // Sheets part_0 to part_9 are added in index order, so a sheet's position in emojiGroups
        // equals the number in its file name, which getEmojiGroup relies on.
        repeat(10) { index ->
            val inputStream = context.assets.open("emoji/images/part_%d.webp".format(Locale.US, index))
            emojiGroups.add(BitmapFactory.decodeStream(inputStream).apply { inputStream.close() })
        }
        val emojiPackRawData = Gson().fromJson(
            Utils.convertStreamToString(
                context.assets.open("emoji/scheme.json")
            ),
            EmojiPackJsonObject::class.java
        )

        // Maps are keyed by shortname, so a repeated shortname within one category keeps only the
        // last entry from the JSON.
        emojiPackRawData.people.forEach { raw -> emojiPack.people[raw.shortname] = Emoji(raw) }
        emojiPackRawData.nature.forEach { raw -> emojiPack.nature[raw.shortname] = Emoji(raw) }
        emojiPackRawData.food.forEach { raw -> emojiPack.food[raw.shortname] = Emoji(raw) }
        emojiPackRawData.activity.forEach { raw -> emojiPack.activity[raw.shortname] = Emoji(raw) }
        emojiPackRawData.travel.forEach { raw -> emojiPack.travel[raw.shortname] = Emoji(raw) }
        emojiPackRawData.objects.forEach { raw -> emojiPack.objects[raw.shortname] = Emoji(raw) }

        var recentEmojis = PreferenceUtils.pref.getString("key_current_user_recent_emoji", null)
        // A missing or empty saved value falls back to the default list from string resources.
        if (recentEmojis.isNullOrEmpty()) recentEmojis = Utils.getString(R.string.default_emoji_list)

        // Every stored shortname must exist in some category; otherwise findEmojiByShortname
        // throws and this coroutine ends before the recent list is filled.
        emojiPack.recent.addAll(recentEmojis.createEmojiListFromString())
    }

    fun addRecentEmoji(shortname: String): Boolean {
        val emoji = findEmojiByShortname(shortname)
        // Tapping the emoji that is already first changes nothing, returns false and skips the
        // save.
        val changed = emojiPack.recent.isEmpty() || emoji != emojiPack.recent.first()

        if (changed) {
            // Removing the emoji before inserting it keeps each emoji at most once in the list.
            emojiPack.recent.remove(emoji)
            emojiPack.recent.add(0, emoji)
            // This caps the list at 21. With 21 entries and a new emoji, the insert makes 22 and
            // the last one is dropped. With an emoji already present, the remove and the insert
            // leave the size unchanged.
            if (emojiPack.recent.size == 22)
                emojiPack.recent.removeAt(emojiPack.recent.lastIndex)
            // toList sends a snapshot, so later changes to recent don't alter what the actor
            // writes. trySend doesn't suspend, and its result is ignored.
            saveRecentEmojiFlow.trySend(emojiPack.recent.toList())
        }
        return changed
    }

    /**
     * The categories are checked in a fixed order, so a shortname present in several categories
     * resolves to the first match. Unknown shortnames throw instead of returning null.
     */
    fun findEmojiByShortname(shortname: String): Emoji {
        return when {
            emojiPack.activity.containsKey(shortname) -> emojiPack.activity[shortname]!!
            emojiPack.food.containsKey(shortname) -> emojiPack.food[shortname]!!
            emojiPack.nature.containsKey(shortname) -> emojiPack.nature[shortname]!!
            emojiPack.objects.containsKey(shortname) -> emojiPack.objects[shortname]!!
            emojiPack.people.containsKey(shortname) -> emojiPack.people[shortname]!!
            emojiPack.travel.containsKey(shortname) -> emojiPack.travel[shortname]!!
            else -> throw IllegalArgumentException("Emoji not found in categories")
        }
    }

    fun getEmojiPack() = emojiPack

    fun getEmojiBitmap(emoji: Emoji): Bitmap {
        val emojiGroup = getEmojiGroup(emoji.order)
        // coords gives the emoji's rectangle within its sheet, and createBitmap crops exactly that
        // region.
        return Bitmap.createBitmap(
            emojiGroup,
            emoji.coords.left,
            emoji.coords.top,
            emoji.coords.width(),
            emoji.coords.height()
        )
    }

    fun resetRecentEmojiList() {
        emojiPack.recent.clear()
        emojiPack.recent.addAll(Utils.getString(R.string.default_emoji_list).createEmojiListFromString())
        saveRecentEmojiFlow.trySend(emojiPack.recent.toList())
    }

    private fun String.createEmojiListFromString(): List<Emoji> {
        val emojiList = ArrayList<Emoji>()
        val emojiCodes = split("|")

        emojiCodes.forEach {
            val emoji = if (it.isEmpty()) null
            else findEmojiByShortname(it)

            if (emoji != null)
                emojiList.add(emoji)
        }

        return emojiList
    }

    /**
     * Each sheet covers 100 consecutive order values: order 245 picks sheet 2. An order of 1000 or
     * more is past the ten loaded sheets and throws.
     */
    private fun getEmojiGroup(order: Int) = emojiGroups[order / 100]
}
