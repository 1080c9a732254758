/*
 * Keeps a RecyclerView at its first item when adapter changes touch position 0 while that item is
 * fully visible. Each observer callback filters on position 0 and calls
 * scrollToFirstPositionIfNeeded, which reads the LinearLayoutManager. Subclasses can override
 * shouldBeScrolled to change when the scroll happens.
 */
package com.fenteno.web.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class TopAnchorRVChangeListener(private val rv: RecyclerView)
    : RecyclerView.AdapterDataObserver() {


    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        if (fromPosition == 0 || toPosition == 0) {
            scrollToFirstPositionIfNeeded()
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        if (positionStart == 0) {
            scrollToFirstPositionIfNeeded()
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        if (positionStart == 0) {
            scrollToFirstPositionIfNeeded()
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (positionStart == 0) {
            scrollToFirstPositionIfNeeded()
        }
    }

    /**
     * Does nothing before a layout manager is attached, and throws IllegalArgumentException for
     * any other layout manager type.
     */
    protected fun scrollToFirstPositionIfNeeded() {
        if (rv.layoutManager == null) return

        val layoutManager = rv.layoutManager as? LinearLayoutManager
                ?: throw IllegalArgumentException("This listener should be attached to RV with LinearLayoutManager only")

        if (shouldBeScrolled(layoutManager)) {
            layoutManager.scrollToPosition(0)
        }
    }

    protected open fun shouldBeScrolled(layoutManager: LinearLayoutManager): Boolean {
        // Scrolls only when item 0 is fully visible, so a user who has scrolled down is not pulled
        // back to the top.
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0
    }
}
