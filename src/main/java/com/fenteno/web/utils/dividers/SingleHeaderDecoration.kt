/*
 * Paints one text header, taken from adapter.header, above the item the adapter marks with
 * isHeader, and keeps it pinned at the top once that item scrolls up or out of view.
 * getItemOffsets reserves the header's height above that item and onDrawOver draws into it. Both
 * throw unless the adapter is both a DecoratorsRVAdapter and a SingleHeaderAdapter.
 */
package com.fenteno.web.utils.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.details.adapters.SingleHeaderAdapter
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.dividers.stickydivider.TextHeaderDrawable

class SingleHeaderDecoration(
    context: Context
): RecyclerView.ItemDecoration() {

    private var headerLeft: Int = 0
    private val headerDrawable = TextHeaderDrawable(context)
    /**
     * Read once at construction; the header spans from headerLeft to this value.
     */
    private val headerRight: Int = AppMetricsController.windowWidth
    private val childBounds = Rect()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter !is DecoratorsRVAdapter<*, *> || adapter !is SingleHeaderAdapter) {
            throw IllegalStateException("RecyclerView adapter must be DecoratorsRVAdapter")
        }

        var headerDrawn = false
        parent.children.forEach { view ->
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION && adapter.isHeader(position)) {
                headerDrawn = true
                parent.getDecoratedBoundsWithMargins(view, childBounds)
                val top = childBounds.top
                // A header item at or above the top is clamped to 0, which makes the header
                // sticky.
                if (top > 0) {
                    headerDrawable.setBounds(headerLeft, top, headerRight, top + headerDrawable.intrinsicHeight)
                } else {
                    headerDrawable.setBounds(headerLeft, 0, headerRight, headerDrawable.intrinsicHeight)
                }
                headerDrawable.setText(adapter.header)
                headerDrawable.draw(c)
            }
        }

        // With no header item attached, whether it lies above or below the visible rows, the
        // header is still drawn at the top as long as any child is shown; an empty list shows
        // none.
        if (!headerDrawn && parent.childCount > 0) {
            headerDrawable.setBounds(headerLeft, 0, headerRight, headerDrawable.intrinsicHeight)
            headerDrawable.setText(adapter.header)
            headerDrawable.draw(c)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter
        if (adapter !is DecoratorsRVAdapter<*, *> || adapter !is SingleHeaderAdapter) {
            throw IllegalStateException("RecyclerView adapter must be DecoratorsRVAdapter")
        }

        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        if (adapter.isHeader(position)) {
            outRect.top = headerDrawable.intrinsicHeight
        }
    }
}
