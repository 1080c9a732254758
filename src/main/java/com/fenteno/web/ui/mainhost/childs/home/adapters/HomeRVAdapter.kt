/*
 * Feeds the home screen list with three kinds of rows: treatments, appointments and tickets. Each
 * model's type enum ordinal becomes the view type, and that view type picks which cell and holder
 * to create. Binding then casts the model to the class that matches the holder. Holders keep the
 * bound model so their click handlers can pass it to the shared click listener. DiffUtil matches
 * rows by id and rebinds a row when its old and new models are not equal.
 */
package com.fenteno.web.ui.mainhost.childs.home.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.mainhost.childs.home.cells.HomeAppointmentListCell
import com.fenteno.web.ui.mainhost.childs.home.cells.HomeTreatmentListCell
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeItemType
import com.fenteno.web.ui.mainhost.childs.home.interfaces.IHomeItemClickListener
import com.fenteno.web.ui.mainhost.childs.home.models.HomeAppointmentModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeBaseModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTicketModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTreatmentModel
import com.fenteno.web.ui.tickets.common.cells.CommonTicketCell
import com.fenteno.web.utils.TopAnchorRVChangeListener

class HomeRVAdapter(
    private val clickListener: IHomeItemClickListener
) : DecoratorsRVAdapter<HomeBaseModel, RecyclerView.ViewHolder>(Diff()) {

    /**
     * Created on the first attach and registered as a data observer. It is null while detached,
     * which lets the attach check avoid registering a second observer.
     */
    private var topAnchorListener: TopAnchorRVChangeListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (topAnchorListener == null) {
            topAnchorListener = TopAnchorRVChangeListener(recyclerView).apply {
                registerAdapterDataObserver(this)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Unregistering and clearing the field lets the next attach build a new listener for
        // whichever RecyclerView it receives, instead of keeping one tied to the old view.
        topAnchorListener?.let { unregisterAdapterDataObserver(it) }
        topAnchorListener = null
    }

    /**
     * onCreateViewHolder turns the ordinal back into the enum with values()[type], so both sides
     * agree however the enum is ordered.
     */
    override fun getItemViewType(position: Int) = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
        when (HomeItemType.values()[type]) {
            HomeItemType.TREATMENT -> HomeTreatmentViewHolder(HomeTreatmentListCell(parent.context))
            HomeItemType.APPOINTMENT -> HomeAppointmentViewHolder(
                HomeAppointmentListCell(parent.context)
            )
            HomeItemType.TICKET -> HomeTicketViewHolder(CommonTicketCell(parent.context))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // Each cast assumes that a model's type enum matches its class. A model whose type is
        // TICKET but which is not a HomeTicketModel fails here with a ClassCastException.
        when (holder) {
            is HomeTreatmentViewHolder -> holder.bind(data as HomeTreatmentModel)
            is HomeAppointmentViewHolder -> holder.bind(data as HomeAppointmentModel)
            is HomeTicketViewHolder -> holder.bind(data as HomeTicketModel)
        }
    }

    inner class HomeTreatmentViewHolder(
        private val cell: HomeTreatmentListCell
    ) : RecyclerView.ViewHolder(cell) {

        /**
         * The handler reads item when the click happens, so it reports the model bound most
         * recently, which matters because holders are recycled. A click before the first bind
         * would access the uninitialized lateinit.
         */
        init { cell.setOnClickListener { clickListener.onTreatmentClick(item) } }

        lateinit var item: HomeTreatmentModel
        fun bind(data: HomeTreatmentModel) {
            item = data
            cell.bind(data)
        }
    }

    inner class HomeAppointmentViewHolder(
        private val cell: HomeAppointmentListCell
    ) : RecyclerView.ViewHolder(cell) {

        init { cell.setOnClickListener { clickListener.onAppointmentClick(item) } }

        lateinit var item: HomeAppointmentModel
        fun bind(data: HomeAppointmentModel) {
            item = data
            cell.bind(data)
        }
    }

    inner class HomeTicketViewHolder(
        private val cell: CommonTicketCell
    ) : RecyclerView.ViewHolder(cell) {

        init { cell.setOnClickListener { clickListener.onTicketClick(item) } }

        lateinit var item: HomeTicketModel
        fun bind(data: HomeTicketModel) {
            item = data
            cell.bind(data)
        }
    }

    /**
     * Rows with matching ids count as the same item, so a changed model with an unchanged id is
     * shown as an update rather than a remove and insert. Contents are compared with equals.
     */
    class Diff : DiffUtil.ItemCallback<HomeBaseModel>() {
        override fun areItemsTheSame(
            oldItem: HomeBaseModel,
            newItem: HomeBaseModel,
        ) = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: HomeBaseModel,
            newItem: HomeBaseModel
        ) = oldItem == newItem
    }

}
