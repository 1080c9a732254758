package com.fenteno.web.utilities

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/*
 * View helpers shared by the screens: unit conversion, keyboard, visibility, small animations.
 */

fun Context.dip(size: Int): Int = (size * resources.displayMetrics.density).toInt()
fun Context.dip(size: Float): Int = (size * resources.displayMetrics.density).toInt()
@JvmName("dipOf")
fun dip(context: Context, size: Int): Int = context.dip(size)
@JvmName("dipOfFloat")
fun dip(context: Context, size: Float): Int = context.dip(size)
fun View.dip(size: Int): Int = context.dip(size)
fun View.dip(size: Float): Int = context.dip(size)
fun androidx.fragment.app.Fragment.dip(size: Int): Int = requireContext().dip(size)

fun Context.sp(size: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), resources.displayMetrics).toInt()
@JvmName("spOf")
fun sp(context: Context, size: Int): Int = context.sp(size)
fun View.sp(size: Int): Int = context.sp(size)

@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}

@OptIn(ExperimentalContracts::class)
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}

@JvmName("isNotNullOrEmptyText")
fun isNotNullOrEmpty(text: CharSequence?): Boolean = text.isNotNullOrEmpty()

/**
 * Hides the keyboard shown for the given view, or for the focused view of the activity.
 */
fun Context.hideSoftKeyboard(view: View? = null) {
    val token = (view ?: (this as? Activity)?.currentFocus)?.windowToken ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
}

@JvmName("hideSoftKeyboardOf")
fun hideSoftKeyboard(context: Context, view: View? = null) = context.hideSoftKeyboard(view)

fun showSoftKeyboard(context: Context, view: View) {
    view.requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun View.focus() = showSoftKeyboard(context, this)

@JvmName("focusOf")
fun focus(view: View) = view.focus()

/**
 * Sets the theme's ripple as background; the borderless ripple spreads outside the view bounds.
 */
fun View.setSelectableItemBackground(borderless: Boolean = false) {
    val attr = if (borderless) android.R.attr.selectableItemBackgroundBorderless else android.R.attr.selectableItemBackground
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    setBackgroundResource(value.resourceId)
}

@JvmName("setSelectableItemBackgroundOf")
fun setSelectableItemBackground(view: View, roundedCorners: Boolean = false) {
    view.setSelectableItemBackground()
    // The ripple is clipped to the view's outline, which follows its rounded shape.
    view.clipToOutline = roundedCorners
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Shakes the view horizontally, or vertically when [vertical] is true, to point at it.
 */
fun View.shake(vertical: Boolean = false) {
    val distance = dip(8).toFloat()
    val property = if (vertical) "translationY" else "translationX"
    ObjectAnimator.ofFloat(this, property, 0f, distance, -distance, distance, -distance, distance / 2, -distance / 2, 0f)
        .setDuration(500)
        .start()
}

/**
 * Fades the old text out and the new one in; nothing happens when the text is unchanged.
 */
fun TextView.animateTextChanges(newText: CharSequence) {
    if (text.toString() == newText.toString()) return
    animate().cancel()
    animate().alpha(0f).setDuration(150).withEndAction {
        text = newText
        animate().alpha(1f).setDuration(150).start()
    }.start()
}

fun TextView.animateTextChanges(@StringRes textRes: Int) = animateTextChanges(context.getText(textRes))

/**
 * Replaces the content of the list with the given items.
 */
fun <T> MutableList<T>.renewList(items: Collection<T>) {
    clear()
    addAll(items)
}

@JvmName("renewListOf")
fun <T> renewList(target: MutableList<T>, items: Collection<T>) = target.renewList(items)

/**
 * Moves the view up together with the keyboard while the keyboard animates.
 */
fun View.bottomInsetAnimation() {
    ViewCompat.setWindowInsetsAnimationCallback(this, object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
        override fun onProgress(
            insets: WindowInsetsCompat,
            runningAnimations: MutableList<WindowInsetsAnimationCompat>
        ): WindowInsetsCompat {
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            translationY = -(ime - bars).coerceAtLeast(0).toFloat()
            return insets
        }
    })
}

/**
 * Runs the action once the list stops scrolling, or at once when it is not scrolling.
 */
fun RecyclerView.doOnIdle(action: () -> Unit) {
    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
        action()
        return
    }
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            recyclerView.removeOnScrollListener(this)
            action()
        }
    })
}

fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val scroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = snapMode
        override fun getHorizontalSnapPreference(): Int = snapMode
    }
    scroller.targetPosition = position
    layoutManager?.startSmoothScroll(scroller)
}

@JvmName("getBoundedDrawableOf")
fun getBoundedDrawable(context: Context, @androidx.annotation.DrawableRes resId: Int, scale: Float = 1f): android.graphics.drawable.Drawable? =
    context.getBoundedDrawable(resId, scale)
