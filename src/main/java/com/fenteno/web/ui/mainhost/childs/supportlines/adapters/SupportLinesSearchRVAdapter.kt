/*
 * Shows support-line search results on top of `DecoratorsRVAdapter`, with each row drawn by a
 * `ReceivedSupportLineSearchCell`. A click hands the whole bound `SupportLineSearchModel` to the
 * caller's `ClickListener`, not just its id. `Diff` matches results by id and compares their
 * contents with `==`.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.mainhost.childs.supportlines.cells.ReceivedSupportLineSearchCell
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel

@Suppress("DEPRECATION")
class SupportLinesSearchRVAdapter(private val clickListener: ClickListener): DecoratorsRVAdapter<SupportLineSearchModel, SupportLinesSearchRVAdapter.SupportLineSearchViewHolder>(Diff()) {

    inner class SupportLineSearchViewHolder(private val cell: ReceivedSupportLineSearchCell): RecyclerView.ViewHolder(cell) {
        /**
         * This is nullable so that a click arriving before the first `bind` does nothing.
         */
        private var item: SupportLineSearchModel? = null
        init {
            cell.setOnClickListener {
                // The item is read when the click happens, so a recycled holder reports its
                // current result.
                item?.let { clickListener.onItemClicked(it) }
            }
        }

        fun bind(item: SupportLineSearchModel) {
            this.item = item
            cell.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SupportLineSearchViewHolder {
        val cell = ReceivedSupportLineSearchCell(parent.context)
        return SupportLineSearchViewHolder(cell)
    }

    override fun onBindViewHolder(holder: SupportLineSearchViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Unlike the list adapter's private callback, this one is public. Two results with the same id
     * that are unequal by `==` are rebound in place.
     */
    class Diff: DiffUtil.ItemCallback<SupportLineSearchModel>() {
        override fun areItemsTheSame(
            oldItem: SupportLineSearchModel,
            newItem: SupportLineSearchModel
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: SupportLineSearchModel,
            newItem: SupportLineSearchModel
        ): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * Implemented by the caller that receives selected search results.
     */
    interface ClickListener {
        fun onItemClicked(item: SupportLineSearchModel)
    }
}
