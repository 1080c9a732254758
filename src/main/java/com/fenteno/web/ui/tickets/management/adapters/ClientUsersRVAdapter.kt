/*
 * Shows client users in a RecyclerView through ListAdapter, which diffs each new list by agentID
 * and by full equality. When an item's status changes, Diff returns a non-empty Bundle payload,
 * and the payload overload of onBindViewHolder then binds the row with animation. Every other bind
 * runs without animation. Each holder remembers the agentID of its last bound item, so a tap on
 * the row reports that ID to onClick.
 */
package com.fenteno.web.ui.tickets.management.adapters

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.ui.tickets.management.cells.ClientsListCell
import com.fenteno.web.ui.tickets.management.models.ClientUserModel

internal class ClientUsersRVAdapter(private val onClick: (String) -> Unit): ListAdapter<ClientUserModel, ClientUsersRVAdapter.ClientUserViewHolder>(Diff()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientUserViewHolder =
        ClientUserViewHolder(ClientsListCell(parent.context), onClick)


    override fun onBindViewHolder(
        holder: ClientUserViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only whether payloads is empty is checked. The Bundle contents are never read, so any
        // payload leads to an animated rebind.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else {
            val item = getItem(position)
            holder.bind(item, true)
        }
    }

    override fun onBindViewHolder(holder: ClientUserViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, false)
    }

    override fun onViewRecycled(holder: ClientUserViewHolder) {
        holder.v.clearAnimations()
    }

    inner class ClientUserViewHolder(val v: ClientsListCell, private val onClick: (String) -> Unit): RecyclerView.ViewHolder(v) {

        /**
         * Set in bind and read by the click listener, so a holder has to be bound before it can be
         * tapped.
         */
        private lateinit var agentID: String

        init {
            v.setOnClickListener {
                onClick.invoke(agentID)
            }
        }

        fun bind(client: ClientUserModel, withAnimation: Boolean) {
            agentID = client.agentID
            v.bind(client, withAnimation)

        }

    }

    private class Diff(): DiffUtil.ItemCallback<ClientUserModel>() {

        companion object {
            const val key_status: String = "key_status"

        }

        override fun areItemsTheSame(
            oldItem: ClientUserModel,
            newItem: ClientUserModel
        ): Boolean =
            oldItem.agentID == newItem.agentID

        override fun areContentsTheSame(
            oldItem: ClientUserModel,
            newItem: ClientUserModel
        ): Boolean =
            oldItem == newItem

        /**
         * Reached for items with equal agentID but unequal contents. For example, a status change
         * gives a Bundle holding key_status, while a change only in another field gives null.
         */
        override fun getChangePayload(
            oldItem: ClientUserModel,
            newItem: ClientUserModel
        ): Any? =
            Bundle().apply {
                if (oldItem.status != newItem.status)
                    putSerializable(key_status, newItem.status)

                // This return inside the inline apply leaves getChangePayload itself, so an empty
                // Bundle is never sent. The row then gets empty payloads and binds without
                // animation.
                if (isEmpty)
                    return null

            }

    }

}
