package com.fenteno.web.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps a text field's own touches from being taken by a scrolling parent, so a long value can be
 * scrolled and its cursor placed inside the field. The touch itself is left to the field.
 */
class TextFieldTouchListener : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                v.parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                v.parent?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
