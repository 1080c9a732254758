/*
 * Arranges provided-line items in one horizontal, non-reversed row.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.adapters

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ProvidedLinesRVLayoutManager(context: Context)
    : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    /**
     * Used when a child view has no layout params of its own: width fits the item and height fills
     * the row.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
    }
}
