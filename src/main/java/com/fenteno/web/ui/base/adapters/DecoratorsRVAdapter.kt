/*
 * Extends ListAdapter so that each submitted list refreshes the owning RecyclerView's item
 * decorations once the new list is committed. The RecyclerView is tracked through the attach and
 * detach callbacks; while it is null the refresh is skipped.
 */
package com.fenteno.web.ui.base.adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class DecoratorsRVAdapter<T, VH : RecyclerView.ViewHolder>(
	diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffCallback) {

	protected var parentRecyclerView: RecyclerView? = null
		private set

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		parentRecyclerView = recyclerView
	}

	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		parentRecyclerView = null
	}

	override fun submitList(list: List<T>?) {
		super.submitList(list) {
			parentRecyclerView?.invalidateItemDecorations()
		}
	}

	override fun submitList(list: List<T>?, runnable: Runnable?) {
		super.submitList(list) {
			parentRecyclerView?.invalidateItemDecorations()
			runnable?.run()
		}
	}
}
