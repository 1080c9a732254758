/*
 * A LinearSmoothScroller that caps scroll durations and lets a caller hook the start and stop of a
 * scroll.
 */
package com.fenteno.web.utils.custom

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

open class ChatSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    private var onStartListener: (() -> Unit)? = null
    private var onStopListener: (() -> Unit)? = null
    private var maxDecelerateTimeMillis: Int = 500
    private var maxAccelerateTimeMillis: Int = 300

    override fun onStart() {
        onStartListener?.invoke()
    }

    override fun onStop() {
        onStopListener?.invoke()
    }

    override fun calculateTimeForDeceleration(dx: Int): Int {
        // Deceleration never exceeds 500 ms, however far the target is.
        return super.calculateTimeForDeceleration(dx).coerceAtMost(maxDecelerateTimeMillis)
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        // Capping the distance-based time at 300 ms keeps long jumps through a chat short.
        return super.calculateTimeForScrolling(dx).coerceAtMost(maxAccelerateTimeMillis)
    }

    /**
     * Only one listener per event is kept; a later call replaces the earlier one.
     */
    fun doOnStart(action: () -> Unit) {
        onStartListener = action
    }

    fun doOnStop(action: () -> Unit) {
        onStopListener = action
    }
}
