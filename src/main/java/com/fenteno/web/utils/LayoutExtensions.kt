package com.fenteno.web.utils

import android.text.Layout
import kotlin.math.ceil

/**
 * Width actually taken by the text: the widest line, rounded up, rather than the layout width.
 */
val Layout?.actualWidth: Int
    get() = if (this == null) 0 else ceil((0 until lineCount).maxOfOrNull { getLineWidth(it) } ?: 0f).toInt()

/** The widest line, capped at the layout width: [getActualWidth] called on the layout. */
@JvmName("actualWidthOf")
fun Layout?.getActualWidth(): Int = getActualWidth(this)
