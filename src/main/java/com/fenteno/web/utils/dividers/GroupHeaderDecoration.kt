/*
 * Draws text headers and optional dividers for a RecyclerView whose adapter is a
 * DecoratorsRVAdapter, plus a sticky header for the group at the top. getItemOffsets decides from
 * the adapter's currentList: a HeaderItem whose non-empty headerText differs from the previous
 * item's gets a header-height top gap, and any other item gets the divider's height or nothing.
 * onDrawOver repeats this test over the attached child views, which must themselves implement
 * HeaderItem, and paints each header or divider into that gap. The sticky header is drawn last, so
 * it covers whatever lies under it.
 */
package com.fenteno.web.utils.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.dividers.stickydivider.TextHeaderDrawable
import kotlin.math.roundToInt

class GroupHeaderDecoration(
    context: Context,
    private val dividerDrawable: Drawable? = null
) : RecyclerView.ItemDecoration() {
    private val textHeaderDrawable = TextHeaderDrawable(context)
    /**
     * Shared scratch rect that getDecoratedBoundsWithMargins fills for each child in turn.
     */
    private val childBounds = Rect()

    interface HeaderItem {
        val headerText: String
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn until a layout manager is set.
        parent.layoutManager ?: return
        // Early exit if adapter is not of type DecoratorsRVAdapter
        if (parent.adapter !is DecoratorsRVAdapter<*, *>) {
            return
        }

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        canvas.save()

        val isAnimating = parent.itemAnimator?.isRunning ?: false

        var firstItem: HeaderItem? = null
        // Stays 0 unless an incoming header is close enough to push the sticky one upward.
        var firstTextHeaderY: Float = 0f

        parent.children.forEachIndexed { index, child ->
            val item = child as? HeaderItem

            if (index == 0) {
                firstItem = item
            }

            val prevItem = if(index > 0) {
                parent.getChildAt(index - 1) as? HeaderItem
            } else {
                null
            }

            if (item != null && isNotNullOrEmpty(item.headerText) && item.headerText != prevItem?.headerText) {
                parent.getDecoratedBoundsWithMargins(child, childBounds)
                // The decorated top includes the reserved gap, so the header fills exactly that
                // space, and adding translationY keeps it moving with animated items.
                val top = childBounds.top + child.translationY.roundToInt()
                val topWithHeader = top + textHeaderDrawable.intrinsicHeight

                textHeaderDrawable.setBounds(left, top, right, topWithHeader)
                textHeaderDrawable.setAlpha((child.alpha * 255).toInt()) // Applies fading from transparent to opaque state.
                textHeaderDrawable.setText(item.headerText)
                textHeaderDrawable.draw(canvas)

                // A header near the top pushes the sticky header up
                if (top >= 0 && top <= textHeaderDrawable.intrinsicHeight) {
                    firstTextHeaderY = (top - textHeaderDrawable.intrinsicHeight).toFloat()
                }

            } else if (dividerDrawable != null) {
                parent.getDecoratedBoundsWithMargins(child, childBounds)
                val top = (childBounds.top + child.translationY.roundToInt())
                val bottom = (top + dividerDrawable.intrinsicHeight)

                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.setAlpha((child.alpha * 255).toInt()) // Applies fading from transparent to opaque state.
                dividerDrawable.draw(canvas)
            }
        }

        // Sticky header of the first visible child, not drawn while item animations run.
        if (!isAnimating && firstItem != null && isNotNullOrEmpty(firstItem!!.headerText)) {
            val top: Float = firstTextHeaderY
            val bottom: Float = top + textHeaderDrawable.intrinsicHeight
            textHeaderDrawable.setBounds(left, top.toInt(), right, bottom.toInt())
            textHeaderDrawable.setText(firstItem!!.headerText)
            textHeaderDrawable.draw(canvas)
        }

        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter !is DecoratorsRVAdapter<*, *>) {
            // onDrawOver just skips drawing for other adapters, but layout fails here.
            throw IllegalStateException("RecyclerView adapter must be DecoratorsRVAdapter")
        }

        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val currentItem = adapter.currentList[position] as? HeaderItem
        val previousItem = if(position > 0) {
            adapter.currentList[position - 1] as? HeaderItem
        } else {
            null
        }

        // Position 0 has no previous item, so a HeaderItem there with a non-empty header always gets
        // the header offset.
        if (currentItem != null && isNotNullOrEmpty(currentItem.headerText) && currentItem.headerText != previousItem?.headerText) {
            setTextHeaderOffset(outRect)
        } else {
            setDividerOffset(outRect)
        }
    }

    /**
     * Without a divider drawable, non-header items get no gap.
     */
    private fun setDividerOffset(rect: Rect) {
        rect.set(
            0,
            dividerDrawable?.intrinsicHeight ?: 0,
            0,
            0
        )
    }

    private fun setTextHeaderOffset(rect: Rect) {
        rect.set(
            0,
            textHeaderDrawable.intrinsicHeight,
            0,
            0
        )
    }
}
