/*
 * Hosts the tickets list screen: a collapsible app bar of filter chips and a search toolbar sit
 * above a child nav host, and the list itself is whichever fragment is primary navigation fragment
 * of that host's child manager. Clicks, chip close icons and filter-screen results go to a Moxy
 * presenter. The presenter reaches the UI through the overridden TicketsContainerView methods,
 * which show or hide chips and forward the selected filters. Search text goes straight to the list
 * through ITicketListCallbacks, without the presenter. Every list call uses a safe cast, so it
 * does nothing when no matching list fragment is current.
 */
package com.fenteno.web.ui.tickets.list.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import com.fenteno.web.R
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.databinding.FragmentTicketsContainerBinding
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.SearchTerm
import com.fenteno.web.ui.base.fragments.MainHostChildFragment
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterStatusModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import com.fenteno.web.ui.tickets.list.interfaces.ITicketListCallbacks
import com.fenteno.web.ui.tickets.list.presenters.TicketsContainerPresenter
import com.fenteno.web.ui.tickets.list.views.TicketsContainerView
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.custom.CollapsableAppBarLayoutBehaviour
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding
import com.google.android.material.chip.Chip
import moxy.ktx.moxyPresenter

class TicketsContainerFragment : MainHostChildFragment(), TicketsContainerView, View.OnClickListener, SearchToolbarView.Callbacks {

    override val TAG: String = "TicketsContainerFragment"

    /**
     * Created through Moxy's delegate, so the presenter and the view state it replays are kept
     * across configuration changes rather than rebuilt with the fragment.
     */
    private val presenter by moxyPresenter { TicketsContainerPresenter() }

    /**
     * Binds to the view returned by onCreateView, so the inflated layout must stay
     * fragment_tickets_container for the generated binding to match.
     */
    private val binding by viewBinding(FragmentTicketsContainerBinding::bind)

    /**
     * Lazy so the conversion runs on first use, when the fragment is attached, instead of at
     * construction.
     */
    private val chipAvatarSize by lazy { dip(18) }
    /**
     * Read once when the fragment is instantiated; with a window width of 1080 px a chip is capped
     * at 756 px.
     */
    private val maxChipWidth = (AppMetricsController.windowWidth * .7f).toInt()

