/*
 * Shows contact search results in a RecyclerView that uses a single cell type. The list is diffed
 * by id, and items with the same id are compared with equals. Each holder keeps the model it was
 * last bound to. A click passes that model's id and type to the ContactSearchClickListener. A
 * TopAnchorRVChangeListener is registered as a data observer from attach until detach.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.mainhost.childs.contacts.cells.ContactSearchResultCell
import com.fenteno.web.ui.mainhost.childs.contacts.interfaces.ContactSearchClickListener
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel
import com.fenteno.web.utils.TopAnchorRVChangeListener

class ContactsSearchRVAdapter(
        private val listener: ContactSearchClickListener
) : ListAdapter<ContactSearchModel, ContactsSearchRVAdapter.ContactSearchViewHolder>(Diff()) {

    private var topAnchorListener: TopAnchorRVChangeListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Any earlier observer is unregistered before the new one is made, so only one is
        // registered at a time. It is unregistered again on detach.
        topAnchorListener?.let { unregisterAdapterDataObserver(it) }
        topAnchorListener = TopAnchorRVChangeListener(recyclerView).also { registerAdapterDataObserver(it) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        topAnchorListener?.let { unregisterAdapterDataObserver(it) }
        topAnchorListener = null
    }

    /**
     * viewType is ignored because every row uses the same cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactSearchViewHolder =
            ContactSearchViewHolder(ContactSearchResultCell(parent.context))

    override fun onBindViewHolder(holder: ContactSearchViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ContactSearchViewHolder (private val v: ContactSearchResultCell) : RecyclerView.ViewHolder(v) {

        /**
         * Null until the first bind, so a click before then does nothing.
         */
        private var bindModel: ContactSearchModel? = null

        init {
            // Inside run, id and type are read from the bound model, which is read at click time,
            // so a reused holder reports its current result.
            v.setOnClickListener { bindModel?.run { listener.onFoundContactClicked(id, type) } }
        }

        fun bind(item: ContactSearchModel) {
            bindModel = item
            v.bind(item)
        }

    }

    /**
     * It gives no change payload, so any content difference rebinds the whole row through
     * onBindViewHolder.
     */
    class Diff : DiffUtil.ItemCallback<ContactSearchModel>() {

        override fun areItemsTheSame(oldItem: ContactSearchModel, newItem: ContactSearchModel): Boolean =
                oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ContactSearchModel, newItem: ContactSearchModel): Boolean =
                oldItem == newItem

    }

}
