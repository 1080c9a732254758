/*
 * Shows ticket files as a list of TicketFileCell rows and forwards each row's file, preview and
 * long clicks to one Listener by file ID. Rows are matched by id, and they rebind only when the
 * model's equality check reports a change. While the adapter is attached to a RecyclerView, it
 * keeps one TopAnchorObserver registered. That observer scrolls back to position 0 when inserts,
 * changes or moves touch the top, but only if the first visible item is already position 0.
 */
package com.fenteno.web.ui.tickets.files

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.tickets.files.cells.TicketFileCell
import com.fenteno.web.ui.tickets.files.models.TicketFileModel

class TicketFilesRVAdapter(
    private val listener: Listener
) : DecoratorsRVAdapter<TicketFileModel, TicketFilesRVAdapter.TicketFileHolder>(Diff()) {

    private var topAnchorObserver: TopAnchorObserver? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // This drops any earlier observer before adding a new one, so attaching again never leaves
        // two observers that both react to the same update.
        topAnchorObserver?.let { unregisterAdapterDataObserver(it) }
        val observer = TopAnchorObserver()
        registerAdapterDataObserver(observer)
        topAnchorObserver = observer
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Detaching removes the observer, so data changes no longer try to scroll a list that is
        // not shown.
        topAnchorObserver?.let { unregisterAdapterDataObserver(it) }
        topAnchorObserver = null
    }

    inner class TicketFileHolder(
        private val view: TicketFileCell
    ) : RecyclerView.ViewHolder(view), TicketFileCell.ClickListener {

        init {
            view.clickListener = this
        }

        override fun onFileClick(fileID: String) {
            listener.onFileClick(fileID)
        }

        override fun onPreviewClick(fileID: String, scale: Float) {
            // The cell itself is passed as the shared view, so the picture viewer can animate from
            // the tapped preview.
            listener.onPreviewClick(fileID, view, scale)
        }

        override fun onLongClick(fileID: String) {
            listener.onLongClick(fileID)
        }

        fun bind(model: TicketFileModel) {
            view.bind(
                model.id,
                model.name,
                model.previewUrl,
                model.previewSizes,
                model.extension,
                model.description,
                model.status,
                model.formattedUploadedAt,
                model.headerText
            )
        }
    }

    /**
     * Every row uses the same cell type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketFileHolder {
        val view = TicketFileCell(parent.context)
        return TicketFileHolder(view)
    }

    override fun onBindViewHolder(holder: TicketFileHolder, position: Int) {
        val model = getItem(position)
        holder.bind(model)
    }

    interface Listener {
        fun onFileClick(fileID: String)
        fun onPreviewClick(fileID: String, sharedView: PictureViewer.SharedView, scale: Float)
        fun onLongClick(fileID: String)
    }

    /**
     * Two models are the same row when their ids match, and the contents match when the model's
     * equals says so.
     */
    class Diff : DiffUtil.ItemCallback<TicketFileModel>() {
        override fun areItemsTheSame(oldItem: TicketFileModel, newItem: TicketFileModel) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: TicketFileModel, newItem: TicketFileModel) =
            oldItem == newItem
    }

    // Keeps the list pinned to the top when changes touch the first position.
    inner class TopAnchorObserver : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart == 0) {
                scrollToFirstPositionIfNeeded()
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            if (positionStart == 0) {
                scrollToFirstPositionIfNeeded()
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            if (positionStart == 0) {
                scrollToFirstPositionIfNeeded()
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // A move counts when it takes an item away from the top or puts one there.
            if (fromPosition == 0 || toPosition == 0) {
                scrollToFirstPositionIfNeeded()
            }
        }

        /**
         * This returns quietly when there is no parent RecyclerView, no layout manager, or a
         * layout manager that is not linear.
         */
        private fun scrollToFirstPositionIfNeeded() {
            val recyclerView = parentRecyclerView ?: return
            val layoutManager = recyclerView.layoutManager ?: return
            val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return
            // The list scrolls only when the user is already at the top. For example, if a file is
            // inserted at 0 while row 0 is visible, the list scrolls to show it. If the user has
            // scrolled down, the first visible row is above 0 and their place is kept.
            if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                linearLayoutManager.scrollToPosition(0)
            }
        }
    }
}
