/*
 * Turns MotionEvents into drag deltas in raw screen coordinates. Movement within the touch slop of
 * the down point is ignored. After that, each move reports the change since the last reported
 * position, and release or cancel reports the end only if a drag started. When the tracked pointer
 * lifts, tracking passes to another pointer, and the next move rebases the start position.
 */
package com.fenteno.web.utils.custom

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.sqrt

class DragGestureDetector(context: Context, private val listener: DragGestureListener) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var isDragging = false
    private var activePointerID = MotionEvent.INVALID_POINTER_ID

    private var lastX = 0f
    private var lastY = 0f
    private var isActivePointerChanged = false

    /**
     * Returns false only for moves reported as drag steps; every other event returns true.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerID = event.getPointerId(0)
                lastX = event.rawX
                lastY = event.rawY
                isDragging = false
                isActivePointerChanged = false
                true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = getPointerIndex(event.action)
                val pointerID = event.getPointerId(pointerIndex)
                if (activePointerID == pointerID) {
                    // The replacement is index 1 if index 0 lifted, else index 0, so with three or
                    // more pointers only those two are candidates.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    activePointerID = event.getPointerId(newPointerIndex)
                    // Only pointer 0 has a raw position, and getX is local to the (scaled) view, so the
                    // next move takes the raw position of the pointer that took over as its start.
                    isActivePointerChanged = true
                }
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX
                val y = event.rawY
                if (isActivePointerChanged) {
                    isActivePointerChanged = false
                    lastX = x
                    lastY = y
                }
                val dx = x - lastX
                val dy = y - lastY

                // Before dragging, lastX and lastY stay at the down point, so the slop test
                // measures the total travel. For example, with an 8 px slop, a move of (6, 6) is
                // about 8.49 px, which starts the drag, and that first report includes the full
                // (6, 6).
                if (!isDragging) {
                    val distance = sqrt(dx * dx + dy * dy)
                    isDragging = distance >= touchSlop
                }

                return if (isDragging) {
                    listener.onDrag(dx, dy)
                    lastX = x
                    lastY = y
                    false
                } else true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                activePointerID = MotionEvent.INVALID_POINTER_ID
                if (isDragging) {
                    listener.onDragFinished()
                }
                true
            }
            else -> true
        }
    }

    /**
     * Extracts the index of the pointer that changed from the packed action value.
     */
    private fun getPointerIndex(action: Int): Int =
        (action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT

    interface DragGestureListener {
        fun onDrag(dx: Float, dy: Float)
        fun onDragFinished()
    }
}
