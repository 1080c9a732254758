/*
 * Shows message hints in a RecyclerView, one HintForMessageCell per hint, and passes a tapped
 * hint's answer text, request ID and hint ID to the callback. Submitted lists are diffed by hint
 * ID for identity and by model equality for content, so only changed rows rebind.
 */
package com.fenteno.web.ui.chat.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.chat.cells.HintForMessageCell
import com.fenteno.web.ui.chat.models.HintForMessageModel

class HintsForMessageRVAdapter(
    val onHintClick: (String, String, String) -> Unit
): ListAdapter<HintForMessageModel, HintsForMessageRVAdapter.HintForMessageViewHolder>(Diff()) {
    inner class HintForMessageViewHolder(
        private val cell: HintForMessageCell
    ): RecyclerView.ViewHolder(cell) {
        fun bind(
            hintForMessageModel: HintForMessageModel
        ) {
            cell.bind(hintForMessageModel)

            // The listener is replaced on each bind, so a recycled cell reports the hint it
            // currently shows.
            cell.setOnClickListener {
                onHintClick(
                    hintForMessageModel.answer.toString(),
                    hintForMessageModel.requestID,
                    hintForMessageModel.id
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HintForMessageViewHolder {
        val cell = HintForMessageCell(parent.context)
        return HintForMessageViewHolder(cell)
    }

    override fun onBindViewHolder(holder: HintForMessageViewHolder, position: Int) {
        val hintModel = getItem(position)
        holder.bind(hintModel)
    }

    private class Diff: DiffUtil.ItemCallback<HintForMessageModel>() {
        override fun areItemsTheSame(
            oldItem: HintForMessageModel,
            newItem: HintForMessageModel
        ): Boolean {
            // Two hints with the same ID count as one item, so a change to such a hint updates its
            // row rather than replacing it.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: HintForMessageModel,
            newItem: HintForMessageModel
        ): Boolean {
            return oldItem == newItem
        }

    }

}
