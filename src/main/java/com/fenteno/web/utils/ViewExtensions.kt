/*
 * Forwards to the view helpers in com.fenteno.web.utilities so that code importing from
 * com.fenteno.web.utils reaches them. Every body only delegates through an import alias, and the
 * behaviour lives in the utilities functions. The aliases keep the imported names apart from the
 * forwarders' own identical names. The @JvmName functions give Java callers static entry points
 * that take a plain Context or View.
 */
package com.fenteno.web.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import com.fenteno.web.utilities.addSystemBottomPadding as utilitiesAddSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding as utilitiesAddSystemTopPadding
import com.fenteno.web.utilities.dip as utilitiesDip
import com.fenteno.web.utilities.getBoundedDrawable as utilitiesGetBoundedDrawable
import com.fenteno.web.utilities.hideSoftKeyboard as utilitiesHideSoftKeyboard
import com.fenteno.web.utilities.isNotNullOrEmpty as utilitiesIsNotNullOrEmpty
import com.fenteno.web.utilities.setSelectableItemBackground as utilitiesSetSelectableItemBackground
import com.fenteno.web.utilities.showSoftKeyboard as utilitiesShowSoftKeyboard
import com.fenteno.web.utilities.sp as utilitiesSp
import com.fenteno.web.utilities.updatePadding as utilitiesUpdatePadding

/*
 * The view helpers of the utilities module under the names the app's own views import from utils.
 */

fun Context.dip(size: Int): Int = utilitiesDip(size)

/**
 * Same result as Context.dip, since it calls it. Java sees it as dipOf(context, size).
 */
@JvmName("dipOf")
fun dip(context: Context, size: Int): Int = context.utilitiesDip(size)

fun Context.sp(size: Int): Int = utilitiesSp(size)

@JvmName("spOf")
fun sp(context: Context, size: Int): Int = context.utilitiesSp(size)

/**
 * This forwarder declares no contract, so a true result gives callers no smart cast to non-null,
 * unlike the utilities version.
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean = utilitiesIsNotNullOrEmpty()

/**
 * With a null view, the utilities version falls back to the activity's focused view. It returns
 * quietly when there is no window token.
 */
fun Context.hideSoftKeyboard(view: View? = null) = utilitiesHideSoftKeyboard(view)

@JvmName("hideSoftKeyboardOf")
fun hideSoftKeyboard(context: Context, view: View? = null) = context.utilitiesHideSoftKeyboard(view)

fun showSoftKeyboard(context: Context, view: View) = utilitiesShowSoftKeyboard(context, view)

fun View.setSelectableItemBackground(borderless: Boolean = false) = utilitiesSetSelectableItemBackground(borderless)

@JvmName("setSelectableItemBackgroundOf")
fun setSelectableItemBackground(view: View, roundedCorners: Boolean = false) =
    utilitiesSetSelectableItemBackground(view, roundedCorners)

/**
 * Each side that is left out passes the view's current padding, so named arguments change only
 * those sides.
 */
fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) = utilitiesUpdatePadding(left, top, right, bottom)

fun View.addSystemTopPadding(targetView: View = this, isConsumed: Boolean = false) =
    utilitiesAddSystemTopPadding(targetView, isConsumed)

fun View.addSystemBottomPadding(targetView: View = this, isConsumed: Boolean = false) =
    utilitiesAddSystemBottomPadding(targetView, isConsumed)

fun Context.getBoundedDrawable(@DrawableRes resId: Int, scale: Float = 1f): Drawable? =
    utilitiesGetBoundedDrawable(resId, scale)
