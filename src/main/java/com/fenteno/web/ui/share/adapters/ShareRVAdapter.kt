/*
 * Shows share targets in a RecyclerView and lets a presence change update a row without a full
 * rebind. Diff matches rows by id and compares contents with equals. When only a person's status
 * differs, it packs the new status into a Bundle payload, and the payload-aware bind animates just
 * the status indicator. Each ShareViewHolder remembers the model it last bound, so a tap on its
 * cell reports that model's id and contact type to the listener.
 */
package com.fenteno.web.ui.share.adapters

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.share.cells.ShareItemCell
import com.fenteno.web.ui.share.interfaces.IShareClickListener
import com.fenteno.web.ui.share.models.shareto.BaseShareToModel
import com.fenteno.web.ui.share.models.shareto.BaseShareToPersonModel

class ShareRVAdapter(private val listener: IShareClickListener) :
    DecoratorsRVAdapter<BaseShareToModel, ShareRVAdapter.ShareViewHolder>(Diff()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        return ShareViewHolder(ShareItemCell(parent.context))
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: ShareViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind. Otherwise the item is rebound and the newest
        // payload is read, and it must be the Bundle built by Diff.getChangePayload holding "key_status".
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.bind(getItem(position))
            val extras = payloads.last() as Bundle
            val status = extras.getSerializable("key_status") as XmppStatus
            holder.changeStatus(status)
        }
    }

    /**
     * A null payload from getChangePayload reaches onBindViewHolder as an empty payload list and
     * takes the full-rebind branch.
     */
    class Diff : DiffUtil.ItemCallback<BaseShareToModel>() {
        override fun areItemsTheSame(oldItem: BaseShareToModel, newItem: BaseShareToModel): Boolean {
            // Identity is the id alone, so a row whose title or status changed is treated as the
            // same row and updated in place.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: BaseShareToModel,
            newItem: BaseShareToModel
        ): Boolean {
            // Relies on the models' equals, so any field included in it triggers a change
            // callback.
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: BaseShareToModel, newItem: BaseShareToModel): Any? {
            val extras = Bundle()
            if (oldItem is BaseShareToPersonModel && newItem is BaseShareToPersonModel) {
                if (oldItem.status != newItem.status)
                    extras.putSerializable("key_status", newItem.status)
            }
            // Returns null when nothing tracked changed, for example a changed title, or when
            // either side is not a person model; RecyclerView then rebinds the row fully.
            return if (extras.isEmpty) null else extras
        }

        companion object
    }

    /**
     * Inner, so the click handler can reach the adapter's listener.
     */
    inner class ShareViewHolder(private val cell: ShareItemCell) : RecyclerView.ViewHolder(cell) {

        /**
         * Null until the first bind, so a click before any bind does nothing.
         */
        private var shareToModel: BaseShareToModel? = null

        init {
            cell.setOnClickListener {
                shareToModel?.let {
                    listener.onShareSelected(it.id, it.chatContactType)
                }
            }
        }

        fun bind(item: BaseShareToModel) {
            this.shareToModel = item
            cell.bind(item)
        }

        /**
         * Animates the indicator, unlike bind, which sets the status without animation.
         */
        fun changeStatus(status: XmppStatus) {
            cell.setStatus(status, true)
        }
    }
}
