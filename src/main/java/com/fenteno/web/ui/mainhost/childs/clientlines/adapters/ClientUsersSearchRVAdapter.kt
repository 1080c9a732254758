/*
 * Shows client search results, one ClientSearchCell per model, diffed by agentID and by model
 * equality for contents. Every change rebinds the whole cell, since no change payload is defined.
 * Each holder keeps the last bound model and hands it to the constructor's ClickListener on click.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.mainhost.childs.clientlines.cells.ClientSearchCell
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel

internal class ClientUsersSearchRVAdapter(
    private val clickListener: ClickListener,
) : ListAdapter<BaseClientUserSearchModel, ClientUsersSearchRVAdapter.ClientSearchViewHolder>(Diff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientSearchViewHolder =
        ClientSearchCell(parent.context)
            .let(::ClientSearchViewHolder)

    override fun onBindViewHolder(holder: ClientSearchViewHolder, position: Int) =
        holder.bind(getItem(position))

    interface ClickListener {
        fun onItemClicked(item: BaseClientUserSearchModel)
    }

    internal inner class ClientSearchViewHolder(
        private val searchCell: ClientSearchCell,
    ) : RecyclerView.ViewHolder(searchCell) {

        init {
            // item stays null until the first bind, so a click before then reports nothing.
            searchCell.setOnClickListener { item?.also(clickListener::onItemClicked) }
        }

        private var item: BaseClientUserSearchModel? = null

        fun bind(item: BaseClientUserSearchModel) {
            this.item = item
            searchCell.bind(item)
        }

    }

    class Diff: DiffUtil.ItemCallback<BaseClientUserSearchModel>() {
        override fun areItemsTheSame(
            oldItem: BaseClientUserSearchModel,
            newItem: BaseClientUserSearchModel
        ): Boolean = oldItem.agentID == newItem.agentID

        /**
         * Relies on the model's equals; any difference triggers a full rebind of that row.
         */
        override fun areContentsTheSame(
            oldItem: BaseClientUserSearchModel,
            newItem: BaseClientUserSearchModel
        ): Boolean = oldItem == newItem
    }

}
