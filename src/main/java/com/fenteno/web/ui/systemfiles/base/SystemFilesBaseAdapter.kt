/*
 * Abstract RecyclerView adapter base: subclasses choose the item and view-holder types, and each
 * instance passes a new SystemFilesBaseDiff to DecoratorsRVAdapter.
 */
package com.fenteno.web.ui.systemfiles.base

import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.systemfiles.model.SystemFilesBaseModel

abstract class SystemFilesBaseAdapter<T : SystemFilesBaseModel, VH : RecyclerView.ViewHolder> : DecoratorsRVAdapter<T, VH>(
    SystemFilesBaseDiff()
)
