/*
 * Drives a member-selection list in which each row has a checkbox and a status indicator. The diff
 * matches rows by id and type, and puts changed selection and status values into a Bundle payload
 * so that only those parts of a row are refreshed. When the checked state is set from code, the
 * row's listener is detached first. As a result only the user's own toggles reach ClickListener,
 * together with the member's id and a callback that unchecks the row again.
 */
package com.fenteno.web.ui.conferencemanagement.adapters

import android.os.Bundle
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.conferencemanagement.cells.ConferenceMemberSelectionCell
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberSelectionModel

class ConferenceMemberSelectionRVAdapter(private val clickListener: ClickListener) : ListAdapter<ConferenceMemberSelectionModel, ConferenceMemberSelectionRVAdapter.MemberViewHolder>(Diff()) {

    private class Diff : DiffUtil.ItemCallback<ConferenceMemberSelectionModel>() {

        /**
         * Both id and type must match, so two entries that share an id but differ in type are
         * treated as distinct rows.
         */
        override fun areItemsTheSame(oldItem: ConferenceMemberSelectionModel, newItem: ConferenceMemberSelectionModel) =
            oldItem.id == newItem.id && oldItem.type == newItem.type

        override fun areContentsTheSame(oldItem: ConferenceMemberSelectionModel, newItem: ConferenceMemberSelectionModel) =
            oldItem == newItem

        /**
         * Example: if selected goes from true to false and status is unchanged, the Bundle holds
         * only KEY_SELECTED=false, and the row just unchecks. If neither field changed, null is
         * returned and the row gets a full rebind.
         */
        override fun getChangePayload(oldItem: ConferenceMemberSelectionModel, newItem: ConferenceMemberSelectionModel): Any? =
            Bundle().also { bundle ->
                if (oldItem.selected != newItem.selected) {
                    bundle.putBoolean(KEY_SELECTED, newItem.selected)
                }

                if (oldItem.status != newItem.status) {
                    bundle.putSerializable(KEY_STATUS, newItem.status)
                }
            }.takeUnless { it.isEmpty }

    }

    interface ClickListener {
        // onReset unchecks the member's checkbox again
        fun onMemberCheckChanged(agentID: String, checked: Boolean, onReset: () -> Unit)
    }

    companion object {

        private const val KEY_SELECTED = "key_selected"
        private const val KEY_STATUS = "key_status"

    }

    inner class MemberViewHolder(private val v: ConferenceMemberSelectionCell) : RecyclerView.ViewHolder(v) {

        /**
         * Null until the first bind. While it is null, the listener reports nothing.
         */
        private var agentID: String? = null

        fun bind(member: ConferenceMemberSelectionModel) {
            agentID = member.id
            v.bind(member)
            setSelection(member.selected)
        }

        /**
         * Detaching the listener around setChecked keeps programmatic changes, from a bind or a
         * selected payload, from being reported to clickListener as if the user had toggled the
         * box.
         */
        fun setSelection(selected: Boolean) {
            v.setOnCheckedChangeListener(null)
            v.setChecked(selected)
            v.setOnCheckedChangeListener(checkChangedListener)
        }

        fun changeStatus(status: XmppStatus) {
            v.setStatus(status, true)
        }

        /**
         * The reset callback captures the button that reported the change and unchecks it
         * directly, without going through setSelection.
         */
        private val checkChangedListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                agentID?.let { clickListener.onMemberCheckChanged(it, isChecked, onReset = { buttonView.isChecked = false }) }
            }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder =
        MemberViewHolder(
            ConferenceMemberSelectionCell(
                parent.context
            )
        )

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * A single Bundle may carry both keys, and each is applied independently. Payloads are
     * processed in the order they arrive.
     */
    override fun onBindViewHolder(holder: MemberViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else for (el in payloads) {
            el as Bundle
            if (el.containsKey(KEY_SELECTED)) holder.setSelection(el.getBoolean(KEY_SELECTED))
            if (el.containsKey(KEY_STATUS)) holder.changeStatus(el.getSerializable(KEY_STATUS) as XmppStatus)
        }
    }

}
