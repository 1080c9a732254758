/*
 * Shows TicketModel items in a RecyclerView, one CommonTicketCell per item, and reports a tap as
 * the tapped ticket's id through onClick. The Diff callback matches items by id and counts them as
 * unchanged only when the models are equal. While the adapter is attached, it keeps one
 * TopAnchorRVChangeListener registered as its data observer: it is created on attach and
 * unregistered on detach.
 */
package com.fenteno.web.ui.tickets.common.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.tickets.common.cells.CommonTicketCell
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.utils.TopAnchorRVChangeListener

class TicketsRVAdapter(
        private val onClick: (String) -> Unit
) : DecoratorsRVAdapter<TicketModel, TicketsRVAdapter.TicketViewHolder>(Diff()) {

    /**
     * Non-null only between attach and detach, so the null check on attach keeps a repeated attach
     * from registering a second observer.
     */
    private var topAnchorListener: TopAnchorRVChangeListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (topAnchorListener == null) {
            val listener = TopAnchorRVChangeListener(recyclerView)
            registerAdapterDataObserver(listener)
            topAnchorListener = listener
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Unregistering and then clearing the field lets the next attach build a fresh listener
        // for whichever RecyclerView it gets.
        topAnchorListener?.let { unregisterAdapterDataObserver(it) }
        topAnchorListener = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        return TicketViewHolder(CommonTicketCell(parent.context), onClick)
    }

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The same id marks the same row, so DiffUtil reports a move or change rather than a remove
     * plus insert. Equal models produce no change notification.
     */
    private class Diff: DiffUtil.ItemCallback<TicketModel>() {
        override fun areItemsTheSame(oldItem: TicketModel, newItem: TicketModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: TicketModel, newItem: TicketModel): Boolean {
            return oldItem == newItem
        }
    }

    class TicketViewHolder(
            private val cell: CommonTicketCell,
            private val onClick: (String) -> Unit
    ): RecyclerView.ViewHolder(cell) {
        /**
         * Written on every bind, and the click lambda reads it at click time, so a recycled holder
         * reports its current ticket.
         */
        private lateinit var ticketID: String

        init {
            // Set once per holder rather than on every bind.
            cell.setOnClickListener { onClick(ticketID) }
        }

        fun bind(ticket: TicketModel) {
            ticketID = ticket.id
            cell.bind(ticket, ticket.headerText)
        }

    }

}
