/*
 * Shows the ticket list in a RecyclerView driven by a Moxy presenter. The presenter pushes
 * tickets, paging flags, empty-state visibility and ticket opening through TicketsListView. A host
 * screen forwards filters, search and scroll-to-top through ITicketListCallbacks. Adapter clicks
 * go to the presenter, which answers with openTicket. The scroll listener exists only while the
 * view does, so paging updates that arrive without a view do nothing.
 */
package com.fenteno.web.ui.tickets.list.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentTicketsListBinding
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.ui.tickets.common.adapters.TicketsRVAdapter
import com.fenteno.web.ui.tickets.common.models.TicketModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.ui.tickets.list.interfaces.ITicketListCallbacks
import com.fenteno.web.ui.tickets.list.presenters.TicketsListPresenter
import com.fenteno.web.ui.tickets.list.views.TicketsListView
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.scrolllisteners.EndRVScrollListener
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class TicketsListFragment : XmppFragment(R.layout.fragment_tickets_list), TicketsListView, ITicketListCallbacks {


    override val TAG = "TicketsListFragment"

    private val presenter by moxyPresenter { TicketsListPresenter() }

    private val binding by viewBinding { FragmentTicketsListBinding.bind(requireView()) }

    /**
     * Created with the fragment rather than the view, so it outlives each view and must be
     * detached in onDestroyView.
     */
    private val rvAdapter = TicketsRVAdapter { ticketID -> presenter.provideTicketClick(ticketID) }

    /**
     * Null before onViewCreated and after onDestroyView; the paging setters use safe calls, so
     * they are skipped then.
     */
    private var rvScrollListener: EndRVScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().supportFragmentManager.setFragmentResultListener("key_ticket_add_or_update", this) { _, _ -> }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.rvTickets.apply {

            layoutManager = LinearLayoutManager(this@TicketsListFragment.context)

            // Lets the RecyclerView skip re-measuring itself when adapter contents change.
            setHasFixedSize(true)

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            adapter = rvAdapter

            // Paging only loads older tickets; newer-item loading stays off, and the presenter
            // toggles hasMoreOldItems through onPagingMoreOldTicketsExist.
            rvScrollListener = EndRVScrollListener({ presenter.provideScrollEnd() })
                .apply { hasMoreNewItems = false }

            addOnScrollListener(rvScrollListener!!)


            val divider = ContextCompat.getDrawable(context, R.drawable.shape_divider)
            addItemDecoration(GroupHeaderDecoration(requireContext(), divider))

            // Returns false so the touch is not consumed and scrolling and item clicks still work
            // after the keyboard is hidden.
            setOnTouchListener { _, _ ->
                requireContext().hideSoftKeyboard()
                false
            }
        }

    }

    override fun onDestroyView() {
        rvScrollListener = null
        // Detaches the long-lived adapter so it keeps no reference to the destroyed RecyclerView.
        binding.rvTickets.adapter = null
        super.onDestroyView()
    }


    override fun showTickets(tickets: List<TicketModel>) {
        rvAdapter.submitList(tickets)
    }

    override fun onPagingEnabledChanged(enabled: Boolean) {
        rvScrollListener?.isEnabled = enabled
    }

    override fun onPagingMoreOldTicketsExist(exist: Boolean) {
        rvScrollListener?.hasMoreOldItems = exist
    }

    override fun setNoContentViewVisibility(isVisible: Boolean) {
        binding.llNoContent.isVisible = isVisible
    }

    override fun applyFilters(filters: TicketsSelectedFiltersModel) {
        presenter.setFilters(filters)
    }

    override fun openTicket(ticketID: String, supportLineID: String) {
        AnalyticsManager.logActionEvent(ActionEvent.VIEW_TICKET, "tickets_list")
        // Opens the ticket flow in view mode for the clicked ticket and its support line, with the
        // two middle arguments left null.
        activityController?.navigator?.navigate(MainHostFragmentDirections.actionMainHostToTicketFlow(supportLineID, null, null, ticketID, TicketDataAction.VIEW))
    }

    override fun search(query: String) {
        presenter.search(query)
    }

    override fun scrollToTop() {
        // Posting defers the scroll until the RecyclerView's queued work, such as a pending layout
        // after new items, has run.
        binding.rvTickets.post {
            binding.rvTickets.smoothScrollToPosition(0)
        }
    }

    companion object {

    }

}
