package com.fenteno.web.ui.mainhost.childs.clientlines.adapters

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.utilities.dip

/**
 * Spacing of the horizontal provided-line selector: 16dp before the first button and after the
 * last, 8dp between neighbours.
 */
class ProvidedLinesRVDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val edgeOffset = context.dip(16)
    private val innerOffset = context.dip(8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) edgeOffset else innerOffset / 2
        outRect.right = if (position == state.itemCount - 1) edgeOffset else innerOffset / 2
    }
}
