/*
 * Hosts the client-lines screen: a selector of provided support lines, a search toolbar, filter
 * chips and a filter button around a child navigation host whose graph is built at runtime. The
 * Moxy presenter drives the screen through the ClientsContainerView callbacks. The fragment passes
 * each command to whichever child is the primary navigation fragment, either ClientsListFragment
 * or ClientsSearchFragment. Each of these lookups is a safe cast, so a command aimed at the child
 * that is not showing is dropped. Taps on the chips, the button, the line selector and the search
 * toolbar, plus fragment results posted on the activity's fragment manager, all go back to the
 * presenter.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.fragments

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentClientsContainerBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.SearchTerm
import com.fenteno.web.ui.base.fragments.MainHostChildFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ProvidedLinesRVAdapter
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ProvidedLinesRVDecoration
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ProvidedLinesRVLayoutManager
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ProvidedSupportLineModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsContainerPresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.route.ClientsContainerNavigation
import com.fenteno.web.ui.mainhost.childs.clientlines.views.ClientsContainerView
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.ClientsNavigation
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ClientsContainerFragment : MainHostChildFragment(R.layout.fragment_clients_container), ClientsContainerView, ProvidedLinesRVAdapter.ClickListener,
    View.OnClickListener, SearchToolbarView.Callbacks, ClientsSearchFragment.IResultListener {

    companion object {

        /**
         * Log tag, also exposed through the TAG override below.
         */
        private const val TAG = "ClientsContainerFragment"
    }

    //Mvp
    override val TAG: String get() = Companion.TAG

    /**
     * The moxyPresenter delegate supplies the presenter; the factory lambda only runs when Moxy
     * has no stored instance for this view.
     */
    private val presenter: ClientsContainerPresenter by moxyPresenter { ClientsContainerPresenter() }

    //Child nav host
    override val navHostChildContainerID: Int = R.id.fl_clients_container

    /**
     * Routes are matched by prefix, so only a move from a "clients_search…" route to a
     * "clients_list…" route hides the search toolbar and reports the close. The first navigation,
     * where from is null, and list-to-list switches leave the toolbar alone.
     */
    override fun onChildNavHostDestinationChanged(controller: NavController, from: NavDestination?, to: NavDestination, arguments: Bundle?) {
        if (from != null && from.route!!.startsWith("clients_search") && to.route!!.startsWith("clients_list")) {
            binding.vSearch.hide()
            presenter.provideSearchClose()
        }
    }

    //Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both listeners sit on the activity's fragment manager with this fragment as lifecycle
        // owner, so results posted there by other screens reach it while it is at least started.
        super.onCreate(savedInstanceState)
        //Before view creation
        //Fragment results listeners
        requireActivity().supportFragmentManager.setFragmentResultListener("request_clients_filter_result", this) { requestKey: String, result: Bundle ->
            when (requestKey) {
                "request_clients_filter_result" ->
                    result.getParcelable<ClientLinesFilterModel>("key_clients_filter_model")?.let(presenter::provideFiltersChanged)
            }
        }
        // The back-to-list request is honoured only while the search child is primary; otherwise
        // the result is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener("key_request_navigate_search_back_to_list_fragment", this) { key: String, _: Bundle ->
            when (key) {
                "key_request_navigate_search_back_to_list_fragment" ->
                    (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ClientsSearchFragment)?.let {
                        presenter.provideNavigateBackToListFragment()
                    }
            }
        }
    }

    private val binding: FragmentClientsContainerBinding by viewBinding(FragmentClientsContainerBinding::bind)
    /**
     * Nullable so onDestroyView can drop it; presenter calls made after that become no-ops through
     * the ?. in setProvidedSupportLines.
     */
    private var selectorAdapter: ProvidedLinesRVAdapter? = null

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Provided lines list
        with(binding.vProvidedLineSelector) {
            layoutManager = ProvidedLinesRVLayoutManager(requireContext())
            selectorAdapter = ProvidedLinesRVAdapter(this@ClientsContainerFragment)
            adapter = selectorAdapter
            addItemDecoration(ProvidedLinesRVDecoration(requireContext()))
            // No item animator, so selection changes in the selector redraw without change
            // animations.
            itemAnimator = null
        }
        //Search
        binding.vSearch.setCallbacksListener(this)
        //Filter cards
        binding.chipFavorites.setOnCloseIconClickListener(this)
        binding.chipOpenTreatments.setOnCloseIconClickListener(this)
        binding.chipUnread.setOnCloseIconClickListener(this)
        binding.chipMyClients.setOnCloseIconClickListener(this)
        //Filtering fab
        binding.fabFilter.setOnClickListener(this)
        //Insets
        binding.rootLayout.doOnApplyWindowInsets { _, _, _ ->
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onPause() {
        super.onPause()
        // Any snackbar is dismissed on pause, just as it is before switching lines in
        // openClientsListFragment.
        closeSnackbar()
    }

    override fun onDestroyView() {
        // Stops any running search toolbar animation before the view is torn down.
        binding.vSearch.clearAnimation()
        selectorAdapter = null
        super.onDestroyView()
    }

    //Navigation
    private fun setNavigationGraph(selectedLineID: String, lines: Collection<ProvidedSupportLineModel>, filters: ClientLinesFilterModel) {
        // Builds a fresh graph whose start destination is the list route of the selected line. For
        // example, lines A and B give the destinations listBaseRoute(A), listBaseRoute(B) and the
        // search route.
        val navController = childNavController
        val graphBuilder = NavGraphBuilder(
            provider = navController.navigatorProvider,
            startDestination = ClientsContainerNavigation.listBaseRoute(selectedLineID),
            route = "clients_graph",
        )
        //List destinations by support lines
        lines.forEach {
            // Each support line gets its own destination of the same fragment class, distinguished
            // only by its route.
            graphBuilder.fragment<ClientsListFragment>(
                route = ClientsContainerNavigation.listBaseRoute(it.id),
            ) {
                ClientsContainerNavigation.listArgumentsBuilder(this)
            }
        }
        //Search
        graphBuilder.fragment<ClientsSearchFragment>(
            route = ClientsNavigation.searchBaseRoute(),
        ) {
            ClientsNavigation.searchArgumentsBuilder(this)
        }
        //Set graph
        navController.setGraph(
            graph = graphBuilder.build(),
            startDestinationArgs = ClientsContainerNavigation.startDestinationArgs(selectedLineID, filters),
        )
    }

    //Presenter
    override fun applyFilters(clientLinesFilterModel: ClientLinesFilterModel) {
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ClientsListFragment)?.applyFilters(clientLinesFilterModel)
    }

    override fun navigateBackToListFragment(selectedLineID: String, clientLinesFilter: ClientLinesFilterModel) {
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ClientsSearchFragment)?.navigateBackToListFragment(
            selectedLineID, clientLinesFilter
        )
    }

    override fun createNavigationGraph(initialSelectedLineID: String, lines: Collection<ProvidedSupportLineModel>, filters: ClientLinesFilterModel) {
        // The extra node is the search destination, so two lines log "3 nodes".
        LogUtils.d(TAG, "create navigation graph: ${lines.size + 1} nodes")
        setNavigationGraph(initialSelectedLineID, lines, filters)
    }

    override fun restoreNavigationGraph() {
        LogUtils.d(TAG, "provide navigation graph recreation")
        // Recreation is handed back to the presenter instead of being rebuilt here from local
        // state.
        presenter.provideNavigationGraphRecreation()
    }

    override fun clearNavigationGraph() {
        // NavController.getGraph throws IllegalStateException when no graph has been set yet. That
        // case is caught and only logged, so clearing before the first graph exists does nothing.
        try {
            LogUtils.d(TAG, "clear navigation graph")
            childNavController.graph.clear()
        } catch (e: IllegalStateException) {
            LogUtils.d(TAG, "failure navigation graph clearing")
        }
    }

    override fun setProvidedSupportLines(list: List<ProvidedSupportLineModel>) {
        // Visibility is set in the commit callback, after the diff is applied. The selector and
        // its divider show only with two or more lines, so one line or an empty list hides both.
        selectorAdapter?.submitList(list) {
            with(binding) {
                vProvidedLineSelector.visibility = if (list.size > 1) View.VISIBLE else View.GONE
                vProvidedLineSelectorDivider.visibility = if (list.size > 1) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onFragmentReselected() {
        // A reselected tab scrolls the list to the top and expands the app bar with animation. On
        // the search child it returns to the list through the presenter. With no primary child it
        // does nothing.
        getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment?.run {
            when (this) {
                is ClientsListFragment -> {
                    scrollListToTop()
                    binding.appbar.setExpanded(true, true)
                }
                is ClientsSearchFragment -> presenter.provideNavigateBackToListFragment()
            }
        }
    }

    override fun showFilters(isSearchMode: Boolean, clientLinesFilter: ClientLinesFilterModel) {
        with(binding) {
            // The chip row shows only outside search mode and when some filter is on; each chip
            // then mirrors its own flag. Search mode with favorites enabled still hides the whole
            // row. The checks before each assignment skip redundant visibility writes.
            if (!isSearchMode && clientLinesFilter.isAnyFilterEnabled()) {
                if (hsvFilters.visibility != View.VISIBLE) hsvFilters.visibility = View.VISIBLE
                if (vFiltersDivider.visibility != View.VISIBLE) vFiltersDivider.visibility = View.VISIBLE
                chipFavorites.visibility = if (clientLinesFilter.isFavoritesEnabled) View.VISIBLE else View.GONE
                chipOpenTreatments.visibility = if (clientLinesFilter.isOpenTreatmentsEnabled) View.VISIBLE else View.GONE
                chipUnread.visibility = if (clientLinesFilter.isUnreadEnabled) View.VISIBLE else View.GONE
                chipMyClients.visibility = if (clientLinesFilter.isMyClientsEnabled) View.VISIBLE else View.GONE
            } else {
                if (hsvFilters.visibility != View.GONE) hsvFilters.visibility = View.GONE
                if (vFiltersDivider.visibility != View.GONE) vFiltersDivider.visibility = View.GONE
            }
        }
    }

    override fun hideNoContentPlaceholders() {
        with(binding.llPlaceholder) {
            if (visibility != View.GONE) visibility = View.GONE
        }
    }

    /**
     * Hides the line selector and shows the placeholder with the no-subscription texts.
     * hideNoContentPlaceholders hides only the placeholder, so the selector comes back through
     * setProvidedSupportLines.
     */
    override fun noAccessToClients() {
        with(binding.vProvidedLineSelector) {
            if (visibility != View.GONE) visibility = View.GONE
        }
        with(binding.vProvidedLineSelectorDivider) {
            if (visibility != View.GONE) visibility = View.GONE
        }
        binding.tvPlaceholderTitle.text = getString(R.string.fragment_client_lines_no_subscription_title)
        binding.tvPlaceholderMessage.text = getString(R.string.fragment_client_lines_no_subscription_message)
        with(binding.llPlaceholder) {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        }
    }

    override fun openClientsListFragment(selectedLineID: String, isSearch: Boolean, clientLinesFilter: ClientLinesFilterModel) {
        closeSnackbar()
        // A list child navigates to another list destination and takes the filters with it. A
        // search child only changes the line and keeps the search open, so the filters are not
        // used there.
        getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment?.run {
            when (this) {
                is ClientsListFragment -> navigateToAnotherListFragment(selectedLineID, clientLinesFilter)
                is ClientsSearchFragment -> changeSupportLine(selectedLineID, isSearch)
            }
        }
    }

    override fun openSearchFragment(supportLineID: String, isMySupportLine: Boolean) {
        // The toolbar is shown even when the list child is not primary. It is anchored to the
        // activity's btn_search view.
        AnalyticsManager.logOpenSearch(SearchTerm.CLIENTS)
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ClientsListFragment)?.navigateToSearchFragment(
            supportLineID, isMySupportLine
        )
        binding.vSearch.show(false, requireActivity().findViewById(R.id.btn_search))
    }

    /**
     * Typed queries reach only a primary search child.
     */
    override fun onQueryChanged(query: String) {
        (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ClientsSearchFragment)?.onSearchQueryChanged(query)
    }

    override fun showFilterFab(shown: Boolean) {
        if (shown) binding.fabFilter.show() else binding.fabFilter.hide()
    }

    override fun openFilterScreen() {
        // The filter screen and chat open on the activity-level navigator, outside the child host,
        // and do nothing when activityController is null.
        activityController?.navigator?.navigate(MainHostFragmentDirections.actionMainHostToClientFilters())
    }

    override fun openChat(initialModel: ChatInitialModel) {
        activityController?.navigator?.navigate(MainHostFragmentDirections.actionMainHostToClientFlow(initialModel))
    }

    //Interface
    override fun onProvidedLineClick(adapterPosition: Int, lineID: String, isCurrentLine: Boolean) {
        with(binding.vProvidedLineSelector) {
            val layoutManager = layoutManager as LinearLayoutManager
            val adapter = adapter as ListAdapter<*, *>
            // Only the ends of the list change stacking. With three lines, tapping index 2 sets
            // stackFromEnd true, tapping index 0 sets it false, and tapping index 1 leaves it as
            // it was. With a single line, index 0 is also lastIndex, so it becomes true.
            when (adapterPosition) {
                0 -> layoutManager.stackFromEnd = adapterPosition == adapter.currentList.lastIndex
                adapter.currentList.lastIndex -> layoutManager.stackFromEnd = adapterPosition == adapter.currentList.lastIndex
            }
        }
        // Tapping another line lets the presenter switch. Tapping the current line acts like a
        // reselect on the list child.
        if (!isCurrentLine) {
            presenter.provideSupportLineSelection(lineID)
        } else {
            (getNavHostChildContainerFragment().childFragmentManager.primaryNavigationFragment as? ClientsListFragment)?.run {
                scrollListToTop()
                binding.appbar.setExpanded(true, true)
            }
        }
    }

    override fun onClientSearchResult(client: BaseClientUserSearchModel) {
        // The chosen search result is handled by the presenter, not by this fragment.
        presenter.provideClientSearchResult(client)
    }

    override fun onNavigateToSearchFragment() {
        // The list child reports that search was requested; the presenter decides whether to show
        // it.
        presenter.provideShowSearch()
    }

    override fun afterSearchHide() {
        // Clearing the text once the toolbar hides means a reopened search starts empty.
        binding.vSearch.clearText()
    }

    override fun onBackClicked(): Boolean {
        // The toolbar's back press is always reported as consumed, and the return to the list goes
        // through the presenter.
        presenter.provideNavigateBackToListFragment()
        return true
    }

    override fun onClick(v: View?) {
        // The ids come from the four chip close icons and the filter button; any other view or a
        // null view does nothing.
        when (v?.id) {
            R.id.chip_favorites -> presenter.provideRemoveFavoriteFilterClick()
            R.id.chip_open_treatments -> presenter.provideRemoveOpenTreatmentsFilterClick()
            R.id.chip_unread -> presenter.provideRemoveUnreadFilterClick()
            R.id.chip_my_clients -> presenter.provideRemoveMyClientsFilterClick()
            R.id.fab_filter -> presenter.provideFilterClick()
        }
    }
}
