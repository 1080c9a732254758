/*
 * Adds spacing around RecyclerView items in a horizontal or vertical list. Each item gets the
 * offset on its trailing side, and the adapter's first item also gets it on its leading side, so
 * every gap equals the offset once rather than twice. The cross-axis offset goes on both sides of
 * every item. An orientation other than HORIZONTAL or VERTICAL leaves the rect untouched.
 */
package com.fenteno.web.utils.custom

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class OffsetItemDecoration(
    private val horizontalOffset: Int,
    private val verticalOffset: Int,
    private val orientation: Int,
    private val reverseLayout: Boolean = false
) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (orientation) {
            RecyclerView.HORIZONTAL -> {
                when {
                    reverseLayout -> {
                        // With reverseLayout, item 0 sits at the right end, so its outer edge is
                        // the right one. For example, offset 8 gives item 0 left 8 and right 8,
                        // and every other item left 8 only.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.right = horizontalOffset
                        }
                        outRect.left = horizontalOffset
                    }
                    else -> {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = horizontalOffset
                        }
                        outRect.right = horizontalOffset
                    }

                }
                outRect.top = verticalOffset
                outRect.bottom = verticalOffset
            }
            RecyclerView.VERTICAL -> {
                when {
                    reverseLayout -> {
                        // Reversed vertical lists put item 0 at the bottom, so it alone also gets
                        // the bottom offset.
                        outRect.top = verticalOffset
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.bottom = verticalOffset
                        }
                    }
                    else -> {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = verticalOffset
                        }
                        outRect.bottom = verticalOffset
                    }
                }
                outRect.left = horizontalOffset
                outRect.right = horizontalOffset
            }
        }
    }
}
