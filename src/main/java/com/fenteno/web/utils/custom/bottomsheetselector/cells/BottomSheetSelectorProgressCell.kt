/*
 * An indeterminate spinner tinted with R.color.progress_bar_light_mode. It measures to the display
 * width and to its fixed size plus bottom padding, whatever the parent asks.
 */
package com.fenteno.web.utils.custom.bottomsheetselector.cells

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip

internal class BottomSheetSelectorProgressCell(context: Context) : ProgressBar(context) {

    private val progressSize = context.dip(56)
    private val bottomPadding = context.dip(12)

    init {
        isIndeterminate = true
        indeterminateTintList = ContextCompat.getColorStateList(context, R.color.progress_bar_light_mode)
        setPadding(0, 0, 0, bottomPadding)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // EXACTLY specs force these sizes on ProgressBar: 56 dp plus 12 dp gives a 68 dp tall
        // cell.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(progressSize + bottomPadding, View.MeasureSpec.EXACTLY),
        )
    }
}
