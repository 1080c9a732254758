/*
 * A plain text view styled once in its constructor with 16dp horizontal and 13dp vertical padding,
 * a dark on-background text colour and 16sp text.
 */
package com.fenteno.web.ui.messageinfo.cells

import android.annotation.SuppressLint
import android.content.Context

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.utilities.dip

@SuppressLint("ViewConstructor")
class ParameterTextCell(context: Context) : AppCompatTextView(context) {
    init {
        val horizontalPadding = context.dip(16)
        val verticalPadding = context.dip(13)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        setTextColor(ContextCompat.getColor(context, R.color.on_background_dark))
        // The textSize setter takes scaled pixels, so this is 16sp.
        textSize = 16f
    }
}