    /**
     * Enabled from the start, so this callback consumes every back press while the fragment's
     * lifecycle is active. An open search is closed first; otherwise the activity is finished
     * instead of popping back.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.vSearch.isVisible) binding.vSearch.hide()
            else requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this as lifecycle owner ties the callback to the fragment, so it stops receiving
        // presses once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Listens on the activity's fragment manager, so the filter screen must publish its result
        // there under REQUEST_TICKETS_FILTER. The result bundle is ignored; the presenter is only
        // told that filters were applied.
        requireActivity().supportFragmentManager.setFragmentResultListener(REQUEST_TICKETS_FILTER, this) { requestKey, _ ->
            when (requestKey) {
                REQUEST_TICKETS_FILTER -> {
                    presenter.provideFiltersApply()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tickets_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each close-icon listener passes the chip itself to onClick, which tells them apart by
        // view id.
        binding.fabAdd.setOnClickListener(this)
        binding.fabFilter.setOnClickListener(this)
        binding.chipDateInterval.setOnCloseIconClickListener(this)
        binding.chipPriority.setOnCloseIconClickListener(this)
        binding.chipSupportLine.setOnCloseIconClickListener(this)
        binding.chipKind.setOnCloseIconClickListener(this)
        binding.chipType.setOnCloseIconClickListener(this)
        binding.chipExecutor.setOnCloseIconClickListener(this)
        binding.chipInitiator.setOnCloseIconClickListener(this)
        binding.chipSubscription.setOnCloseIconClickListener(this)

        // Every child is cast to Chip, so a non-Chip view in the group would throw here. At this
        // point only the layout's static chips exist; status chips added later set their own width
        // in createStatusChipView.
        for (i in 0 until binding.chipGroup.childCount) {
            val child = binding.chipGroup.getChildAt(i) as Chip
            child.maxWidth = maxChipWidth
        }

        binding.vSearch.setCallbacksListener(this)

        // Starts collapsed and locked until the presenter reports whether any filter is active.
        showFilters(false)
    }

    /**
     * Once search hides, the text is cleared and the list is searched with an empty query, so it
     * leaves the filtered state.
     */
    override fun afterSearchHide() {
        binding.vSearch.clearText()
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ITicketListCallbacks)?.search("")
    }

    override fun onQueryChanged(query: String) {
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ITicketListCallbacks)?.search(query)
    }

    override fun onNavigateToSearchFragment() {
        AnalyticsManager.logOpenSearch(SearchTerm.TICKETS)
        // The anchor view is looked up in the activity and may be null when that activity has no
        // btn_search.
        binding.vSearch.show(false, activity?.findViewById(R.id.btn_search))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fab_add -> presenter.provideAddTicketClick()
            R.id.fab_filter -> presenter.provideFilterClick()

            R.id.chip_date_interval -> presenter.provideDateIntervalFilterCancel()
            R.id.chip_priority -> presenter.providePriorityFilterCancel()
            R.id.chip_support_line -> presenter.provideSupportLineFilterCancel()
            R.id.chip_kind -> presenter.provideKindFilterCancel()
            R.id.chip_type -> presenter.provideTypeFilterCancel()
            R.id.chip_executor -> presenter.provideExecutorFilterCancel()
            R.id.chip_initiator -> presenter.provideInitiatorFilterCancel()
            R.id.chip_subscription -> presenter.provideSubscriptionFilterCancel()

            else -> {
                // Status chips get runtime ids from hashCode, so no when branch can match them;
                // the tag is what marks them. The hashed id goes back to the presenter, which must
                // map it to a status the same way.
                if (view?.tag == CHIP_STATUS_FILTER_TAG) {
                    presenter.provideStatusFilterCancel(view.id)
                }
            }
        }
    }

    /**
     * Reselecting the tab first closes an open search; only when search is hidden does it scroll
     * the list to the top.
     */
    override fun onFragmentReselected() {
        if (binding.vSearch.isVisible) binding.vSearch.hide()
        else (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ITicketListCallbacks)?.scrollToTop()
    }

    override fun openCreateTicketScreen() {
        AnalyticsManager.logActionEvent(ActionEvent.CREATE_TICKET, "tickets_list")
        activityController?.navigator?.navigate(MainHostFragmentDirections.actionMainHostToTicketCreationFlow())
    }

    override fun openTicketsFiltersScreen() {
        activityController?.navigator?.navigate(MainHostFragmentDirections.actionMainHostToTicketFilters())
    }

    override fun showFilters(visible: Boolean) {
        // Passing false skips the animation, so the bar jumps straight to its new state. The flag
        // is then set on the custom behaviour, and the cast throws if the layout's behaviour is of
        // another class.
        binding.appbar.setExpanded(visible, false)
        (binding.appbar.layoutParams as CoordinatorLayout.LayoutParams).let {
            (it.behavior as CollapsableAppBarLayoutBehaviour).isExpandable = visible
        }
    }

    override fun setDateIntervalFilter(date: String?) {
        // Null and empty text both hide the chip, so the presenter clears a filter by passing
        // either.
        if (date.isNullOrEmpty()) {
            binding.chipDateInterval.visibility = View.GONE
        } else {
            binding.chipDateInterval.text = date
            binding.chipDateInterval.visibility = View.VISIBLE
        }
    }

    override fun setPriorityFilter(priority: CharSequence?, resId: Int?) {
        if (priority.isNullOrEmpty()) {
            binding.chipPriority.visibility = View.GONE
        } else {
            binding.chipPriority.visibility = View.VISIBLE
            binding.chipPriority.text = priority
            // A null resId sets the icon to null, removing any icon left by an earlier priority.
            val image = if (resId != null) ContextCompat.getDrawable(requireContext(), resId) else null
            binding.chipPriority.chipIcon = image
        }
    }

    override fun setSubscriptionFilter(title: CharSequence?) {
        if (title.isNullOrEmpty()) {
            binding.chipSubscription.visibility = View.GONE
        } else {
            binding.chipSubscription.visibility = View.VISIBLE
            binding.chipSubscription.text = title
        }
    }

    override fun setSupportLineFilter(username: String?, title: CharSequence?, color: String?) {
        if (title.isNullOrEmpty()) {
            binding.chipSupportLine.visibility = View.GONE
        } else {
            if (username != null) {
                // The avatar drawable is created once and re-initialised on each later call. When
                // username is null the icon keeps whatever it showed before.
                if (binding.chipSupportLine.chipIcon == null) binding.chipSupportLine.chipIcon = DrawableAvatar(requireContext(), chipAvatarSize)
                (binding.chipSupportLine.chipIcon as? DrawableAvatar)?.init(username, color, title.toString())
            }
            binding.chipSupportLine.text = title
            binding.chipSupportLine.visibility = View.VISIBLE
        }
    }

    override fun setKindFilter(kind: CharSequence?) {
        if (kind.isNullOrEmpty()) {
            binding.chipKind.visibility = View.GONE
        } else {
            binding.chipKind.visibility = View.VISIBLE
            binding.chipKind.text = kind
        }
    }

    override fun setTypeFilter(type: CharSequence?) {
        if (type.isNullOrEmpty()) {
            binding.chipType.visibility = View.GONE
        } else {
            binding.chipType.visibility = View.VISIBLE
            binding.chipType.text = type
        }
    }

    override fun setExecutorFilter(text: String?, title: CharSequence?, color: String?) {
        if (title.isNullOrEmpty()) {
            binding.chipExecutor.visibility = View.GONE
        } else {
            if (text != null) {
                // Same reuse as the support-line chip: a null text leaves the earlier avatar in
                // place.
                if (binding.chipExecutor.chipIcon == null) binding.chipExecutor.chipIcon = DrawableAvatar(requireContext(), chipAvatarSize)
                (binding.chipExecutor.chipIcon as? DrawableAvatar)?.init(text, color, title.toString())
            }
            binding.chipExecutor.text = title
            binding.chipExecutor.visibility = View.VISIBLE
        }
    }

    override fun setInitiatorFilter(title: CharSequence?) {
        if (title.isNullOrEmpty()) {
            binding.chipInitiator.visibility = View.GONE
        } else {
            binding.chipInitiator.visibility = View.VISIBLE
            binding.chipInitiator.text = title
        }
    }

    override fun setStatusFilters(statuses: List<TicketsFilterStatusModel>) {
        with(binding.chipGroup) {
            // The tagged chips are copied into a list before removal, so the group is not changed
            // while its children are being iterated. The static chips have no tag and stay in
            // place.
            children.toList().filter { it.tag == CHIP_STATUS_FILTER_TAG }.forEach { binding.chipGroup.removeView(it) }
            statuses.forEach {
                binding.chipGroup.addView(createStatusChipView(it))
            }
        }
    }

    override fun applyFilter(filter: TicketsSelectedFiltersModel) {
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ITicketListCallbacks)?.applyFilters(filter)
    }

    private fun createStatusChipView(status: TicketsFilterStatusModel): Chip {
        return (layoutInflater.inflate(R.layout.component_ticket_filter_chip, binding.chipGroup, false) as Chip).apply {
            // A status id such as "open" becomes its String hashCode, and onClick hands this
            // number back to the presenter.
            id = status.id.hashCode()
            text = status.title
            maxWidth = maxChipWidth
            // The tag both routes close clicks in onClick and marks the chip for removal in
            // setStatusFilters.
            tag = CHIP_STATUS_FILTER_TAG
            setOnCloseIconClickListener(this@TicketsContainerFragment)
        }
    }

    /**
     * Id of the container that holds the list's nav host, used to find the primary list fragment.
     */
    override val navHostChildContainerID = R.id.fl_tickets_container

    companion object {
        const val CHIP_STATUS_FILTER_TAG = "chip_status_tag"
        const val REQUEST_TICKETS_FILTER = "request_tickets_filter_result"
    }
}
