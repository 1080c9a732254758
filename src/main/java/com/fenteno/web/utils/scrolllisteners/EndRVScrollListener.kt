/*
 * Asks for more items when the user scrolls near either end: onPrevious near the highest
 * positions, onNext near position 0. Each request sets isEnabled to false until the caller turns
 * it back on, and the hasMore flags block requests for a side that is exhausted. Lists with no
 * more than threshold items never trigger a request.
 */
package com.fenteno.web.utils.scrolllisteners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class EndRVScrollListener(
    private val onPrevious: () -> Unit,
    private val onNext: (() -> Unit)? = null
) : RecyclerView.OnScrollListener() {

    var threshold: Int = 20
    var isEnabled = true
    var hasMoreOldItems = true
    var hasMoreNewItems = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy == 0) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: throw IllegalStateException("EndRVScrollListener parent layout manager should be LinearLayoutManager")

        val itemCount = layoutManager.itemCount
        var drop: Boolean
        var rise: Boolean

        // With reverseLayout the screen direction is flipped, so drop and rise swap their sign of
        // dy.
        if (layoutManager.reverseLayout) {
            drop = dy < 0
            rise = dy > 0
        } else {
            drop = dy > 0
            rise = dy < 0
        }

        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        if (!isEnabled) return
        if (itemCount <= threshold) return

        // With threshold 20 and 100 items, a last visible position above 80 triggers onPrevious.
        if (drop && lastVisibleItem + threshold > itemCount) {
            if (!hasMoreOldItems) return
            isEnabled = false
            onPrevious()
            return
        }
        if (rise && firstVisibleItem < threshold) {
            if (!hasMoreNewItems) return
            isEnabled = false
            onNext?.invoke()
        }
    }
}
