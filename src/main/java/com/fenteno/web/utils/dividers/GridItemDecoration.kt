/*
 * Works out each cell's insets from its column so that neighbouring cells share each horizontal
 * gap, and puts the vertical gap above every row after the first.
 */
package com.fenteno.web.utils.dividers

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal gaps of spaceSizeInPix between the cells of a grid, none on the outer edges.
 */
class GridItemDecoration(private val spaceSizeInPix: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // With 12px and 3 spans, columns 0, 1 and 2 get left/right insets of 0/8, 4/4 and 8/0, so
        // each gap adds up to 12 and every cell loses 8px.
        outRect.left = column * spaceSizeInPix / spanCount
        outRect.right = spaceSizeInPix - (column + 1) * spaceSizeInPix / spanCount
        if (position >= spanCount) outRect.top = spaceSizeInPix
    }
}
