/*
 * Hosts the nested support-lines navigation container together with a search toolbar, and routes
 * each toolbar event to whichever child fragment is currently primary in that container. Opening
 * search logs an analytics event, asks the list fragment to navigate to its search destination,
 * then shows the toolbar. Typed queries and back presses are forwarded only while the search
 * fragment is primary. When the child graph moves from search back to the list, the toolbar is
 * hidden, and the after-hide callback clears its text.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentSupportLinesContainerBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.SearchTerm
import com.fenteno.web.ui.base.fragments.MainHostChildFragment
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesContainerPresenter
import com.fenteno.web.ui.mainhost.childs.supportlines.views.SupportLinesContainerView
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class SupportLinesContainerFragment :
    MainHostChildFragment(R.layout.fragment_support_lines_container), SupportLinesContainerView,
    SearchToolbarView.Callbacks {

    override val TAG: String = "SupportLineContainerFragment"

    override val navHostChildContainerID: Int = R.id.fl_support_lines_container

    private val presenter by moxyPresenter { SupportLinesContainerPresenter() }

    private val binding by viewBinding<FragmentSupportLinesContainerBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this fragment as the toolbar's callback receiver; without it, query, back and
        // open-search events would never reach the child fragments.
        binding.vSearch.setCallbacksListener(this)
    }

    override fun onChildNavHostDestinationChanged(
        controller: NavController,
        previousDestination: NavDestination?,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Only the search-to-list transition hides the toolbar; every other move leaves it as it
        // is, including the first one, where previousDestination is null.
        if (previousDestination?.id == R.id.support_lines_search &&
            destination.id == R.id.support_lines_list
        ) {
            binding.vSearch.hide()
        }
    }

    override fun onNavigateToSearchFragment() {
        AnalyticsManager.logOpenSearch(SearchTerm.RECEIVED_SUPPORT_LINES)

        val navHostChildFragment = getNavHostChildContainerFragment()
        // If search is already primary, the cast gives null and no navigation happens, yet the
        // toolbar is still shown below.
        val fragment =
            navHostChildFragment.childFragmentManager.primaryNavigationFragment as? SupportLinesListFragment
        fragment?.navigateToSearchFragment()

        // Passes the activity's search button, which is null when the fragment is not attached to
        // an activity.
        binding.vSearch.show(false, activity?.findViewById(R.id.btn_search))
    }

    override fun onFragmentReselected() {
        val navHostFragment = getNavHostChildContainerFragment()
        // Any other primary fragment type, or none, makes reselection a no-op.
        when (val fragment = navHostFragment.childFragmentManager.primaryNavigationFragment) {
            is SupportLinesListFragment -> fragment.scrollToTop()
            is SupportLinesSearchFragment -> fragment.popFromParent()
        }
    }

    override fun afterSearchHide() {
        binding.vSearch.clearText()
    }

    override fun onBackClicked(): Boolean {
        val navHostFragment = getNavHostChildContainerFragment()
        val searchFragment =
            navHostFragment.childFragmentManager.primaryNavigationFragment as? SupportLinesSearchFragment

        // Reports false when search is not the current child, so the back press is left for other
        // handlers.
        return searchFragment?.popFromParent() ?: false
    }

    override fun onQueryChanged(query: String) {
        val navHostFragment = getNavHostChildContainerFragment()
        val searchFragment =
            navHostFragment.childFragmentManager.primaryNavigationFragment as? SupportLinesSearchFragment

        // Queries typed while the list is primary are dropped.
        searchFragment?.search(query)
    }
}
