/*
 * Loads an emoji set drawn from sprite-sheet images and keeps a list of recently used emoji. init
 * stores a weak context and starts a job on the IO dispatcher that decodes the group images,
 * parses the JSON scheme into six category maps keyed by shortname, and then fills the recent list
 * from preferences or a default string. getEmojiBitmap cuts one emoji out of its group image using
 * its order and coords. Each change to the recent list sends a copy to an actor, which debounces
 * the changes and commits a "|"-joined string to preferences. init must run first, because
 * appContext is lateinit and both the loading job and the actor read it.
 */
package com.fenteno.web.inputview.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.fenteno.web.inputview.R
import com.fenteno.web.inputview.emoji.emojiholder.models.Emoji
import com.fenteno.web.inputview.emoji.emojiholder.models.EmojiPack
import com.fenteno.web.inputview.emoji.emojiholder.models.EmojiPackJsonObject
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/** Контроллер упраления Emoji
 *
 */

object EmojiController : CoroutineScope {
    /**
     * Every coroutine started from this object, including the actor and the loading job, runs on
     * Dispatchers.IO.
     */
    override val coroutineContext: CoroutineDispatcher
        get() = Dispatchers.IO

    private var emojiPackPreparationJob: Job? = null
    /**
     * Held weakly so the singleton does not keep the context alive. Each reader calls get() and
     * skips its work when it returns null.
     */
    internal lateinit var appContext: WeakReference<Context>

    val emojiPack = EmojiPack()

    /**
     * Group images in index order part_0 to part_9, so getEmojiGroup can pick one by position.
     */
    internal val emojiGroups = ArrayList<Bitmap>()

    private val saveRecentEmojiFlow: SendChannel<List<Emoji>> =
        actor {
            // debounce(1000) writes only the list that stays unchanged for 1 s, so a burst of
            // picks costs one commit. Each send is a copy of the recent list, so the joined string
            // is the list as it was when sent.
            channel.consumeAsFlow().debounce(1000).collect { recentEmojiList ->
                val activityContext = appContext.get() ?: return@collect
                // For example, shortnames a, b, c become "a|b|c", the format that
                // createEmojiListFromString splits back apart.
                val recentEmojiString = recentEmojiList.joinToString(separator = "|"){
                    it.shortname
                }

                SharedPreferencesUtils.editSharedPrefs(activityContext)
                    .putString("key_current_user_recent_emoji", recentEmojiString)
                    .commit()
            }
        }

    fun init(context: Context) {
        appContext = WeakReference(context)
        emojiPackPreparationJob = createEmojiPack(context)
    }

    /**
     * The steps run in a fixed order: images, then scheme, then recent. The recent list has to
     * come last because createEmojiListFromString looks up shortnames in the category maps filled
     * just before it.
     */
    private fun createEmojiPack(context: Context) = launch {
        for (i in 0 until 10) {
            // Locale.US keeps the digits ASCII, so i = 3 gives "emoji/images/part_3.webp".
            val emojiGroupInputStream = context.assets.open("emoji/images/" + "part_%d.webp".format(Locale.US, i))
            emojiGroups.add(BitmapFactory.decodeStream(emojiGroupInputStream))
            emojiGroupInputStream.close()
        }

        val emojiSchemeInputStream = context.assets.open("emoji/scheme.json")
        val emojiJsonString = convertStreamToString(emojiSchemeInputStream)

        val packJsonObject = Gson().fromJson(emojiJsonString, EmojiPackJsonObject::class.java)

        for (emojiJsonObject in packJsonObject.activity) {
            emojiPack.activity[emojiJsonObject.shortname] = Emoji(emojiJsonObject)
        }
        for (emojiJsonObject in packJsonObject.food) {
            emojiPack.food[emojiJsonObject.shortname] = Emoji(emojiJsonObject)
        }
        for (emojiJsonObject in packJsonObject.nature) {
            emojiPack.nature[emojiJsonObject.shortname] = Emoji(emojiJsonObject)
        }
        for (emojiJsonObject in packJsonObject.objects) {
            emojiPack.objects[emojiJsonObject.shortname] = Emoji(emojiJsonObject)
        }
        for (emojiJsonObject in packJsonObject.people) {
            emojiPack.people[emojiJsonObject.shortname] = Emoji(emojiJsonObject)
        }
        for (emojiJsonObject in packJsonObject.travel) {
            emojiPack.travel[emojiJsonObject.shortname] = Emoji(emojiJsonObject)
        }

        //Load recent emoji list from shared pref
        var recentEmojiStringList = appContext.get()?.let { SharedPreferencesUtils.getSharedPrefs(it) }
            ?.getString("key_current_user_recent_emoji", null)
        // A missing key and an empty stored string both fall back to the default list. If the
        // context has been collected, the job ends here and recent is not filled.
        if (recentEmojiStringList.isNullOrEmpty()) {
            recentEmojiStringList = appContext.get()?.getString(R.string.default_emoji_list) ?: return@launch
        }

        emojiPack.recent.addAll(createEmojiListFromString(recentEmojiStringList))
    }

