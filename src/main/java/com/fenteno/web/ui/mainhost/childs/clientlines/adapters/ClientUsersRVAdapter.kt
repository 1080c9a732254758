/*
 * Feeds client users into a RecyclerView, one ClientListCell per item, with diffing keyed on
 * subscriptionID. A status change produces a non-null payload, and any non-empty payload list
 * leads to a full bind with status animation. Changes without a payload rebind without animation.
 * While attached to a RecyclerView, the adapter keeps one TopAnchorRVChangeListener registered as
 * its data observer. Each holder forwards clicks with the agentID of the item it last bound.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.adapters

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.mainhost.childs.clientlines.cells.ClientListCell
import com.fenteno.web.ui.mainhost.childs.clientlines.interfaces.ClientClickListener
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import com.fenteno.web.utils.TopAnchorRVChangeListener

internal class ClientUsersRVAdapter(
    private val clickListener: ClientClickListener,
) : ListAdapter<ClientUserModel, ClientUsersRVAdapter.ClientUserViewHolder>(Diff()) {

    private var topAnchorListener: TopAnchorRVChangeListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The also call binds tighter than the elvis, so a listener is built and registered only
        // when none exists. This avoids a second registration if attach repeats before detach.
        topAnchorListener = topAnchorListener ?: TopAnchorRVChangeListener(recyclerView)
            .also(::registerAdapterDataObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Unregistering and clearing the field lets the next attach build a listener for the new
        // RecyclerView.
        topAnchorListener?.also(::unregisterAdapterDataObserver)
        topAnchorListener = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientUserViewHolder =
        ClientListCell(parent.context)
            .let(::ClientUserViewHolder)

    override fun onBindViewHolder(
        holder: ClientUserViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // The payload contents are not read; the whole item is rebound, only with animation
            // turned on.
            holder.bind(getItem(position), true)
        }
    }

    override fun onBindViewHolder(holder: ClientUserViewHolder, position: Int) =
        holder.bind(getItem(position), false)

    private class Diff: DiffUtil.ItemCallback<ClientUserModel>() {
        override fun areItemsTheSame(oldItem: ClientUserModel, newItem: ClientUserModel): Boolean =
            oldItem.subscriptionID == newItem.subscriptionID

        override fun areContentsTheSame(oldItem: ClientUserModel, newItem: ClientUserModel): Boolean =
            oldItem == newItem

        // An empty bundle becomes null. For example, if only the name changed, the contents differ
        // but no payload is sent, so the item rebinds without animation. App type and the mobile
        // flag travel only alongside a status change.
        override fun getChangePayload(oldItem: ClientUserModel, newItem: ClientUserModel): Any? =
            Bundle().apply {
                if (oldItem.status != newItem.status) {
                    putSerializable(KEY_STATUS, newItem.status)
                    putSerializable(KEY_APP_TYPE, newItem.appType)
                    putBoolean(KEY_HAS_MOBILE, newItem.hasMobileDevice)
                }
            }.takeIf { !it.isEmpty }

        companion object {
            private const val KEY_STATUS: String = "key_status"
            private const val KEY_APP_TYPE: String = "key_app_type"
            private const val KEY_HAS_MOBILE: String = "key_has_mobile"
        }
    }

    internal inner class ClientUserViewHolder(
        private val clientCell: ClientListCell,
    ) : RecyclerView.ViewHolder(clientCell) {

        init {
            // The listener is set once per holder, and agentID is read at click time, so it
            // follows whichever item was bound last.
            clientCell.setOnClickListener { clickListener.onClientClicked(agentID) }
        }

        private lateinit var agentID: String

        fun bind(client: ClientUserModel, animateStatus: Boolean) {
            agentID = client.agentID
            clientCell.bind(client, animateStatus)
        }

    }

}
