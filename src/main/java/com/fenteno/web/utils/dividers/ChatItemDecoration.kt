/*
 * Lays out and paints a chat feed's decorations. getItemOffsets reserves a gap above each item:
 * room for a date header, a new-messages banner or both, or a smaller space that depends on
 * whether the next item has the same author. onDrawOver paints the headers into those gaps and
 * draws one pinned date near the top, with text from the last child that has scrolled above the
 * top margin. The pinned date's alpha comes from two animators driven by handleScrolling, and it
 * is forced opaque while it overlaps an inline date. Item views supply the header text through
 * IHeaderView.
 */
package com.fenteno.web.utils.dividers

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.os.HandlerCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.chat.interfaces.IChatFeedAdapter
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.dividers.stickydivider.DateHeaderDrawable
import com.fenteno.web.utils.dividers.stickydivider.NewMessageHeaderDrawable
import kotlin.math.roundToInt

/**
 * The constructor's RecyclerView supplies the context for every size and is the view the animators
 * invalidate. onDrawOver draws into whatever parent it receives, so attach this decoration to that
 * same RecyclerView.
 */
class ChatItemDecoration(parent: RecyclerView) : ItemDecoration() {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Tags the delayed hide callback so handleScrolling can cancel only that callback when
     * scrolling starts again.
     */
    private val hideStickyDateToken = Any()
    /**
     * Horizontal placement uses the window width rather than the parent's width, so the date is
     * centred on the window and the banner spans it.
     */
    private val screenWidth: Int = AppMetricsController.windowWidth

    private val sameAuthorsMargin = parent.context.dip(5)
    private val differentAuthorsMargin = parent.context.dip(10)
    private val firstLastItemMargin = parent.context.dip(8)

    private val dateDrawable = DateHeaderDrawable(parent.context)
    private val dateHeight = parent.context.dip(30)
    private val dateWidth = parent.context.dip(130)
    /**
     * For example, a window width of 1080 and a dateWidth of 130 give a date box from 475 to 605.
     */
    private val dateLeft = screenWidth / 2f - dateWidth / 2f
    private val dateRight = screenWidth / 2f + dateWidth / 2f

    private val newMessagesDrawable = NewMessageHeaderDrawable(parent.context)
    private val newMessagesHeight = parent.context.dip(32)
    private val newMessagesRight = screenWidth
    /**
     * Left edge of the banner. It is never changed, so the banner runs from 0 to the full window
     * width.
     */
    private var newMessagesLeft = 0

    /**
     * Reused for every child on every pass, so drawing allocates no Rect per child.
     */
    private val childBounds = Rect()

    private val verticalDateMargin = parent.context.dip(10).toFloat()
    private val verticalNewMessagesMargin = parent.context.dip(10).toFloat()

    /**
     * Recomputed on each draw pass; while it is true, animateStickyVisibility ignores every
     * request.
     */
    private var isAnimatingBlocked = false
    private var isStickyDateVisible = false
    /**
     * Alpha of the pinned date, from 0 to 255. It starts at 0, so the pinned date stays invisible
     * until it is first shown or forced opaque.
     */
    private var stickyDateItemAlpha = 0

    /**
     * Each frame stores the new alpha and invalidates the parent so onDrawOver repaints. The hide
     * fade takes 300 ms and the show fade takes 200 ms.
     */
    private val hideStickyAnimator: ValueAnimator = ValueAnimator.ofInt(255, 0).apply {
        duration = 300
        interpolator = DecelerateInterpolator()
        addUpdateListener {
            stickyDateItemAlpha = it.animatedValue as Int
            parent.invalidate()
        }
    }

    private val showStickyAnimator: ValueAnimator = ValueAnimator.ofInt(0, 255).apply {
        duration = 200
        interpolator = DecelerateInterpolator()
        addUpdateListener {
            stickyDateItemAlpha = it.animatedValue as Int
            parent.invalidate()
        }
    }