    /**
     * Appends "\n" after every line, so any non-empty result ends with a newline. use closes the
     * stream even when reading throws.
     */
    internal fun convertStreamToString(inputStream: InputStream): String {
        val stringBuilder = StringBuilder()
        try {
            inputStream.use {
                BufferedReader(InputStreamReader(it)).lineSequence().forEach { line ->
                    stringBuilder.append(line).append("\n")
                }
            }
        } catch (e: Exception) {
            // Whatever was read before the failure is returned
        }
        return stringBuilder.toString()
    }

    /**
     * Moves the emoji to the front; for example, [x, y, z] with y picked becomes [y, x, z].
     * Returns false and saves nothing when the emoji is already first. A new emoji added to a list
     * of 21 makes 22, and the last one is dropped, so the list stays at 21.
     */
    fun addRecentEmoji(shortname: String): Boolean{
        val emoji = findEmojiByShortname(shortname)
        val isRequiredToUpdateRecentList = emoji != emojiPack.recent.firstOrNull()
        if (isRequiredToUpdateRecentList){
            emojiPack.recent.remove(emoji)
            emojiPack.recent.add(0, emoji)
            if (emojiPack.recent.size == 22){
                emojiPack.recent.removeAt(emojiPack.recent.lastIndex)
            }
            // trySend returns at once without suspending the caller, and its result is not
            // checked.
            saveRecentEmojiFlow.trySend(emojiPack.recent.toList())
        }
        return isRequiredToUpdateRecentList
    }

    /**
     * Searches the categories in this fixed order, so a shortname found in two categories resolves
     * to the first. An unknown name throws, and that exception also escapes
     * createEmojiListFromString, which stops the whole list from being restored.
     */
    fun findEmojiByShortname(shortname: String): Emoji {
        return when {
            emojiPack.activity.contains(shortname) -> emojiPack.activity[shortname]!!
            emojiPack.food.contains(shortname) -> emojiPack.food[shortname]!!
            emojiPack.nature.contains(shortname) -> emojiPack.nature[shortname]!!
            emojiPack.objects.contains(shortname) -> emojiPack.objects[shortname]!!
            emojiPack.people.contains(shortname) -> emojiPack.people[shortname]!!
            emojiPack.travel.contains(shortname) -> emojiPack.travel[shortname]!!
            else -> throw IllegalArgumentException("Emoji not found in categories")
        }
    }

    /**
     * The coords rectangle must lie inside the group bitmap, or createBitmap throws.
     */
    fun getEmojiBitmap(emoji: Emoji): Bitmap {
        return Bitmap.createBitmap(
            getEmojiGroup(emoji.order),
            emoji.coords.left,
            emoji.coords.top,
            emoji.coords.width(),
            emoji.coords.height()
        )
    }

    /**
     * recent is cleared first, so when the context is gone the list stays empty and nothing is
     * saved.
     */
    fun resetRecentEmojiList() {
        emojiPack.recent.clear()
        val defaultRecentEmoji = appContext.get()?.getString(R.string.default_emoji_list) ?: return
        emojiPack.recent.addAll(createEmojiListFromString(defaultRecentEmoji))
        saveRecentEmojiFlow.trySend(emojiPack.recent.toList())
    }

    internal fun createEmojiListFromString(recentEmojiString: String): List<Emoji>{
        val fullRecentEmojiString = recentEmojiString.split("|")

        val recentEmoji = ArrayList<Emoji>()

        fullRecentEmojiString.forEach {
            // Empty pieces, such as those from "a||b" or from an empty string, are skipped.
            val emoji = if (it.isNotEmpty()) findEmojiByShortname(it) else null
            if (emoji != null) {
                recentEmoji.add(emoji)
            }
        }

        return recentEmoji
    }

    /**
     * For example, order 250 gives index 2, which is part_2.
     */
    private fun getEmojiGroup(i: Int): Bitmap {
        // Each group image holds 100 emoji
        return emojiGroups[i / 100]
    }
}
