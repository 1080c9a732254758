/*
 * Sets vertical spacing between chat feed items from what the adapter reports. An item gets a
 * larger top gap when it shows a date or new-messages marker, or when the next item has a
 * different author, and a smaller one otherwise. The first and last positions get an extra edge
 * margin. The adapter must implement IChatFeedAdapter.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.utils.dip

class ChatFeedMarginDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val sameAuthorsMargin = context.dip(5)
    private val differentAuthorsMargin = context.dip(10)
    private val firstLastItemMargin = context.dip(8)

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        if (itemPosition == 0) {
            outRect.bottom = firstLastItemMargin
        }

        // Without an adapter, only the position 0 margin is applied. An adapter that doesn't
        // implement IChatFeedAdapter makes this throw.
        val adapter = parent.adapter ?: return
        if (adapter !is IChatFeedAdapter) {
            throw IllegalArgumentException("Adapter ${adapter.javaClass.name} should implement interface IChatFeedAdapter")
        }

        if (itemPosition == adapter.itemCount - 1) {
            outRect.top = firstLastItemMargin
        }

        val isDateVisible = adapter.isDateVisibleForPosition(itemPosition)
        val isNewMessagesVisible = adapter.isNewMessagesVisibleForPosition(itemPosition)

        // This overrides the last-item top margin whenever the adapter also reports a next item
        // for that position.
        if (adapter.isNextItemExists(itemPosition)) {
            val authorsTheSame = adapter.isNextAuthorTheSame(itemPosition)
            outRect.top =
                if (isDateVisible || isNewMessagesVisible || !authorsTheSame) differentAuthorsMargin else sameAuthorsMargin
        }
    }

    interface IChatFeedAdapter {
        fun isDateVisibleForPosition(position: Int): Boolean
        fun isNewMessagesVisibleForPosition(position: Int): Boolean
        fun isNextItemExists(position: Int): Boolean
        fun isNextAuthorTheSame(position: Int): Boolean
    }
}
