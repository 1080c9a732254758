/*
 * Feeds ticket history entries into chat-style cells, deciding for each position whether the
 * author name, avatar and background tail show. Each decision compares an entry's author with its
 * neighbours, and its change time with the next entry's. Out-of-range positions are caught as
 * exceptions rather than checked in advance. While attached to a RecyclerView, a DataObserver
 * rebinds the former first row after insertions at the top, because its neighbour-based flags
 * change.
 */
package com.fenteno.web.ui.tickets.history

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.chat.interfaces.IChatFeedAdapter
import com.fenteno.web.ui.tickets.history.cells.TicketHistoryItemCell
import com.fenteno.web.ui.tickets.history.models.TicketHistoryItemModel
import com.fenteno.web.utils.DateTimeUtils

internal class TicketHistoryRVAdapter : DecoratorsRVAdapter<TicketHistoryItemModel, TicketHistoryRVAdapter.TicketHistoryItemViewHolder>(
    Diff()
), IChatFeedAdapter {

    /**
     * Non-null only while attached; kept so the same instance can be unregistered.
     */
    private var dataObserver: DataObserver? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Drops any earlier observer first, so a second attach never leaves two observers each
        // firing notifyItemChanged.
        dataObserver?.let { unregisterAdapterDataObserver(it) }
        dataObserver = DataObserver().also { registerAdapterDataObserver(it) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        dataObserver?.let { unregisterAdapterDataObserver(it) }
        dataObserver = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketHistoryItemViewHolder {
        return TicketHistoryItemViewHolder(TicketHistoryItemCell(parent.context))
    }

    override fun onBindViewHolder(holder: TicketHistoryItemViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * An entry ends its author's chain when the previous item has another author, or when a marker
     * at the previous position breaks the run. Example: items 3 and 4 share an author and a day,
     * so isDateVisible(3) is false and item 4 is not last.
     */
    private fun isLastMessageByAuthorInChain(position: Int): Boolean {
        return if (isPreviousAuthorTheSame(position)) {
            isNewMessagesVisible(position - 1) || isDateVisible(position - 1)
        } else {
            true
        }
    }

    /**
     * An out-of-range position gives false; a missing next item compares the id against null
     * instead.
     */
    override fun isNextAuthorTheSame(position: Int): Boolean {
        val message = try {
            getItem(position)
        } catch (e: IndexOutOfBoundsException) {
            return false
        }
        val nextMessage = try {
            getItem(position + 1)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
        return message.author.id == nextMessage
            ?.author
            ?.id
    }

    override fun isNewMessagesVisible(position: Int): Boolean {
        return false
    }

    /**
     * A date marker shows when the next item falls on another day or when there is no next item,
     * as for the last position.
     */
    override fun isDateVisible(position: Int): Boolean {
        val currentNotification = try {
            getItem(position)
        } catch (e: IndexOutOfBoundsException) {
            return false
        }

        val nextMessage = try {
            getItem(position + 1)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
        return if (nextMessage != null) {
            !DateTimeUtils.isTheSameDay(currentNotification.changeTime, nextMessage.changeTime)

        } else {
            true
        }
    }

    /**
     * Children whose holder is not a TicketHistoryItemViewHolder get no tail.
     */
    override fun isBackgroundTailVisible(parent: RecyclerView, child: View, position: Int): Boolean {
        val holder =
            parent.getChildViewHolder(child) as? TicketHistoryItemViewHolder ?: return false
        return holder.isBackgroundTailVisible(position)
    }

    fun isPreviousAuthorTheSame(position: Int): Boolean {
        val message = try {
            getItem(position)
        } catch (e: IndexOutOfBoundsException) {
            return false
        }
        val previousMessage = try {
            getItem(position - 1)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
        return message.author.id == previousMessage
            ?.author
            ?.id
    }

    /**
     * Entries are matched by text alone; two entries with the same text but different times count
     * as one item whose contents changed.
     */
    private class Diff : DiffUtil.ItemCallback<TicketHistoryItemModel>() {
        override fun areItemsTheSame(
            oldItem: TicketHistoryItemModel,
            newItem: TicketHistoryItemModel
        ): Boolean {
            return oldItem.text == newItem.text
        }

        override fun areContentsTheSame(
            oldItem: TicketHistoryItemModel,
            newItem: TicketHistoryItemModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * On insertion at position 0 into a list that already had items, the former first item is rebound so its
     * tail, avatar and name are recomputed. notifyItemChanged reports a change, not an insertion,
     * so this never re-triggers itself.
     */
    private inner class DataObserver : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Example: with 5 items, inserting 3 at position 0 gives 8 - 3 = 5 > 0, so row 3, the
            // former first item, is rebound.
            if (positionStart == 0 && currentList.size - itemCount > 0) {
                // force update tail
                notifyItemChanged(itemCount)
            }
        }
    }

    inner class TicketHistoryItemViewHolder(private val cell: TicketHistoryItemCell) : RecyclerView.ViewHolder(cell) {
        fun bind(position: Int) {
            // All three flags are read at bind time from the neighbours, so they go stale when a
            // neighbour changes unless the row is rebound.
            cell.bind(getItem(position), isAuthorNameVisible(position), isAvatarVisible(position))
        }

        fun isAvatarVisible(position: Int): Boolean {
            return isLastMessageByAuthorInChain(position)
        }

        fun isBackgroundTailVisible(position: Int): Boolean {
            return isLastMessageByAuthorInChain(position)
        }

        /**
         * The name shows when the next item has another author or a day change separates this
         * entry from the next.
         */
        fun isAuthorNameVisible(position: Int): Boolean {
            return !isNextAuthorTheSame(position)
                    || isNewMessagesVisible(position)
                    || isDateVisible(position)
        }
    }
}
