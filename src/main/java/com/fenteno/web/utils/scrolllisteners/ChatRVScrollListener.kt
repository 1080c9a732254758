/*
 * Extends the end-of-list paging listener so that a chat list also shows or hides a scroll button
 * while scrolling, caching the button state so the callback fires only when it changes.
 */
package com.fenteno.web.utils.scrolllisteners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ChatRVScrollListener(
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    private val changeScrollButtonVisibility: (visible: Boolean) -> Unit
): EndRVScrollListener(onPrevious, onNext) {
    private var isButtonVisible = false

    /**
     * Lets the owner resync the cached state after changing the button itself.
     */
    fun setButtonVisible(isVisible: Boolean) {
        isButtonVisible = isVisible
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Throws if the list uses any other layout manager.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: throw IllegalStateException("ChatRVScrollListener parent layout manager should be LinearLayoutManager")

        // Positive dy with item 0 first visible hides the button; zero or negative dy with a later
        // item first shows it.
        if (dy > 0) {
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                if (isButtonVisible) {
                    isButtonVisible = false
                    changeScrollButtonVisibility(false)
                }
            }
        } else {
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                if (!isButtonVisible) {
                    isButtonVisible = true
                    changeScrollButtonVisibility(true)
                }
            }
        }
    }
}
