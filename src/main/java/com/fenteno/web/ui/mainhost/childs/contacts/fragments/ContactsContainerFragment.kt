/*
 * Hosts a child navigation container for the contacts list and contacts search screens, with
 * filter radio buttons, a search toolbar and an add button around it. Checking a filter button
 * sends the filter to the Moxy presenter, while tapping a button only logs analytics. Most
 * callbacks reach the child shown at that moment by casting the container's primary navigation
 * fragment, so each does nothing when that child has another type. Arriving at the list from
 * search hides the search bar, and any other arrival at the list restores the saved filter.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.fragments

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.navigation.NavController
import androidx.navigation.NavDestination

import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentContactsContainerBinding
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.SearchTerm
import com.fenteno.web.ui.base.fragments.MainHostChildFragment
import com.fenteno.web.ui.mainhost.childs.contacts.interfaces.ContactListCallback
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsContainerPresenter
import com.fenteno.web.ui.mainhost.childs.contacts.views.ContactsContainerView
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.utils.custom.views.RecheckableRadioButton
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

class ContactsContainerFragment : MainHostChildFragment(R.layout.fragment_contacts_container),
    ContactsContainerView,
    View.OnClickListener,
    RecheckableRadioButton.CheckRecheckListener,
    SearchToolbarView.Callbacks {

    override val TAG = "ContactsContainerFragment"

    private val presenter by moxyPresenter { ContactsContainerPresenter() }

    /**
     * Binds to requireView, so the binding may only be used once the view exists, from
     * onViewCreated onward.
     */
    private val binding by viewBinding { FragmentContactsContainerBinding.bind(it.requireView()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override val navHostChildContainerID: Int = R.id.fl_contacts_container

    private fun setupViews() {
        // Each button gets two listeners: check changes drive the presenter through
        // onCheckedChanged, and clicks reach onClick, which only logs the chosen filter.
        binding.rbAll.setOnCheckedChangeListener(this)
        binding.rbColleagues.setOnCheckedChangeListener(this)
        binding.rbBusinessContacts.setOnCheckedChangeListener(this)
        binding.rbConferences.setOnCheckedChangeListener(this)
        binding.rbAll.setOnClickListener(this)
        binding.rbColleagues.setOnClickListener(this)
        binding.rbBusinessContacts.setOnClickListener(this)
        binding.rbConferences.setOnClickListener(this)
        binding.fabAdd.setOnClickListener {
            AnalyticsManager.logActionEvent(
                ActionEvent.CREATE_CONFERENCE, "contacts_list"
            )
            // If the activity controller or its navigator is null, the tap is logged but no
            // navigation happens; the creation flow receives null, null and an empty array.
            activityController?.navigator?.navigate(
                MainHostFragmentDirections.actionMainHostToConferenceCreationFlow(
                    null, null, emptyArray()
                )
            )
        }
        binding.vSearch.setCallbacksListener(this)
    }

    override fun onChildNavHostDestinationChanged(
        controller: NavController,
        prevDestination: NavDestination?,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // A return from search to the list only closes the search bar and keeps the current
        // filter; reaching the list any other way asks the presenter to reapply the saved filter,
        // and other destinations are ignored.
        if (prevDestination?.id == R.id.contacts_list_search && destination.id == R.id.contacts_list) binding.vSearch.hide()
        else if (destination.id == R.id.contacts_list) presenter.applySavedFilter()
    }

    /**
     * Returns whatever popFromParent returns when search is showing, and false otherwise, so the
     * caller handles back itself.
     */
    override fun onBackClicked(): Boolean =
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ContactsSearchFragment)?.popFromParent()
            ?: false

    override fun onFilterSelected(filter: ContactsFilter) {
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ContactListCallback)?.applyFilter(filter)
    }

    /**
     * Reselecting this tab closes an open search, or scrolls the list to the top and expands the
     * app bar; any other child is left alone.
     */
    override fun onFragmentReselected() {
        val currentFragment = getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment
        if (currentFragment is ContactsSearchFragment) {
            currentFragment.popFromParent()
        } else if (currentFragment is ContactsListFragment) {
            currentFragment.scrollToTop()
            binding.appbar.setExpanded(
                /* expanded = */ true,
                /* animate = */ true
            )
        }
    }

    override fun onQueryChanged(query: String) {
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ContactsSearchFragment)?.search(query)
    }

    /**
     * Called when the already checked button is tapped again, which scrolls the current list to
     * the top instead of changing the filter.
     */
    override fun onRechecked(buttonView: CompoundButton) {
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ContactListCallback)?.scrollToTop()
    }

    /**
     * The list child opens search with the selected filter before the search view is shown,
     * anchored to the activity's btn_search view, which is null when there is no activity.
     */
    override fun onSearchReady(selectedFilter: ContactsFilter) {
        AnalyticsManager.logOpenSearch(SearchTerm.CONTACTS)
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ContactsListFragment)?.navigateToSearchFragment(
            selectedFilter
        )
        binding.vSearch.show(
            false, activity?.findViewById(R.id.btn_search)
        )
    }

    /**
     * A null view or an unknown ID throws, so only the four filter buttons may use this listener.
     */
    override fun onClick(v: View?) {
        AnalyticsManager.logContactsFilter(
            filter = when (v?.id) {
                R.id.rb_all -> ContactsFilter.ALL
                R.id.rb_colleagues -> ContactsFilter.COLLEAGUES
                R.id.rb_business_contacts -> ContactsFilter.BUSINESS_CONTACTS
                R.id.rb_conferences -> ContactsFilter.CONFERENCES
                else -> throw IllegalArgumentException("Wrong contact filter")
            }
        )
    }

    /** **************************************************************************
     *
     * View implementation
     *
     **************************************************************************** */

    override fun onNavigateToSearchFragment() {
        presenter.prepareSearch()
    }

    /**
     * Checking the button fires onCheckedChanged, which passes the same filter to the presenter;
     * for example COLLEAGUES checks rbColleagues, and that leads to selectFilter(COLLEAGUES).
     */
    override fun applySavedFilter(filter: ContactsFilter) {
        when (filter) {
            ContactsFilter.ALL -> binding.rbAll
            ContactsFilter.COLLEAGUES -> binding.rbColleagues
            ContactsFilter.BUSINESS_CONTACTS -> binding.rbBusinessContacts
            ContactsFilter.CONFERENCES -> binding.rbConferences
        }.isChecked = true
    }

    override fun afterSearchHide() {
        binding.vSearch.clearText()
    }

    /**
     * ****************************************************************************
     *
     * Events
     *
     * *****************************************************************************
     */

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Events for a button losing its check are ignored, so a filter is selected only by a
        // button becoming checked.
        if (isChecked) {
            presenter.selectFilter(
                when (buttonView.id) {
                    R.id.rb_all -> ContactsFilter.ALL
                    R.id.rb_business_contacts -> ContactsFilter.BUSINESS_CONTACTS
                    R.id.rb_colleagues -> ContactsFilter.COLLEAGUES
                    R.id.rb_conferences -> ContactsFilter.CONFERENCES
                    else -> throw IllegalArgumentException("Wrong contact filter")
                }
            )
        }
    }

    companion object
}
