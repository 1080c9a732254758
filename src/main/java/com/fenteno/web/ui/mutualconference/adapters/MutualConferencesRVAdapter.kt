/*
 * Shows mutual conferences in a RecyclerView and diffs each submitted list first by conference id,
 * then by model equality. Each row is a MutualConferenceCell inside a view holder. The holder
 * keeps the id of the item it last bound and passes that id to the click listener on tap. While
 * the adapter is attached, a TopAnchorRVChangeListener built for that RecyclerView is registered
 * as its data observer. It is replaced on reattach and removed on detach.
 */
package com.fenteno.web.ui.mutualconference.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.chat.interfaces.IMutualConferencesClickListener
import com.fenteno.web.ui.mutualconference.cells.MutualConferenceCell
import com.fenteno.web.ui.mutualconference.models.MutualConferenceModel
import com.fenteno.web.utils.TopAnchorRVChangeListener

class MutualConferencesRVAdapter(private val clickListener: IMutualConferencesClickListener) :
    ListAdapter<MutualConferenceModel, MutualConferencesRVAdapter.MutualConferenceViewHolder>(
        Diff()
    ) {

    inner class MutualConferenceViewHolder(private val cell: MutualConferenceCell) :
        RecyclerView.ViewHolder(cell) {

        /**
         * Stays null until bind runs, so a tap before the first bind does nothing.
         */
        private var conferenceID: String? = null

        init {
            // Set once per holder. The id is read at tap time, so a recycled holder reports the
            // item it currently shows.
            cell.setOnClickListener {
                conferenceID?.let {
                    clickListener.onMutualConferenceClick(it)
                }
            }
        }

        fun bind(conferenceModel: MutualConferenceModel) {
            conferenceID = conferenceModel.id

            cell.bind(conferenceModel)
        }

    }


    private var topAnchorListener: TopAnchorRVChangeListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Removes the observer left from an earlier attach, so only one stays registered.
        topAnchorListener?.let {
            unregisterAdapterDataObserver(topAnchorListener!!)
        }

        topAnchorListener = TopAnchorRVChangeListener(recyclerView)
        registerAdapterDataObserver(topAnchorListener!!)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        topAnchorListener?.let {
            unregisterAdapterDataObserver(it)
        }
        topAnchorListener = null
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MutualConferenceViewHolder {
        return MutualConferenceViewHolder(MutualConferenceCell(parent.context))
    }

    override fun onBindViewHolder(holder: MutualConferenceViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item)
    }

    private class Diff : DiffUtil.ItemCallback<MutualConferenceModel>() {
        override fun areItemsTheSame(
            oldItem: MutualConferenceModel,
            newItem: MutualConferenceModel
        ): Boolean {
            // A matching id means the same row, so an edited name counts as a content change
            // rather than a removal plus an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: MutualConferenceModel,
            newItem: MutualConferenceModel
        ): Boolean {
            return oldItem == newItem
        }

    }
}
