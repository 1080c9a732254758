/*
 * Shows a paged, filterable list of home entries, sending user actions to a Moxy HomePresenter and
 * redrawing itself through HomeView callbacks. Checking one of five radio buttons sends its
 * HomeFilter to the presenter, and onApplyFilter checks a button without echoing the choice back.
 * Items arrive through onItemsReady, and scrolling near the end asks for the next page. The
 * presenter switches that paging on or off and says whether older items remain. Item taps go to
 * the presenter, while openChat and openTicket navigate through the activity's navigator.
 */
package com.fenteno.web.ui.mainhost.childs.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.FragmentHomeBinding
import com.fenteno.web.ui.base.fragments.MainHostChildFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.home.adapters.HomeRVAdapter
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter
import com.fenteno.web.ui.mainhost.childs.home.interfaces.IHomeItemClickListener
import com.fenteno.web.ui.mainhost.childs.home.models.HomeAppointmentModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeBaseModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTicketModel
import com.fenteno.web.ui.mainhost.childs.home.models.HomeTreatmentModel
import com.fenteno.web.ui.mainhost.childs.home.presenters.HomePresenter
import com.fenteno.web.ui.mainhost.childs.home.views.HomeView
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.utils.custom.views.RecheckableRadioButton
import com.fenteno.web.utils.dividers.CommonDividerDecoration
import com.fenteno.web.utils.scrolllisteners.EndRVScrollListener
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

/**
 * Serves as the presenter's view, as the adapter's click listener, and as both checked-change and
 * recheck listener for every filter button.
 */
