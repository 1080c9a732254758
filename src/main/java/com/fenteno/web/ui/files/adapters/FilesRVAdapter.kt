/*
 * Shows BaseFileModel items as FileCell rows inside a RecyclerView, building each cell in code
 * instead of inflating a layout. The Diff callback lets the base adapter work out list updates,
 * matching rows by messageId. Each holder passes its cell's clicks on to the single
 * IFilesClickListener and forwards window attach and detach events to the cell. While the adapter
 * is attached to a RecyclerView, it keeps one TopAnchorRVChangeListener registered as an observer
 * of its data changes.
 */
package com.fenteno.web.ui.files.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.chat.interfaces.IFilesClickListener
import com.fenteno.web.ui.files.cells.FileCell
import com.fenteno.web.ui.files.models.BaseFileModel
import com.fenteno.web.utils.TopAnchorRVChangeListener

class FilesRVAdapter(private val clickListener: IFilesClickListener) :
    DecoratorsRVAdapter<BaseFileModel, FilesRVAdapter.FileViewHolder>(Diff()) {

    /**
     * There is a single view type, so viewType is ignored and every holder wraps a new FileCell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val cell = FileCell(parent.context)
        return FileViewHolder(cell)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        // getFormattedUploadedDate runs on every bind, so the date text is rebuilt each time a row
        // is rebound.
        holder.bind(getItem(position))
    }

    override fun onViewAttachedToWindow(holder: FileViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The cell is told each time its view enters the window, which is a separate event from
        // binding.
        holder.cell.viewAttached()
    }

    override fun onViewDetachedFromWindow(holder: FileViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.cell.viewDetached()
    }

    private var topAnchorListener: TopAnchorRVChangeListener? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Removes any earlier observer first, so that attaching to a second RecyclerView without a
        // detach does not leave an old observer still receiving changes.
        topAnchorListener?.also {
            unregisterAdapterDataObserver(it)
        }
        topAnchorListener = TopAnchorRVChangeListener(recyclerView)
        registerAdapterDataObserver(topAnchorListener!!)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        topAnchorListener?.also {
            unregisterAdapterDataObserver(it)
        }
        // Clearing the field drops this adapter's reference to the detached RecyclerView's
        // observer.
        topAnchorListener = null
    }

    private class Diff : DiffUtil.ItemCallback<BaseFileModel>() {
        /**
         * Two models with the same messageId count as the same row, so messageId should be unique
         * within a submitted list.
         */
        override fun areItemsTheSame(oldItem: BaseFileModel, newItem: BaseFileModel): Boolean =
            oldItem.messageId == newItem.messageId

        /**
         * Relies on BaseFileModel's equals; when it returns false for the same row, that row is
         * rebound.
         */
        override fun areContentsTheSame(oldItem: BaseFileModel, newItem: BaseFileModel): Boolean =
            oldItem == newItem
    }

    inner class FileViewHolder(val cell: FileCell) : RecyclerView.ViewHolder(cell),
        FileCell.IClickListener {

        init {
            // The holder registers itself once, when it is created, and bind never replaces it, so
            // clicks on a reused cell always reach this holder.
            cell.clickListener = this
        }

        fun bind(fileModel: BaseFileModel) {
            cell.bind(
                fileModel.messageId,
                fileModel.name,
                fileModel.preview,
                fileModel.ext,
                fileModel.description,
                fileModel.status,
                fileModel.getFormattedUploadedDate(),
                fileModel.exists,
                fileModel.isDownloadTaskExist,
                fileModel.hasPreviewSizes,
                fileModel.headerText
            )
        }

        override fun onFileClick(messageId: String) = clickListener.onFileClick(messageId)

        /**
         * Passes the cell view along with the id and rotation, so the receiver gets the view that
         * was clicked.
         */
        override fun onPreviewClick(messageId: String, rotate: Float) =
            clickListener.onPreviewClick(messageId, cell, rotate)
    }

}
