/*
 * Shows a read-only list of conference member previews. The list is diffed by member id, and a
 * change that touches only the status travels as a Bundle payload. The partial-bind override then
 * animates just that row's status dot instead of rebinding the whole cell. Any other change, or a
 * bind with no payload, falls back to a full bind through SelectedMemberViewHolder.bind.
 */
package com.fenteno.web.ui.conferencemanagement.adapters

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.conferencemanagement.cells.ConferenceMemberPreviewCell
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberPreviewModel

class ConferenceAdvancedSettingsRVAdapter : ListAdapter<ConferenceMemberPreviewModel, ConferenceAdvancedSettingsRVAdapter.SelectedMemberViewHolder>(Diff()) {

    private class Diff : DiffUtil.ItemCallback<ConferenceMemberPreviewModel>() {

        /**
         * Rows are matched by id alone, so a member whose id is unchanged is updated in place
         * rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: ConferenceMemberPreviewModel, newItem: ConferenceMemberPreviewModel) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ConferenceMemberPreviewModel, newItem: ConferenceMemberPreviewModel) =
            oldItem == newItem

        /**
         * Carries the new status only when it differs. If nothing tracked changed (say, only the
         * name), the Bundle is empty and null is returned, so RecyclerView binds with empty
         * payloads and the row is rebound in full.
         */
        override fun getChangePayload(oldItem: ConferenceMemberPreviewModel, newItem: ConferenceMemberPreviewModel): Any? =
            Bundle().also { bundle ->
                if (oldItem.status != newItem.status) {
                    bundle.putSerializable(KEY_STATUS, newItem.status)
                }
            }.takeIf { !it.isEmpty }

    }

    companion object {

        private const val KEY_STATUS = "key_status"

    }

    inner class SelectedMemberViewHolder(private val v: ConferenceMemberPreviewCell) : RecyclerView.ViewHolder(v) {

        fun bind(member: ConferenceMemberPreviewModel) {
            v.bind(member)
        }

        fun changeStatus(status: XmppStatus) {
            // Animated here, unlike a full bind, which sets the status without animation.
            v.setStatus(status, true)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMemberViewHolder =
        SelectedMemberViewHolder(
            ConferenceMemberPreviewCell(
                parent.context
            )
        )

    /**
     * The cast to Bundle holds because getChangePayload produces only Bundles. With several queued
     * payloads, each status is applied in turn, so the last one wins.
     */
    override fun onBindViewHolder(holder: SelectedMemberViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else for (el in payloads) {
            el as Bundle
            if (el.containsKey(KEY_STATUS)) holder.changeStatus(el.getSerializable(KEY_STATUS) as XmppStatus)
        }
    }

    override fun onBindViewHolder(holder: SelectedMemberViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
