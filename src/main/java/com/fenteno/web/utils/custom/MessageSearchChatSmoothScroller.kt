/*
 * A scroller for message search that computes the vertical scroll needed to bring a target item to
 * the middle of the list. For a highlight cell, it aligns the top of the first highlighted span
 * with the middle instead of the item's center.
 */
package com.fenteno.web.utils.custom

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.chat.interfaces.IHighlightCell

class MessageSearchChatSmoothScroller(context: Context) : ChatSmoothScroller(context) {

    override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
        val layoutManager = layoutManager
        // With no layout manager, a list that cannot scroll vertically, or a null view, the result
        // is 0, so no scroll happens.
        if (layoutManager == null || !layoutManager.canScrollVertically() || view == null) return 0

        val params =
            view.layoutParams as RecyclerView.LayoutParams

        // Bounds include the decorations and margins.
        val top = layoutManager.getDecoratedTop(view) - params.topMargin
        val bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin

        val start = layoutManager.paddingTop
        val end = layoutManager.height - layoutManager.paddingBottom

        val centerOfView: Int
        val centerOfParent: Int

        if (view is IHighlightCell) {
            // For example, with no padding and a height of 1000, the middle is 500. An item top of
            // 800 with a highlight offset of 40 returns -340, which moves that point up to 500.
            val highlightOffset = view.topOffsetFirstHighlightSpan?.toInt() ?: 0

            centerOfParent = start + (end - start) / 2
            centerOfView = top + highlightOffset
        } else {
            centerOfParent = start + (end - start) / 2
            centerOfView = top + (bottom - top) / 2
        }

        return centerOfParent - centerOfView

    }

}
