/*
 * Shows received support lines as clickable rows in a `RecyclerView`, diffing the submitted list
 * by id so that changed rows are updated in place. Each view holder is built around a
 * `ReceivedSupportLineListCell` and sends the id of its bound line to `clickListener`. While the
 * adapter is attached to a `RecyclerView`, it registers one `TopAnchorRVChangeListener` as a data
 * observer for that view and unregisters it on detach.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.mainhost.childs.supportlines.cells.ReceivedSupportLineListCell
import com.fenteno.web.ui.mainhost.childs.supportlines.inferfaces.ReceivedSupportLineClickListener
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import com.fenteno.web.utils.TopAnchorRVChangeListener

class SupportLinesRVAdapter(val clickListener: ReceivedSupportLineClickListener) :
    ListAdapter<ReceivedSupportLineModel, SupportLinesRVAdapter.ReceivedSupportLineViewHolder>(Diff()) {

    inner class ReceivedSupportLineViewHolder(private val cell: ReceivedSupportLineListCell) :
        RecyclerView.ViewHolder(cell) {

        /**
         * The click handler is set once per holder and reads `id` only when a click happens, so a
         * recycled holder reports the line it was most recently bound to.
         */
        init {
            cell.setOnClickListener {
                clickListener.onConnectedLineClick(id)
            }
        }

        private lateinit var id: String

        fun bind(supportLine: ReceivedSupportLineModel) {
            id = supportLine.id
            cell.bind(supportLine)
        }
    }

    /**
     * This keeps the registered observer so that the same instance can be unregistered on detach;
     * null means no observer is registered.
     */
    private var topAnchorListener: TopAnchorRVChangeListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Without this check, attaching again before a detach would register a second observer.
        // Only the first `RecyclerView` gets an observer.
        if (topAnchorListener == null) {
            val listener = TopAnchorRVChangeListener(recyclerView)
            registerAdapterDataObserver(listener)
            topAnchorListener = listener
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        topAnchorListener?.let {
            unregisterAdapterDataObserver(it)
        }
        // Clearing the reference lets a later attach register a fresh observer for the new
        // `RecyclerView`.
        topAnchorListener = null
    }

    /**
     * Rows are matched by id, and their contents are compared with `==`. A line that keeps its id
     * but differs by `==` (for example, a new unread counter) is rebound in place instead of being
     * removed and inserted.
     */
    private class Diff: DiffUtil.ItemCallback<ReceivedSupportLineModel>() {

        override fun areItemsTheSame(
            oldItem: ReceivedSupportLineModel,
            newItem: ReceivedSupportLineModel
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ReceivedSupportLineModel,
            newItem: ReceivedSupportLineModel
        ): Boolean {
            return oldItem == newItem
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceivedSupportLineViewHolder {
        val cell = ReceivedSupportLineListCell(parent.context)
        return ReceivedSupportLineViewHolder(cell)
    }

    override fun onBindViewHolder(holder: ReceivedSupportLineViewHolder, position: Int) {
        // `getItem` reads from the list most recently submitted to the `ListAdapter`.
        holder.bind(getItem(position))
    }
}
