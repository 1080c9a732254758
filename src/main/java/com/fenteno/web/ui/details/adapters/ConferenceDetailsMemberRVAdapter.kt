/*
 * Drives a conference-details list of an info row and member rows, choosing the holder type from
 * each model's type ordinal. Diff compares items, and for a status-only member change or a
 * notifications-only info change it builds a Bundle payload. The partial onBindViewHolder overload
 * then animates just that change instead of doing a plain rebind. User actions from both holders
 * go to the ClickListener passed in, and admin member rows are reported as headers through
 * SingleHeaderAdapter.
 */
package com.fenteno.web.ui.details.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.details.cells.ConferenceMemberListCell
import com.fenteno.web.ui.details.models.ConferenceDetailsInfoListModel
import com.fenteno.web.ui.details.models.ConferenceDetailsListModel
import com.fenteno.web.ui.details.models.ConferenceDetailsListType
import com.fenteno.web.ui.details.models.ConferenceDetailsMemberListModel
import com.fenteno.web.utilities.animateTextChanges
import com.fenteno.web.utils.custom.views.parameterview.ParameterButtonView
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView
import com.google.android.material.switchmaterial.SwitchMaterial

class ConferenceDetailsMemberRVAdapter(
        private val clickListener: ClickListener
) : DecoratorsRVAdapter<ConferenceDetailsListModel, RecyclerView.ViewHolder>(Diff()), SingleHeaderAdapter {

    companion object {
        private const val DIFF_KEY_MEMBER_STATUS = "diff_key_status"
        private const val DIFF_KEY_DETAILS_INFO_DESCRIPTION = "diff_key_description"
    }

    /**
     * Header text exposed through SingleHeaderAdapter; it starts empty and nothing in this class
     * changes it.
     */
    override var header: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType as model.type.ordinal, so indexing values() recovers
        // the same constant; the when covers INFO and MEMBER, so a new constant needs a branch
        // here.
        val listType: ConferenceDetailsListType = ConferenceDetailsListType.values()[viewType]

        return when (listType) {
            ConferenceDetailsListType.INFO -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.component_details_conference_info, parent, false)

                ConferenceInfoViewHolder(view)
            }
            ConferenceDetailsListType.MEMBER -> {
                val view = ConferenceMemberListCell(parent.context)

                ConferenceMemberViewHolder(view)
            }
        }
    }

    /**
     * Each holder type reads only the key Diff writes for its own model type: an info holder reads
     * the notifications flag, a member holder reads the status.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full rebind; otherwise only the latest payload is applied, and it
        // is the Bundle built by Diff.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)

            return
        }

        if (holder is ConferenceInfoViewHolder) {
            val bundle = payloads.last() as Bundle
            // animate is true here, so the description change goes through animateTextChanges.
            val enabled = bundle.getBoolean(DIFF_KEY_DETAILS_INFO_DESCRIPTION)

            holder.setNotificationsEnabled(enabled, true)
        } else if (holder is ConferenceMemberViewHolder) {
            val bundle = payloads.last() as Bundle
            // The new status comes from the payload; after bind sets the whole item, changeStatus
            // applies that status with animation.
            val status = bundle.getSerializable(DIFF_KEY_MEMBER_STATUS) as XmppStatus

            // Other member fields may have changed as well, so the whole item is bound first.
            holder.bind(getItem(position) as ConferenceDetailsMemberListModel)
            holder.changeStatus(status)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val model: ConferenceDetailsListModel = getItem(position)
        // This ordinal is decoded back into ConferenceDetailsListType by onCreateViewHolder.
        return model.type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ConferenceMemberViewHolder) {
            val memberItem = getItem(position) as ConferenceDetailsMemberListModel

            holder.bind(memberItem)
        } else if (holder is ConferenceInfoViewHolder) {
            val infoItem = getItem(position) as ConferenceDetailsInfoListModel

            holder.bind(infoItem)
        }
    }

    override fun isHeader(position: Int): Boolean {
        val model = getItem(position)

        // Only admin member rows count as headers; the info row and ordinary members never do.
        return model is ConferenceDetailsMemberListModel && model.isAdmin
    }

    inner class ConferenceInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvNotificationDescription: TextView = view.findViewById(R.id.tv_notifications_description)
        private val swNotifications: SwitchMaterial = view.findViewById(R.id.sw_notifications)

        /**
         * Kept in a field so setNotificationsEnabled can detach and reattach the same listener
         * instance.
         */
        private val notificationCheckChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            clickListener.onNotificationsCheckedChange(isChecked)
        }

        private val btnCopyLink: ParameterValueView = view.findViewById(R.id.btn_copy_link)
        private val btnConferenceManagement: ParameterButtonView = view.findViewById(R.id.btn_conference_management)

        // conference documents
        private val btnFiles: ParameterButtonView = view.findViewById(R.id.btn_files)

        init {
            swNotifications.setOnCheckedChangeListener(notificationCheckChangedListener)

            btnCopyLink.setOnClickListener { clickListener.onCopyLinkClick() }
            btnConferenceManagement.setOnClickListener { clickListener.onConferenceManagementClick() }

            btnFiles.setOnClickListener { clickListener.onFilesClick() }
        }

        /**
         * Called from bind with animate false and from the payload path with animate true; the
         * description text always follows the enabled value.
         */
        fun setNotificationsEnabled(enabled: Boolean, animate: Boolean) {
            if (swNotifications.isChecked != enabled) {
                // The listener is removed while setting isChecked so a programmatic change is not
                // reported to clickListener as a user toggle; the check above skips this when the
                // switch already matches.
                swNotifications.setOnCheckedChangeListener(null)
                swNotifications.isChecked = enabled
                swNotifications.setOnCheckedChangeListener(notificationCheckChangedListener)
            }

            val descriptionRes: Int = if (enabled) {
                R.string.activity_details_conference_notifications_description_checked
            } else {
                R.string.activity_details_conference_notifications_description_unchecked
            }

            if (animate) {
                tvNotificationDescription.animateTextChanges(descriptionRes)
            } else {
                tvNotificationDescription.setText(descriptionRes)
            }
        }

        fun bind(infoItem: ConferenceDetailsInfoListModel) {
            // Full binds set the description without animation; only payload updates animate it.
            setNotificationsEnabled(infoItem.isNotificationsEnabled, false)

            // GONE also removes the button's space, so unavailable actions leave no gap in the
            // layout.
            btnCopyLink.visibility = if (infoItem.isPublicLinkAvailable) View.VISIBLE else View.GONE
            btnConferenceManagement.visibility = if (infoItem.isManagementAvailable) View.VISIBLE else View.GONE
        }
    }


    inner class ConferenceMemberViewHolder(v: ConferenceMemberListCell) : RecyclerView.ViewHolder(v) {

        /**
         * Member id of the last bound item, null until the first bind; clicks before that are
         * ignored.
         */
        private var id: String? = null

        init {
            // The lambda reads id at click time, so after a recycled holder is rebound it reports
            // the new member's id.
            v.setOnClickListener {
                id?.let {
                    clickListener.onMemberClick(it)
                }
            }
        }

        //----------------------------------- Views ----------------------------------------------
        private val cell: ConferenceMemberListCell
            get() = itemView as ConferenceMemberListCell

        //----------------------------------- Public ---------------------------------------------
        fun bind(memberItem: ConferenceDetailsMemberListModel) {
            this.id = memberItem.id

            cell.bind(memberItem)
        }

        fun changeStatus(status: XmppStatus) {
            cell.setStatus(status, true)
        }
    }

    /**
     * The identity and payload rules here decide whether a row is kept, animated partially or
     * fully rebound.
     */
    class Diff : DiffUtil.ItemCallback<ConferenceDetailsListModel>() {
        override fun areItemsTheSame(oldItem: ConferenceDetailsListModel, newItem: ConferenceDetailsListModel): Boolean {
            // Members match by id, while any two info models match regardless of content, so the
            // info row is updated in place rather than removed and reinserted.
            val areMembersTheSame = (oldItem is ConferenceDetailsMemberListModel
                    && newItem is ConferenceDetailsMemberListModel
                    && oldItem.id == newItem.id)

            val areInfoTheSame = oldItem is ConferenceDetailsInfoListModel && newItem is ConferenceDetailsInfoListModel

            return areMembersTheSame || areInfoTheSame
        }

        /**
         * Content equality uses the models' equals; when it is false, getChangePayload decides
         * between a partial and a full rebind.
         */
        override fun areContentsTheSame(oldItem: ConferenceDetailsListModel,
                                        newItem: ConferenceDetailsListModel) = oldItem == newItem

        override fun getChangePayload(oldItem: ConferenceDetailsListModel, newItem: ConferenceDetailsListModel): Any? {
            // A status change yields a status payload even if other member fields changed too,
            // which is why the member payload path still calls bind before changeStatus.
            if (oldItem is ConferenceDetailsMemberListModel && newItem is ConferenceDetailsMemberListModel && oldItem.status != newItem.status) {
                val bundle = Bundle(1)

                bundle.putSerializable(DIFF_KEY_MEMBER_STATUS, newItem.status)

                return bundle
            }

            // An info payload is built only when notifications changed and both visibility flags
            // stayed the same; for example, notifications going from true to false while link
            // availability also changes returns null.
            if (oldItem is ConferenceDetailsInfoListModel && newItem is ConferenceDetailsInfoListModel && oldItem.isNotificationsEnabled != newItem.isNotificationsEnabled
                    && oldItem.isPublicLinkAvailable == newItem.isPublicLinkAvailable
                    && oldItem.isManagementAvailable == newItem.isManagementAvailable) {
                val bundle = Bundle(1)

                bundle.putBoolean(DIFF_KEY_DETAILS_INFO_DESCRIPTION, newItem.isNotificationsEnabled)

                return bundle
            }
            // Returning null means no payload, so RecyclerView calls onBindViewHolder with empty
            // payloads and the holder is fully rebound.
            return null
        }
    }

    /**
     * Receives all user actions from both holders; onMemberClick gets the id of the member bound
     * to the clicked row.
     */
    interface ClickListener {

        fun onNotificationsCheckedChange(isChecked: Boolean)

        fun onCopyLinkClick()

        fun onConferenceManagementClick()

        fun onFilesClick()

        fun onMemberClick(id: String)
    }
}
