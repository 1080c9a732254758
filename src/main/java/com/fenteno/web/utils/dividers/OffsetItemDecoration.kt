/*
 * Adds even spacing around the items of a linear list. Each item gets the cross-axis offset on
 * both sides and the main-axis offset on its trailing side, while adapter position 0 also gets it
 * on its leading side, so edges and gaps match. Example: horizontal with offset 8, items A B C are
 * laid out as 8 A 8 B 8 C 8.
 */
package com.fenteno.web.utils.dividers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OffsetItemDecoration(
    private val horizontalOffset: Int,
    private val verticalOffset: Int,
    private val orientation: Int,
    private val reverseLayout: Boolean = false
): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Orientation values other than HORIZONTAL and VERTICAL leave outRect unchanged.
        when(orientation) {
            RecyclerView.HORIZONTAL -> {
                // In a reversed layout position 0 sits at the right end, so the leading and
                // trailing sides swap.
                if (reverseLayout) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.right = horizontalOffset
                    }
                    outRect.left = horizontalOffset
                } else {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = horizontalOffset
                    }
                    outRect.right = horizontalOffset
                }
                outRect.top = verticalOffset
                outRect.bottom = verticalOffset
            }
            RecyclerView.VERTICAL -> {
                if (reverseLayout) {
                    outRect.top = verticalOffset
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.bottom = verticalOffset
                    }
                } else {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = verticalOffset
                    }
                    outRect.bottom = verticalOffset
                }
                outRect.left = horizontalOffset
                outRect.right = horizontalOffset
            }
        }
    }
}
