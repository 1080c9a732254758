/*
 * Backs the file-picker list with a RecyclerView adapter that turns each SystemFilesFileModel into
 * one of five cells, picked by the item's type enum. The enum ordinal is the view type, so
 * onCreateViewHolder maps it back to a constant to build the matching cell. onBindViewHolder then
 * casts the item to the model class that goes with that holder. Folder clicks and selectable-item
 * clicks go to the listener given in the constructor. A partial bind with a Bundle payload changes
 * only the selection number on selectable holders.
 */
package com.fenteno.web.ui.systemfiles.files

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.fenteno.web.ui.systemfiles.base.SystemFilesBaseAdapter
import com.fenteno.web.ui.systemfiles.files.model.FileFolderModel
import com.fenteno.web.ui.systemfiles.files.model.FileImageModel
import com.fenteno.web.ui.systemfiles.files.model.FileSimpleModel
import com.fenteno.web.ui.systemfiles.files.model.FileVideoModel
import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileModel
import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileType
import com.fenteno.web.ui.systemfiles.files.model.SystemFilesSelectableModel
import com.fenteno.web.utils.custom.systemfiles.files.FileDividerCell
import com.fenteno.web.utils.custom.systemfiles.files.FileFolderCell
import com.fenteno.web.utils.custom.systemfiles.files.FileImageCell
import com.fenteno.web.utils.custom.systemfiles.files.FileSelectableCell
import com.fenteno.web.utils.custom.systemfiles.files.FileSimpleCell
import com.fenteno.web.utils.custom.systemfiles.files.FileVideoCell

internal class SystemFilesAdapter(
    private val listener: BottomSheetFileListener,
) : SystemFilesBaseAdapter<SystemFilesFileModel, ViewHolder>() {

    /**
     * The view type is the ordinal, so a type whose constant is third in the enum gets view type
     * 2, which onCreateViewHolder turns back into that constant by indexing values().
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val type = SystemFilesFileType.values()[viewType]
        return when (type) {
            SystemFilesFileType.FILE -> FileViewHolder(FileSimpleCell(parent.context))
            SystemFilesFileType.IMAGE -> ImageViewHolder(FileImageCell(parent.context))
            SystemFilesFileType.VIDEO -> VideoViewHolder(FileVideoCell(parent.context))
            SystemFilesFileType.FOLDER -> FolderViewHolder(FileFolderCell(parent.context))
            SystemFilesFileType.DIVIDER -> DividerViewHolder(FileDividerCell(parent.context))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Each type must pair with its model class (FOLDER with FileFolderModel, IMAGE with
        // FileImageModel, and so on), because the holder built from the type decides the cast.
        // Dividers bind nothing.
        when {
            holder is FolderViewHolder -> holder.bind(item as FileFolderModel)
            holder is ImageViewHolder -> holder.bind(item as FileImageModel)
            holder is FileViewHolder -> holder.bind(item as FileSimpleModel)
            holder is VideoViewHolder -> holder.bind(item as FileVideoModel)
            holder is DividerViewHolder -> {}
            else -> throw IllegalArgumentException("Wrong viewHolder")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // A bundle payload carries only the new selection number
            val bundle = payloads[0] as? Bundle
            // Only the first payload is read. Folder and divider holders ignore partial binds.
            if (holder is BaseSelectableViewHolder) {
                if (bundle != null) {
                    // The new number is read from the Bundle under this key, so whoever posts the
                    // payload must use the same key.
                    holder.changeNumber(bundle.getInt("KEY_RESULT_SELECTED_NUMBER"))
                } else {
                    bindViewHolder(holder, position)
                }
            }
        }
    }

    /**
     * Callbacks receive only the item's uri. The adapter keeps no selection state of its own.
     */
    internal interface BottomSheetFileListener {
        fun onSelectableClick(uri: Uri)
        fun onFolderClick(uri: Uri)
    }

    private inner class FolderViewHolder(
        private val cell: FileFolderCell,
    ) : ViewHolder(cell) {

        fun bind(item: FileFolderModel) {
            cell.bind(item.title, item.subtitle, item.uri, item.iconId, !item.isSource)
            // The listener is set again on each bind, so a recycled cell reports the uri of the
            // item it now shows.
            cell.setOnClickListener {
                listener.onFolderClick(item.uri)
            }
        }
    }

    /**
     * File, image and video holders share this class, so their binding and number updates go
     * through one path.
     */
    private abstract inner class BaseSelectableViewHolder(
        private val cell: FileSelectableCell
    ) : ViewHolder(cell) {

        fun bind(item: SystemFilesSelectableModel) {
            cell.bind(
                item.title,
                item.subtitle,
                item.uri,
                item.previewColorId,
                item.previewText,
                item.number,
            )
            cell.setOnClickListener {
                listener.onSelectableClick(item.uri)
            }
        }

        /**
         * This is called on the payload path to redraw the number without rebinding the text,
         * preview or click listener.
         */
        fun changeNumber(number: Int) {
            cell.changeSelectedNumber(number)
        }
    }

    private inner class FileViewHolder(
        cell: FileSimpleCell
    ) : BaseSelectableViewHolder(cell)

    private inner class ImageViewHolder(
        cell: FileImageCell
    ) : BaseSelectableViewHolder(cell)

    private inner class VideoViewHolder(
        cell: FileVideoCell
    ) : BaseSelectableViewHolder(cell)

    /**
     * Dividers have no data and no click handler.
     */
    private inner class DividerViewHolder(
        cell: FileDividerCell,
    ) : ViewHolder(cell)
}
