/*
 * Shows reroute targets in a RecyclerView, with a folder row for BOT_FOLDER items and a plain
 * target row for every other type. The item type's ordinal serves as the view type;
 * onCreateViewHolder turns it back into the enum to pick a cell, and onBindViewHolder hands the
 * item to the matching holder. Each holder keeps the item it last bound and reports it to the
 * ClickListener on tap, while DiffUtil matches rows by id and redraws them only when the models
 * differ.
 */
package com.fenteno.web.ui.treatmentreroute.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.treatmentreroute.cells.TreatmentRerouteFolderCell
import com.fenteno.web.ui.treatmentreroute.cells.TreatmentRerouteTargetCell
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel

class TreatmentRerouteRVAdapter(
        private val clickListener: ClickListener
) : ListAdapter<TreatmentRerouteTargetModel, TreatmentRerouteRVAdapter.TreatmentRerouteHolder>(Diff()) {

    // The view type is the ordinal of the item's type
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreatmentRerouteHolder {

        // values()[viewType] undoes getItemViewType, so a BOT_FOLDER item maps back to BOT_FOLDER
        // and gets a folder cell.
        return when (TreatmentRerouteTargetModel.Type.values()[viewType]) {
            TreatmentRerouteTargetModel.Type.BOT_FOLDER -> TreatmentRerouteFolderHolder(TreatmentRerouteFolderCell(parent.context))
            else -> TreatmentRerouteTargetHolder(TreatmentRerouteTargetCell(parent.context))
        }
    }

    override fun onBindViewHolder(holder: TreatmentRerouteHolder, position: Int) {
        if (holder is TreatmentRerouteTargetHolder) {
            holder.bind(getItem(position))
        } else if (holder is TreatmentRerouteFolderHolder) {
            // Items of type BOT_FOLDER must be BotOptionToRerouteTreatmentModel instances;
            // otherwise this cast throws ClassCastException.
            holder.bind(getItem(position) as BotOptionToRerouteTreatmentModel)
        }
    }

    private inner class TreatmentRerouteFolderHolder(private val v: TreatmentRerouteFolderCell) : TreatmentRerouteHolder(v) {

        fun bind(item: BotOptionToRerouteTreatmentModel) {
            model = item
            v.bind(item)
        }
    }

    private inner class TreatmentRerouteTargetHolder(private val v: TreatmentRerouteTargetCell) : TreatmentRerouteHolder(v) {

        fun bind(item: TreatmentRerouteTargetModel) {
            model = item
            v.bind(model)
        }
    }

    abstract inner class TreatmentRerouteHolder(v: View) : RecyclerView.ViewHolder(v) {

        init {
            // The listener reads model at tap time, not when the holder is created, so a recycled
            // holder reports the item it is currently bound to.
            v.setOnClickListener { clickListener.onRerouteTargetSelected(model) }
        }

        protected lateinit var model: TreatmentRerouteTargetModel

    }

    interface ClickListener {

        fun onRerouteTargetSelected(model: TreatmentRerouteTargetModel)
    }

    private class Diff : DiffUtil.ItemCallback<TreatmentRerouteTargetModel>() {

        override fun areItemsTheSame(oldItem: TreatmentRerouteTargetModel, newItem: TreatmentRerouteTargetModel): Boolean {
            // The same id means the same row, so a changed title with an unchanged id becomes an
            // in-place update rather than a remove and insert.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: TreatmentRerouteTargetModel, newItem: TreatmentRerouteTargetModel): Boolean {
            return oldItem == newItem
        }
    }

}