    /**
     * Draws after the children. Each IHeaderView child with a valid position gets its banner
     * and/or date painted into the gap reserved by getItemOffsets, and the same loop finds the
     * pinned date's text and vertical position.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: State) {
        super.onDrawOver(c, parent, state)

        if (parent.layoutManager == null) {
            return
        }

        val adapter = parent.adapter
        if (adapter is DecoratorsRVAdapter<*, *> && adapter is IChatFeedAdapter) {
            // Resting top of the pinned date. It only changes when an inline date comes within
            // reach and pushes it upward.
            var lastPinnedDateMargin = verticalDateMargin.toInt()
            var lastHeaderView: IHeaderView? = null
            isAnimatingBlocked = false

            for ((childIndex, child) in parent.children.withIndex()) {
                val headerView = child as? IHeaderView ?: continue

                val position = parent.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION) {
                    continue
                }

                // These bounds include the offsets from getItemOffsets, so childBounds.top is the
                // top of the reserved gap, not of the message view.
                parent.getDecoratedBoundsWithMargins(child, childBounds)

                val isDateVisible = adapter.isDateVisible(position)
                val isNewMessagesVisible = adapter.isNewMessagesVisible(position)

                // Null for the last child or a non-header neighbour. Null never equals a non-empty
                // text, so the date is drawn in those cases.
                val nextHeaderView = if (childIndex < parent.childCount - 1) {
                    parent.getChildAt(childIndex + 1) as? IHeaderView
                } else {
                    null
                }

                // Counting translationY keeps the choice right while item animations move views.
                // Because later children overwrite earlier ones, the last matching child in
                // iteration order supplies the pinned text.
                if (childBounds.top + child.getTranslationY() < verticalDateMargin) {
                    lastHeaderView = headerView
                }

                when {
                    // Example with margins of 10, a banner height of 32 and a date height of 30:
                    // the reserved gap is 92. The banner occupies 10 to 42 and the date 52 to 82
                    // below the item top, leaving 10 beneath the date.
                    isDateVisible && isNewMessagesVisible -> {
                        // Отрисовка блока новых сообщений
                        val newMessagesTop = (childBounds.top + child.getTranslationY() + verticalNewMessagesMargin).roundToInt()
                        val newMessagesBottom = newMessagesTop + newMessagesHeight
                        newMessagesDrawable.setBounds(newMessagesLeft, newMessagesTop, newMessagesRight, newMessagesBottom)
                        // Scales the child's alpha from 0–1 up to 0–255, so the headers fade along
                        // with item animations.
                        newMessagesDrawable.setAlpha((255 * child.getAlpha()).toInt())
                        newMessagesDrawable.draw(c)
                        // Отрисовка блока с датой, если дата отличается от следующей
                        if (headerView.getHeaderText().isNotNullOrEmpty()
                            && headerView.getHeaderText() != nextHeaderView?.getHeaderText()) {

                            val dateTop = (newMessagesBottom + verticalNewMessagesMargin).roundToInt()
                            val dateBottom = dateTop + dateHeight
                            // An inline date is hidden once its top rises above the pinned slot's
                            // resting line, where the pinned date takes over.
                            if (dateTop >= verticalDateMargin) {
                                dateDrawable.setBounds(dateLeft.toInt(), dateTop, dateRight.toInt(), dateBottom)
                                dateDrawable.setAlpha((255 * child.getAlpha()).toInt())
                                dateDrawable.setText(headerView.getHeaderText())
                                dateDrawable.draw(c)
                            }
                            // Нет плавного появления для повторящихся блоков с датой
                            if (dateTop >= verticalDateMargin.toInt()
                                && dateTop <= (dateHeight + verticalDateMargin * 2 + newMessagesHeight + verticalNewMessagesMargin).roundToInt()
                            ) {
                                // Here dateTop is the item top plus 52, so the pinned top becomes
                                // the item top minus 30. With the item top at 40, it rests at 10;
                                // as the item top moves to 0, the pinned date is pushed up to -30.
                                lastPinnedDateMargin = dateTop -
                                        dateHeight -
                                        verticalDateMargin.roundToInt() -
                                        newMessagesHeight -
                                        verticalNewMessagesMargin.roundToInt()
                            }
                            // The pinned date overlaps this inline date, so it is held opaque and
                            // fade animations are suppressed. The flag is cleared at the start of
                            // each draw pass and set only by children that draw a date.
                            isAnimatingBlocked =
                                lastPinnedDateMargin in dateTop..dateBottom
                        }
                    }
                    isDateVisible -> {
                        if (headerView.getHeaderText().isNotNullOrEmpty()
                            && headerView.getHeaderText() != nextHeaderView?.getHeaderText()) {

                            // In the date-only case the reserved gap is 50, and the date sits from
                            // 10 to 40 below the item top.
                            val dateTop = (childBounds.top + child.getTranslationY() + verticalDateMargin).roundToInt()
                            val dateBottom = dateTop + dateHeight
                            if (dateTop >= verticalDateMargin) {
                                dateDrawable.setBounds(dateLeft.toInt(), dateTop, dateRight.toInt(), dateBottom)
                                dateDrawable.setAlpha((255 * child.getAlpha()).toInt())
                                dateDrawable.setText(headerView.getHeaderText())
                                dateDrawable.draw(c)
                            }
                            // Нет плавного появления для повторящихся блоков с датой
                            if (dateTop >= verticalDateMargin.toInt()
                                && dateTop <= (dateHeight + verticalDateMargin * 2).roundToInt()
                            ) {
                                // With a date height of 30 and a margin of 10, a dateTop of 50
                                // keeps the pinned date at 10. A dateTop of 40 pushes it to 0, and
                                // a dateTop of 10 pushes it fully off at -30.
                                lastPinnedDateMargin = dateTop - dateHeight - verticalDateMargin.roundToInt()
                            }
                            // Example: with the pinned date still at 10 and a date height of 30,
                            // any dateTop from -20 to 10 sets the flag.
                            isAnimatingBlocked =
                                lastPinnedDateMargin in dateTop..dateBottom
                        }
                    }
                    // Only the banner is drawn here; this case changes neither the pinned position
                    // nor the animation flag.
                    isNewMessagesVisible -> {
                        val newMessagesTop = (childBounds.top + child.getTranslationY() + verticalNewMessagesMargin).roundToInt()
                        val newMessagesBottom = newMessagesTop + newMessagesHeight
                        newMessagesDrawable.setBounds(newMessagesLeft, newMessagesTop, newMessagesRight, newMessagesBottom)
                        newMessagesDrawable.setAlpha((255 * child.getAlpha()).toInt())
                        newMessagesDrawable.draw(c)
                    }
                }
            }

            // Overrides whatever alpha the animators left, so the overlapping pinned date is drawn
            // fully opaque.
            if (isAnimatingBlocked) {
                isStickyDateVisible = true
                stickyDateItemAlpha = 255
            }

            val animator = parent.itemAnimator
            // A missing item animator counts as not running. The pinned date is skipped while one
            // runs, and also when no child has reached the top margin.
            if (animator?.isRunning != true && lastHeaderView != null) {
                dateDrawable.setBounds(
                    dateLeft.toInt(),
                    lastPinnedDateMargin,
                    dateRight.toInt(),
                    lastPinnedDateMargin + dateHeight
                )
                dateDrawable.setAlpha(stickyDateItemAlpha)
                dateDrawable.setText(lastHeaderView.getHeaderText())
                dateDrawable.draw(c)
            }
        } else {
            LogUtils.w("ChatItemDecoration", "Adapter ${adapter?.javaClass?.name} should implement interface IChatFeedAdapter and inherit class DecoratorsRVAdapter<*, *>")
        }
    }

    /**
     * Each view's whole reserved gap goes into outRect.top, and onDrawOver paints the headers into
     * that gap.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        super.getItemOffsets(outRect, view, parent, state)

        val adapter = parent.adapter ?: return
        if (adapter !is IChatFeedAdapter) {
            LogUtils.w("ChatItemDecoration", "Adapter ${adapter.javaClass.name} should implement interface IChatFeedAdapter")
            return
        }

        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // The first item gets its extra margin at the bottom, not the top.
        if (position == 0) {
            outRect.bottom = firstLastItemMargin
        }

        if (position == adapter.getItemCount() - 1) {
            outRect.top = firstLastItemMargin
        }

        val isDateVisible = adapter.isDateVisible(position)
        val isNewMessagesVisible = adapter.isNewMessagesVisible(position)
        val isNextAuthorTheSame = adapter.isNextAuthorTheSame(position)

        // With margins of 10, a date height of 30 and a banner height of 32, the gap is 92 for
        // both headers, 50 for a date only and 52 for a banner only. Without either header, the
        // gap is sameAuthorsMargin or differentAuthorsMargin.
        val verticalOffset = when {
            isDateVisible && isNewMessagesVisible -> {
                dateHeight + verticalDateMargin.toInt() * 2 + newMessagesHeight + verticalNewMessagesMargin.toInt()
            }
            isDateVisible -> {
                dateHeight + verticalDateMargin.toInt() * 2
            }
            !isNewMessagesVisible -> {
                if (isNextAuthorTheSame) {
                    sameAuthorsMargin
                } else {
                    differentAuthorsMargin
                }
            }
            else -> {
                newMessagesHeight + verticalNewMessagesMargin.toInt() * 2
            }
        }

        outRect.top = verticalOffset
    }

    /**
     * Call with true when scrolling starts and false when it stops. Starting to scroll cancels a
     * pending hide and shows the pinned date. Stopping schedules the hide 700 ms later on the main
     * thread.
     */
    fun handleScrolling(isScrolling: Boolean) {
        if (isScrolling) {
            mainHandler.removeCallbacksAndMessages(hideStickyDateToken)
            animateStickyVisibility(true)
        } else {
            HandlerCompat.postDelayed(
                mainHandler,
                {
                    animateStickyVisibility(false)
                },
                hideStickyDateToken,
                700
            )
        }
    }

    /**
     * Requests are ignored while the pinned date is blocked, already in the requested state, or
     * already animating toward that state.
     */
    private fun animateStickyVisibility(visible: Boolean) {
        if (isAnimatingBlocked) {
            return
        }

        if (isStickyDateVisible == visible) {
            return
        }

        if (showStickyAnimator.isRunning && visible) {
            return
        }

        if (hideStickyAnimator.isRunning && !visible) {
            return
        }

        // Reversing the running animator continues the fade from the current alpha, so the pinned
        // date does not jump to the other animator's start value.
        if (showStickyAnimator.isRunning && !visible) {
            showStickyAnimator.reverse()
            isStickyDateVisible = false
            return
        }

        if (hideStickyAnimator.isRunning && visible) {
            hideStickyAnimator.reverse()
            isStickyDateVisible = true
            return
        }

        if (visible) {
            isStickyDateVisible = true
            showStickyAnimator.start()
        } else {
            isStickyDateVisible = false
            hideStickyAnimator.start()
        }
    }

    /**
     * Implemented by item views that can carry a date header. A non-empty text that differs from
     * the next child's text marks where an inline date is drawn.
     */
    interface IHeaderView {

        fun getHeaderText(): String

    }

}
