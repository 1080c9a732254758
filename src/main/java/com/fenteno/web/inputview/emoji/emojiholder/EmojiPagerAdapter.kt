/*
 * Supplies the seven category pages of the emoji picker, each built on demand as an EmojiGridView
 * filled from EmojiController.emojiPack. The recent list is at position 0, and people, nature,
 * food, travel, objects and activity follow it. A tap on a grid item records its shortname as
 * recent and then hands it to the selection callback. The adapter keeps a reference to the recent
 * page only while that page is attached, so updateRecentList refreshes it in place and does
 * nothing when it is not built.
 */
package com.fenteno.web.inputview.emoji.emojiholder

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.fenteno.web.inputview.emoji.EmojiController
import com.fenteno.web.utilities.updatePadding

internal class EmojiPagerAdapter(private val selection: ((String) -> Unit)) : PagerAdapter() {

    private val recentPosition = 0
    private var bottomInset: Int = 0
    private var recentPageView: EmojiGridView? = null

    /**
     * This count must match the seven tab icons that EmojiHolder assigns.
     */
    override fun getCount(): Int = 7

    /**
     * instantiateItem returns the page view itself as its key, so identity comparison is enough
     * here.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView = EmojiGridView(container.context).init(
            when (position) {
                recentPosition -> EmojiController.emojiPack.recent
                1 -> EmojiController.emojiPack.people.values
                2 -> EmojiController.emojiPack.nature.values
                3 -> EmojiController.emojiPack.food.values
                4 -> EmojiController.emojiPack.travel.values
                5 -> EmojiController.emojiPack.objects.values
                6 -> EmojiController.emojiPack.activity.values
                else -> listOf()
            }
        ).apply {
            // Each page takes the bottom inset stored at the moment it is created.
            updatePadding(bottom = bottomInset)
            setOnItemClickListener { _, emojiView, _, _ ->
                (emojiView as? EmojiView)?.let { emoji ->
                    emoji.getShortname().let { emojiCode ->
                        try {
                            // The emoji is recorded as recent before it is passed on. If either
                            // call throws, the exception is swallowed, and a failure in
                            // addRecentEmoji means selection is never called.
                            EmojiController.addRecentEmoji(emojiCode)
                            selection(emojiCode)
                        } catch (_: Exception) { }
                    }
                }
            }
        }

        container.addView(pageView)

        if (position == recentPosition) {
            recentPageView = pageView
        }

        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
        // Clearing the reference stops updateRecentList from updating a page that has been
        // removed.
        if (position == recentPosition) {
            recentPageView = null
        }
    }

    fun setBottomGridInset(inset: Int) {
        bottomInset = inset
    }

    fun updateRecentList() {
        recentPageView?.updateItems(EmojiController.emojiPack.recent)
    }
}
