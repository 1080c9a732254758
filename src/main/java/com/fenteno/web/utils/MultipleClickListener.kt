/*
 * Registers itself on the view and fires the callback after clicksCount clicks in a row, each
 * within 250 ms of the last. A delayed reset on the main looper clears the count after a longer
 * gap.
 */
package com.fenteno.web.utils

import android.os.Handler
import android.os.Looper
import android.view.View

import java.lang.ref.WeakReference

class MultipleClickListener(
    view: View,
    private val clicksCount: Int,
    private val clickListener: OnMultipleClickListener
) : View.OnClickListener {

    private val viewRef: WeakReference<View> = WeakReference<View>(view)
    private val timeout: Long = 250
    private var counter = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    private val resetCounter = Runnable { counter = 0 }

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        mainHandler.removeCallbacks(resetCounter)
        // With clicksCount 3, clicks one and two raise the counter to 2, and the third fires and
        // resets. With 1, every click fires.
        if (counter == clicksCount - 1) {
            counter = 0
            val view = viewRef.get()
            if (view != null) {
                clickListener.onMultipleClick(view)
            }
        } else {
            counter++
            mainHandler.postDelayed(resetCounter, timeout)
        }
    }

    interface OnMultipleClickListener {
        fun onMultipleClick(view: View)
    }
}
