/*
 * Builds an emoji picker panel that stacks a tab strip, a 1 dp divider and a paged emoji grid
 * vertically, with an overlay layer above them holding a mini backspace button in the bottom end
 * corner. The seven tabs are wired to an EmojiPagerAdapter, so tab i and page i share one category
 * order, with the recent list at index 0. Picking an emoji in a grid and pressing backspace are
 * both passed on to the EmojiHolderCallback given to setCallbackListener, and both are dropped
 * until one is set. Tab icons are tinted by hand as selection changes, and the public setters
 * recolour the background and the selected colour after construction.
 */
package com.fenteno.web.inputview.emoji.emojiholder

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.ViewPager

import com.fenteno.web.inputview.R
import com.fenteno.web.inputview.emoji.EmojiController
import com.fenteno.web.inputview.emoji.emojiholder.interfaces.EmojiHolderCallback
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.updatePadding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

class EmojiHolder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val tabLayout = TabLayout(context)
    private val overlayContainer = FrameLayout(context)
    private val viewPager = ViewPager(ContextThemeWrapper(context, com.fenteno.web.sharedresources.R.style.ScrollableParentView))
    private val fabBackspace = FloatingActionButton(context)
    /**
     * The lambda reads callbackListener when an emoji is tapped, not when the adapter is built, so
     * a listener set later still receives picks.
     */
    private val vpAdapter: EmojiPagerAdapter = EmojiPagerAdapter { emoji ->
        callbackListener?.onEmojiSelected(emoji)
    }

    private val colorIconUnselected: Int
    private val fabMargin = context.dip(16)
    /**
     * colorIconSelected and colorBackground are vars because setHolderSelectedIconColor and
     * setHolderBackgroundColor replace them after construction.
     */
    private var colorIconSelected: Int

    private var colorBackground: Int

    private var callbackListener: EmojiHolderCallback? = null

    init {
        colorIconUnselected = ContextCompat.getColor(context, R.color.emoji_holder_tab_icon_unselected)
        colorBackground = ContextCompat.getColor(context, R.color.emoji_holder_background)
        colorIconSelected = ContextCompat.getColor(context, R.color.emoji_holder_tab_icon_selected)
        // The colours must be resolved before setupViews runs, because it reads all three while
        // building the tabs, the pager and the recent icon.
        setupViews()

        doOnApplyWindowInsets { _, insets, _ ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime()).not()) {
                // Both updates run only while the keyboard is hidden. The grid inset only reaches
                // pages the adapter builds after this call, because pages that already exist keep
                // the padding they were created with.
                vpAdapter.setBottomGridInset(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                // This padding lifts the backspace button above the system bar, since the button
                // sits at the bottom of overlayContainer.
                overlayContainer.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            }
            insets
        }
    }

    private fun setupViews() {
        addView(LinearLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL


            addView(tabLayout.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM
                }
                // The unselected colour is the base tint for all icons. The selected colour is
                // laid over it with colour filters in the tab listener below.
                tabIconTint = ContextCompat.getColorStateList(
                    context,
                    R.color.emoji_holder_tab_icon_unselected
                )
                setSelectedTabIndicatorHeight(context.dip(2))
                setBackgroundColor(colorBackground)
                setSelectedTabIndicatorColor(colorIconSelected)
            })

            addView(View(context).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        context.dip(1)
                    )
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.fenteno.web.sharedresources.R.color.on_background_border
                    )
                )
            })

            // A height of 0 with weight 1 makes the pager fill whatever height is left below the
            // tab strip and the divider.
            addView(viewPager.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
                setBackgroundColor(colorBackground)
            })
        })


        // overlayContainer is added after the LinearLayout, so it draws on top of the tabs and the
        // grid. Its only child is the backspace button.
        addView(
            overlayContainer,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        fabBackspace.apply {
            backgroundTintList =
                ContextCompat.getColorStateList(
                    context,
                    R.color.emoji_holder_backspace_button_background
                )

            size = FloatingActionButton.SIZE_MINI
            rippleColor = ContextCompat.getColor(
                context,
                com.fenteno.web.sharedresources.R.color.on_background_light
            )
            // If the drawable cannot be loaded, the button gets neither an icon nor a colour
            // filter.
            ContextCompat.getDrawable(
                context,
                com.fenteno.web.sharedresources.R.drawable.ic_vector_backspace
            )?.let {
                setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.emoji_holder_backspace_button_icon
                    ), PorterDuff.Mode.SRC_IN
                )
                setImageDrawable(it)
            }

            // The button starts invisible and appears only through showBackspace.
            visibility = View.INVISIBLE
        }

        overlayContainer.addView(
            fabBackspace,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END or Gravity.BOTTOM
                setMargins(fabMargin, fabMargin, fabMargin, fabMargin)
            }
        )

        fabBackspace.setOnClickListener {
            callbackListener?.onEmojiBackspace()
        }

        // The adapter is set before setupWithViewPager, so the tab strip gets one tab per page,
        // which is seven.
        viewPager.adapter = vpAdapter
        tabLayout.setupWithViewPager(viewPager)

        // The icon order must follow the adapter's page order. For example, tab 3 gets the food
        // icon because page 3 is filled from emojiPack.food.
        for (i in 0 until 7) {
            tabLayout.getTabAt(i)?.apply {
                icon = when(i) {
                    // The recent icon is built already tinted with the selected colour, because
                    // tab 0 is the tab selected at startup.
                    0 -> initRecentIcon()
                    1 -> VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_emoji_category_people, null)
                    2 -> VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_emoji_category_nature, null)
                    3 -> VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_emoji_category_food, null)
                    4 -> VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_emoji_category_travel, null)
                    5 -> VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_emoji_category_objects, null)
                    else -> VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_emoji_category_activity, null)
                }
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.icon?.setColorFilter(
                    colorIconSelected,
                    PorterDuff.Mode.SRC_IN
                )
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.icon?.setColorFilter(
                    colorIconUnselected,
                    PorterDuff.Mode.SRC_IN
                )
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.icon?.setColorFilter(
                    colorIconSelected,
                    PorterDuff.Mode.SRC_IN
                )
                // The recent page is refreshed each time its tab is chosen, so emoji picked on
                // other pages appear there.
                if (tab.position == 0) {
                    vpAdapter.updateRecentList()
                }
            }
        })

        // The listener is registered before this call, so selecting tab 0 here goes through it and
        // tints the recent icon.
        tabLayout.getTabAt(0)?.select()

        // Long press on the recent tab offers to clear the recent list
        (tabLayout.getChildAt(0) as? LinearLayout)?.run {
            // This relies on the TabLayout's first child being a LinearLayout whose first child is
            // the recent tab's view. If that cast fails, no long-press action is attached.
            getChildAt(0).setOnLongClickListener {
                showResetRecentListDialog()
                // Returning true consumes the long press, so no other long-click handling runs for
                // that tab.
                true
            }
        }
    }

    /**
     * Pressing Yes clears the stored recent list and refreshes the recent page. Pressing No only
     * closes the dialog.
     */
    private fun showResetRecentListDialog() {
        AlertDialog.Builder(context, com.fenteno.web.sharedresources.R.style.DefaultAlertDialogTheme)
            .setTitle(com.fenteno.web.sharedresources.R.string.common_warning)
            .setMessage(R.string.reset_recent_emoji_list_dialog)
            .setPositiveButton(com.fenteno.web.sharedresources.R.string.common_yes) { _, _ ->
                EmojiController.resetRecentEmojiList()
                // Without this refresh, a recent page that is already built would keep showing the
                // cleared emoji until its tab is selected again.
                vpAdapter.updateRecentList()
            }
            .setNegativeButton(com.fenteno.web.sharedresources.R.string.common_no, null)
            .show()
    }

    /**
     * Each call builds a new drawable tinted with the current selected colour. It returns null if
     * the vector cannot be created.
     */
    private fun initRecentIcon(): Drawable? {
        return VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_emoji_category_recent, null)?.also {
            it.setColorFilter(
                colorIconSelected,
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Only the tab strip and the pager take the new background. The divider keeps its border
     * colour.
     */
    fun setHolderBackgroundColor(@ColorRes colorRes: Int) {
        colorBackground = ContextCompat.getColor(context, colorRes)
        tabLayout.setBackgroundColor(colorBackground)
        viewPager.setBackgroundColor(colorBackground)
    }

    fun setHolderSelectedIconColor(@ColorRes colorRes: Int) {
        // The recent icon is rebuilt and the selected tab is retinted with the new colour. Other
        // tabs take it the next time they are selected or reselected.
        colorIconSelected = ContextCompat.getColor(context, colorRes)
        tabLayout.setSelectedTabIndicatorColor(colorIconSelected)
        tabLayout.getTabAt(0)?.icon = initRecentIcon()?.apply {
            // For example, if the objects tab (position 5) is selected when the colour changes,
            // the new recent icon is switched to the unselected colour so that it does not look
            // selected.
            if (tabLayout.selectedTabPosition != 0) {
                setColorFilter(colorIconUnselected, PorterDuff.Mode.SRC_IN)
            }
        }
        tabLayout.getTabAt(tabLayout.selectedTabPosition)?.icon?.setColorFilter(
            colorIconSelected,
            PorterDuff.Mode.SRC_IN
        )
    }

    fun setCallbackListener(callbackListener: EmojiHolderCallback) {
        this.callbackListener = callbackListener
    }

    /**
     * The button is shown only if it is not already shown or being shown, so repeated calls do
     * nothing.
     */
    fun showBackspace() {
        if (fabBackspace.isOrWillBeShown.not()) {
            fabBackspace.show()
        }
    }

    /**
     * The button is hidden only if it is not already hidden or being hidden.
     */
    fun hideBackspace() {
        if (fabBackspace.isOrWillBeHidden.not()) {
            fabBackspace.hide()
        }
    }

    /**
     * Setting isVisible to false makes the whole panel GONE, so it also takes no layout space.
     */
    fun hide() {
        isVisible = false
    }

    fun show() {
        isVisible = true
    }
}
