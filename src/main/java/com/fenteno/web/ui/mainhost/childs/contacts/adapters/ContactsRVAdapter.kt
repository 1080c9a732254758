/*
 * Shows a mixed list of conference, business contact and colleague entries in a RecyclerView,
 * picking one cell and holder per entry from its model type's ordinal. The Diff callback matches
 * entries by id and compares them with equals. When only the status of a colleague or business
 * contact changes, it returns a Bundle payload, and the payload bind path rebinds that holder with
 * animate set to true; full binds pass false. Each holder keeps the id it was last bound to, so
 * its click handler, set once, reports the current entry to the ContactClickListener.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.adapters

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.mainhost.childs.contacts.cells.BusinessContactListCell
import com.fenteno.web.ui.mainhost.childs.contacts.cells.ColleagueListCell
import com.fenteno.web.ui.mainhost.childs.contacts.cells.ConferenceListCell
import com.fenteno.web.ui.mainhost.childs.contacts.interfaces.ContactClickListener
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.BusinessContactModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.ColleagueModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.ConferenceModel
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.TopAnchorRVChangeListener

class ContactsRVAdapter(
        private val clickListener: ContactClickListener
) : ListAdapter<BaseContactModel, RecyclerView.ViewHolder>(Diff()) {

    /**
     * Set while the adapter is attached to a RecyclerView and registered as a data observer; null
     * otherwise.
     */
    private var topAnchorListener: TopAnchorRVChangeListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // If the adapter is attached again before a detach, the existing observer is kept, still
        // built on the first RecyclerView.
        if (topAnchorListener == null) {
            topAnchorListener = TopAnchorRVChangeListener(recyclerView).also { registerAdapterDataObserver(it) }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        topAnchorListener?.let { unregisterAdapterDataObserver(it) }
        topAnchorListener = null
    }

    /**
     * viewType is the ordinal returned by getItemViewType, so indexing values() turns it back into
     * the same Type; the when covers all three cases.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (BaseContactModel.Type.values()[viewType]) {
        BaseContactModel.Type.CONFERENCE -> ConferenceViewHolder(ConferenceListCell(parent.context))
        BaseContactModel.Type.BUSINESS_CONTACT -> BusinessContactViewHolder(BusinessContactListCell(parent.context))
        BaseContactModel.Type.COLLEAGUE -> ColleagueViewHolder(ColleagueListCell(parent.context))
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    /**
     * Only colleague and business contact cells take animations, so only they are cleared before
     * the holder is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ColleagueViewHolder -> holder.clearAnimations()
            is BusinessContactViewHolder -> holder.clearAnimations()
        }
        super.onViewRecycled(holder)
    }

    /**
     * Returning true makes RecyclerView reuse the holder even though it was refused for recycling,
     * for example while it still has transient state.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        LogUtils.i("RecyclerViewLog", "onFailedToRecycleView, ${holder.hashCode()}")
        return true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because each holder was created from the same entry type that
        // getItemViewType reports for this position.
        val currentContact = getItem(position)
        when (holder) {
            is ConferenceViewHolder -> holder.bind(currentContact as ConferenceModel)
            is BusinessContactViewHolder -> holder.bind(currentContact as BusinessContactModel, false)
            is ColleagueViewHolder -> holder.bind(currentContact as ColleagueModel, false)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The payload's contents are never read. Any non-empty list rebinds the whole model with
        // animate true, and conference holders, which have no animated bind, fall back to a full
        // bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else when (holder) {
            is ColleagueViewHolder -> holder.bind(getItem(position) as ColleagueModel, true)
            is BusinessContactViewHolder -> holder.bind(getItem(position) as BusinessContactModel, true)
            else -> onBindViewHolder(holder, position)
        }
    }

    /**
     * bind must run before a click can be handled, because the click handler reads the lateinit
     * id.
     */
    private inner class ColleagueViewHolder constructor(private val v: ColleagueListCell) : RecyclerView.ViewHolder(v) {

        private lateinit var id: String

        init {
            // Registered once per holder; it reads id only when clicked, so a reused holder
            // reports the entry it currently shows.
            v.setOnClickListener { clickListener.onColleagueClicked(id) }
        }

        fun bind(colleagueModel: ColleagueModel, animate: Boolean) {
            id = colleagueModel.id
            v.bind(colleagueModel, animate)
        }

        fun clearAnimations() {
            v.clearAnimations()
        }

    }

    private inner class BusinessContactViewHolder constructor(private val v: BusinessContactListCell) : RecyclerView.ViewHolder(v) {

        private lateinit var id: String

        init {
            v.setOnClickListener { clickListener.onBusinessContactClicked(id) }
        }

        fun bind(businessContactModel: BusinessContactModel, animate: Boolean) {
            id = businessContactModel.id
            v.bind(businessContactModel, animate)
        }

        fun clearAnimations() {
            v.clearAnimations()
        }

    }

    private inner class ConferenceViewHolder constructor(private val v: ConferenceListCell) : RecyclerView.ViewHolder(v) {

        private lateinit var id: String

        init {
            v.setOnClickListener { clickListener.onConferenceClicked(id) }
        }

        fun bind(conferenceModel: ConferenceModel) {
            id = conferenceModel.id
            v.bind(conferenceModel)
        }

    }

    /**
     * Entries with the same id are treated as the same row, and any difference found by equals
     * counts as a change.
     */
    private class Diff : DiffUtil.ItemCallback<BaseContactModel>() {

        override fun areItemsTheSame(oldItem: BaseContactModel, newItem: BaseContactModel): Boolean =
                oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: BaseContactModel, newItem: BaseContactModel): Boolean =
                oldItem == newItem

        // Only a status change is sent as a partial-bind payload
        override fun getChangePayload(oldItem: BaseContactModel, newItem: BaseContactModel): Any? {
            // Only called for the same id with unequal contents. For example, a colleague whose
            // status and name both change gets a Bundle holding the new status, and the animated
            // bind still receives the full new model.
            val bundle = Bundle()
            when {
                oldItem is ColleagueModel && newItem is ColleagueModel -> {
                    if (oldItem.status != newItem.status) bundle.putSerializable(KEY_STATUS, newItem.status)
                }
                oldItem is BusinessContactModel && newItem is BusinessContactModel -> {
                    if (oldItem.status != newItem.status) bundle.putSerializable(KEY_STATUS, newItem.status)
                }
            }
            // An empty Bundle becomes null, so any change without a status difference gets a plain
            // full rebind.
            return bundle.takeIf { !it.isEmpty }
        }

        companion object {
            private const val KEY_STATUS = "key_status"
        }

    }

}