class HomeFragment : MainHostChildFragment(), HomeView,
    IHomeItemClickListener,
    RecheckableRadioButton.CheckRecheckListener {

    companion object {
    }

    override val TAG: String = "HomeFragment"

    private val presenter: HomePresenter by moxyPresenter { HomePresenter() }

    private val binding by viewBinding(FragmentHomeBinding::bind)

    /**
     * Belongs to the fragment rather than the view, so onDestroyView detaches it from the
     * RecyclerView while the adapter itself survives.
     */
    private val rvAdapter = HomeRVAdapter(this)

    /**
     * Exists only between onViewCreated and onDestroyView; the paging callbacks use safe calls, so
     * updates outside that span are dropped.
     */
    private var rvScrollListener: EndRVScrollListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.rvContent) {
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
            // Content changes never resize the RecyclerView itself, so it can skip a full
            // relayout.
            setHasFixedSize(true)

            ContextCompat.getDrawable(context, R.drawable.shape_divider)?.also { dividerDrawable ->
                addItemDecoration(CommonDividerDecoration(dividerDrawable))
            }

            // Reaching the end of the list asks the presenter for the next page.
            rvScrollListener = EndRVScrollListener(
                {
                    presenter.provideScrollEnd()
                },
            ).apply {
                threshold = 7
                // Only older pages load at the bottom; hasMoreOldItems is set later by
                // onPagingMoreOldExist.
                hasMoreNewItems = false
            }

            addOnScrollListener(rvScrollListener!!)
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // All five buttons share one listener, and onCheckedChanged tells them apart by view id.
        with(binding) {
            rbAll.setOnCheckedChangeListener(this@HomeFragment)
            rbMyTreatments.setOnCheckedChangeListener(this@HomeFragment)
            rbTreatmentsInProgress.setOnCheckedChangeListener(this@HomeFragment)
            rbMyTickets.setOnCheckedChangeListener(this@HomeFragment)
            rbTicketsInProgress.setOnCheckedChangeListener(this@HomeFragment)
        }
    }

    override fun onDestroyView() {
        rvScrollListener = null
        binding.rvContent.adapter = null
        super.onDestroyView()
    }

    /**
     * Tapping the filter that is already checked scrolls back to the top; posting waits for any
     * pending layout pass first.
     */
    override fun onRechecked(buttonView: CompoundButton) {
        binding.rvContent.post {
            binding.rvContent.smoothScrollToPosition(0)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only the button that becomes checked reports a filter, so uncheck events are dropped.
        if (isChecked) {
            presenter.provideSelectFilter(
                when (buttonView.id) {
                    R.id.rb_all -> HomeFilter.ALL
                    R.id.rb_my_treatments -> HomeFilter.MY_TREATMENTS
                    R.id.rb_treatments_in_progress -> HomeFilter.TREATMENTS_IN_PROGRESS
                    R.id.rb_my_tickets -> HomeFilter.MY_TICKETS
                    R.id.rb_tickets_in_progress -> HomeFilter.TICKETS_IN_PROGRESS
                    else -> throw IllegalArgumentException("Unsupported home filter type")
                }
            )
        }
    }

    override fun onApplyFilter(filter: HomeFilter) {
        val targetButton = when (filter) {
            HomeFilter.ALL -> binding.rbAll
            HomeFilter.MY_TREATMENTS -> binding.rbMyTreatments
            HomeFilter.TREATMENTS_IN_PROGRESS -> binding.rbTreatmentsInProgress
            HomeFilter.MY_TICKETS -> binding.rbMyTickets
            HomeFilter.TICKETS_IN_PROGRESS -> binding.rbTicketsInProgress
        }
        // The listener is removed while the button is checked in code, so onCheckedChanged does
        // not send the same filter back to the presenter. For example, applying MY_TICKETS checks
        // rbMyTickets without calling provideSelectFilter again.
        targetButton.setOnCheckedChangeListener(null)
        targetButton.isChecked = true
        // The listener is reattached so later taps by the user reach the presenter again.
        targetButton.setOnCheckedChangeListener(this@HomeFragment)
    }

    override fun onTreatmentsInProgressVisible(visible: Boolean) {
        binding.rbTreatmentsInProgress.isVisible = visible
    }

    override fun onTicketsInProgressVisible(visible: Boolean) {
        binding.rbTicketsInProgress.isVisible = visible
    }

    override fun onTreatmentClick(item: HomeTreatmentModel) {
        presenter.provideOpenTreatment(item)
    }

    override fun onAppointmentClick(item: HomeAppointmentModel) {
        presenter.provideOpenAppointment(item)
    }

    override fun onTicketClick(item: HomeTicketModel) {
        presenter.provideOpenTicket(item)
    }

    override fun openChat(initialModel: ChatInitialModel) {
        val direction = when (initialModel.chatContactType) {
            ChatContactType.SUPPORT_LINE -> {
                MainHostFragmentDirections.actionMainHostToReceivedSupportLineFlow(initialModel)
            }
            ChatContactType.CLIENT_USER -> {
                MainHostFragmentDirections.actionMainHostToClientFlow(initialModel)
            }
            else -> return
        }
        // If there is no activity controller or navigator, nothing happens.
        activityController?.navigator?.navigate(direction)
    }

    override fun openTicket(ticketID: String, supportLineID: String) {
        // Opens the ticket flow in VIEW mode for the given support line and ticket ids.
        activityController?.navigator?.navigate(
            MainHostFragmentDirections.actionMainHostToTicketFlow(
                supportLineID,
                null,
                null,
                ticketID,
                TicketDataAction.VIEW
            )
        )
    }

    override fun onNavigateToSearchFragment() {
    }

    override fun onItemsReady(items: List<HomeBaseModel>) {
        // The callback runs once the list has been committed, so the empty placeholder matches
        // what is on screen. For example, an empty list shows llNoContent, and any later non-empty
        // list hides it again.
        rvAdapter.submitList(items) {
            binding.llNoContent.isVisible = items.isEmpty()
        }
    }

    override fun onPagingEnabledChanged(enabled: Boolean) {
        // Turning paging off stops end-of-list requests until the presenter turns it back on.
        rvScrollListener?.isEnabled = enabled
    }

    override fun onPagingMoreOldExist(hasMore: Boolean) {
        rvScrollListener?.hasMoreOldItems = hasMore
    }

    /**
     * Reselecting this tab expands the app bar with animation and scrolls the list to its first
     * item.
     */
    override fun onFragmentReselected() {
        binding.appbar.setExpanded(true, true)
        binding.rvContent.post {
            binding.rvContent.smoothScrollToPosition(0)
        }
    }
}
