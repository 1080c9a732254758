package com.fenteno.web.ui.systemfiles.base

import androidx.recyclerview.widget.DiffUtil
import com.fenteno.web.ui.systemfiles.model.SystemFilesBaseModel

/**
 * Items are the same when they point at the same uri; their contents when the models are equal.
 */
class SystemFilesBaseDiff<T : SystemFilesBaseModel> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.javaClass == newItem.javaClass && oldItem.uri == newItem.uri

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
