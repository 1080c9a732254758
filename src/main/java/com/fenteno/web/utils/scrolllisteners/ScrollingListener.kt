/*
 * Reports to a callback when a list starts being dragged and when it comes to rest, ignoring
 * settling and repeated states.
 */
package com.fenteno.web.utils.scrolllisteners

import androidx.recyclerview.widget.RecyclerView

class ScrollingListener(private val onScrolling: (isScrolling: Boolean) -> Unit) :
    RecyclerView.OnScrollListener() {

    private var lastState = RecyclerView.SCROLL_STATE_IDLE

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == lastState) return
        // SETTLING is never stored, so a drag, settle, drag sequence reports true only once.
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                onScrolling(true)
                lastState = newState
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                onScrolling(false)
                lastState = newState
            }
        }
    }
}
