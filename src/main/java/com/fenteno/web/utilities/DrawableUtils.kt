/*
 * Loads a drawable and sets its bounds to its intrinsic size times scale, so it can be drawn
 * without further measuring.
 */
package com.fenteno.web.utilities

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt

fun Context.getBoundedDrawable(@DrawableRes resId: Int, scale: Float = 1f): Drawable? {
    // Resource id 0 yields null without loading anything.
    if (resId != 0) {
        return AppCompatResources.getDrawable(this, resId)?.apply {
            setBounds(
                0,
                0,
                (intrinsicWidth * scale).roundToInt(),
                (intrinsicHeight * scale).roundToInt()
            )
        }
    }
    return null
}
