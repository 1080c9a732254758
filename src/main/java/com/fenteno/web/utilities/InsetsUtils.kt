/*
 * These extensions pad views by the system bar insets. doOnApplyWindowInsets snapshots the view's
 * padding once and installs an insets listener that passes each dispatch the insets plus that
 * snapshot. It then requests a dispatch now, or on first attach if the view is not yet attached.
 * The add*Padding helpers add the bar inset to the snapshot rather than to the current padding, so
 * repeated dispatches never stack. They can optionally return insets with the used edge zeroed.
 */
package com.fenteno.web.utilities

import android.graphics.Rect
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun WindowInsetsCompat.consumeSystemWindowBottomInset(): WindowInsetsCompat {
    // Only the system bar type is rewritten, with its bottom set to 0, so views later in dispatch
    // see no bottom bar inset; other inset types keep their values.
    return WindowInsetsCompat.Builder(this)
        .setInsets(
            WindowInsetsCompat.Type.systemBars(),
            Insets.of(
                getInsets(WindowInsetsCompat.Type.systemBars()).left,
                getInsets(WindowInsetsCompat.Type.systemBars()).top,
                getInsets(WindowInsetsCompat.Type.systemBars()).right,
                0
            )
        )
        .build()
}

fun WindowInsetsCompat.consumeSystemWindowTopInset(): WindowInsetsCompat {
    // Same as the bottom variant, but zeroes the top edge of the system bar insets.
    return WindowInsetsCompat.Builder(this)
        .setInsets(
            WindowInsetsCompat.Type.systemBars(),
            Insets.of(
                getInsets(WindowInsetsCompat.Type.systemBars()).left,
                0,
                getInsets(WindowInsetsCompat.Type.systemBars()).right,
                getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
        )
        .build()
}

/**
 * The padding snapshot is taken at call time, so padding set afterwards is overwritten by the next
 * dispatch.
 */
fun View.doOnApplyWindowInsets(f: ((View, WindowInsetsCompat, Rect) -> WindowInsetsCompat)?) {
    if (f != null) {
        // Create a snapshot of the view's padding state
        val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
        // Set an actual OnApplyWindowInsetsListener which proxies to the given
        // lambda, also passing in the original padding state
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            f(v, insets, initialPadding)
        }
        // request some insets
        if (isAttachedToWindow) {
            // We're already attached, just request as normal
            requestApplyInsets()
        } else {
            // We're not attached to the hierarchy, add a listener to
            // request when we are
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removed on first attach, so this listener requests insets only once.
                    v.removeOnAttachStateChangeListener(this)
                    v.requestApplyInsets()
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    } else {
        // Null only clears the listener; padding already applied stays as it is.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}

/**
 * Sides not passed keep their current padding through the defaults.
 */
fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

fun View.addSystemTopPadding(
    targetView: View = this,
    isConsumed: Boolean = false
) {
    doOnApplyWindowInsets { _: View, insets: WindowInsetsCompat, initialPadding: Rect ->
        targetView.updatePadding(top = initialPadding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        if (isConsumed) {
            insets.consumeSystemWindowTopInset()
        } else insets
    }
}

fun View.addSystemBottomPadding(
    targetView: View = this,
    isConsumed: Boolean = false
) {
    doOnApplyWindowInsets { _: View, insets: WindowInsetsCompat, initialPadding: Rect ->
        targetView.updatePadding(bottom = initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        if (isConsumed) {
            insets.consumeSystemWindowBottomInset()
        } else insets
    }
}

fun View.addSystemTopBottomPadding(
    targetView: View = this,
    isConsumed: Boolean = false
) {
    doOnApplyWindowInsets { _: View, insets: WindowInsetsCompat, initialPadding: Rect ->
        targetView.updatePadding(
            top = initialPadding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
            bottom = initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        )
        if (isConsumed) {
            // Both edges are zeroed in turn, leaving only left and right system bar insets.
            insets.consumeSystemWindowBottomInset().consumeSystemWindowTopInset()
        } else insets
    }
}

fun View.removeSystemPadding() {
    doOnApplyWindowInsets(null)
}
