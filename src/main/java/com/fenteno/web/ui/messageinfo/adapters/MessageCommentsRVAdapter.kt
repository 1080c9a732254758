/*
 * Shows message comments in a list, grouping consecutive comments by the same author into chains.
 * Rows are diffed by comment id. Each row is a MessageInfoCommentCell whose inner view holder
 * reads its item and the neighbouring items through getItem. Date and new-message separators are
 * never visible here, so a chain breaks only where the author id changes. A long press reports the
 * cell's comment id to the listener passed in.
 */
package com.fenteno.web.ui.messageinfo.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.chat.cells.BaseMessageCell
import com.fenteno.web.ui.chat.interfaces.IChatFeedAdapter
import com.fenteno.web.ui.messageinfo.cells.MessageInfoCommentCell
import com.fenteno.web.ui.messageinfo.models.MessageInfoCommentModel

class MessageCommentsRVAdapter(
    private val listener: ICommentLongClickListener
) : DecoratorsRVAdapter<MessageInfoCommentModel, MessageCommentsRVAdapter.CommentViewHolder>(Diff()),
    IChatFeedAdapter {

    interface ICommentLongClickListener {
        fun onCommentLongClicked(commentID: String)
    }

    /**
     * Inner, so that binding can call the adapter's getItem and neighbour checks. It registers
     * itself as the cell's listener once, at creation, and then serves every comment the cell is
     * later bound to.
     */
    inner class CommentViewHolder(
        private val cell: MessageInfoCommentCell
    ) : RecyclerView.ViewHolder(cell), BaseMessageCell.ElementListener {

        init {
            cell.setElementListener(this)
        }

        override fun onClick(v: BaseMessageCell) {
        }

        override fun onLongClick(v: BaseMessageCell) {
            listener.onCommentLongClicked(this.cell.getCommentID())
        }

        override fun onSwiping(v: BaseMessageCell) {
        }

        override fun onSwiped(v: BaseMessageCell) {
        }

        /**
         * Own comments never show a name; others show it at the start of a chain. For example,
         * authors A, A, B at positions 0 to 2 get names at 0 and 2 only.
         */
        fun isAuthorNameVisible(position: Int): Boolean {
            return !getItem(position).isOwn && (!isPreviousAuthorTheSame(position)
                    || isNewMessagesVisible(position) || isDateVisible(position))
        }

        /**
         * With authors A, A, B, the avatar appears at positions 1 and 2, the last row of each
         * chain.
         */
        fun isAvatarVisible(position: Int): Boolean {
            return !getItem(position).isOwn && isLastMessageByAuthorInChain(position)
        }

        fun bind(position: Int) {
            val comment = getItem(position)
            cell.bind(comment, isAuthorNameVisible(position), isAvatarVisible(position))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        return CommentViewHolder(MessageInfoCommentCell(parent.context))
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Returns false when the position itself has no item, so callers may probe one past the end.
     */
    override fun isNextAuthorTheSame(position: Int): Boolean {
        val current = try {
            getItem(position)
        } catch (ioobe: IndexOutOfBoundsException) {
            return false
        }
        // A missing neighbour compares as a null author id
        val next = try {
            getItem(position + 1)
        } catch (ioobe: IndexOutOfBoundsException) {
            null
        }
        return current.author.id == next?.author?.id
    }

    /**
     * Position + 1 can be one past the end on the last row. isNextAuthorTheSame then returns
     * false, so the last row always closes its chain.
     */
    private fun isLastMessageByAuthorInChain(position: Int): Boolean {
        return !isNextAuthorTheSame(position) || isNewMessagesVisible(position + 1) || isDateVisible(
            position + 1
        )
    }

    fun isPreviousAuthorTheSame(position: Int): Boolean {
        val current = try {
            getItem(position)
        } catch (ioobe: IndexOutOfBoundsException) {
            return false
        }
        val prev = try {
            getItem(position - 1)
        } catch (ioobe: IndexOutOfBoundsException) {
            null
        }
        return current.author.id == prev?.author?.id
    }

    override fun isBackgroundTailVisible(parent: RecyclerView, child: View, position: Int): Boolean {
        return isLastMessageByAuthorInChain(position)
    }

    /**
     * This list has no date or unread separators, so this check and isNewMessagesVisible never
     * split a chain.
     */
    override fun isDateVisible(position: Int): Boolean {
        return false
    }

    override fun isNewMessagesVisible(position: Int): Boolean {
        return false
    }

    /**
     * A row keeps its identity through its comment id, and it is rebound only when the model's
     * equals reports a change.
     */
    private class Diff : DiffUtil.ItemCallback<MessageInfoCommentModel>() {

        override fun areItemsTheSame(
            oldItem: MessageInfoCommentModel,
            newItem: MessageInfoCommentModel
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: MessageInfoCommentModel, newItem: MessageInfoCommentModel): Boolean {
            return oldItem == newItem
        }
    }
}
