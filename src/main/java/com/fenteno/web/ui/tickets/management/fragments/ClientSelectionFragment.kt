/*
 * Lets the user pick a client for a new ticket: a selector of provided support lines sits above a
 * nested NavHostFragment whose graph is built at runtime. The graph has one ClientsListFragment
 * destination per line plus one ClientsSearchFragment destination. A Moxy presenter drives the
 * screen through the ClientSelectionView methods, and the fragment sends clicks, queries and
 * search results back to it. Most navigation is handed to whichever child fragment is primary in
 * the nested host, a list or a search fragment. A listener on the child NavController reports a
 * move from search back to a list, and openTicketDataFragment then leaves for ticket data with
 * TicketDataAction.CREATE.
 */
package com.fenteno.web.ui.tickets.management.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentClientSelectionBinding
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ProvidedLinesRVAdapter
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ProvidedLinesRVDecoration
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ProvidedLinesRVLayoutManager
import com.fenteno.web.ui.mainhost.childs.clientlines.fragments.ClientsSearchFragment
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.ui.tickets.management.models.ProvidedSupportLineModel
import com.fenteno.web.ui.tickets.management.models.TicketDataAction
import com.fenteno.web.ui.tickets.management.presenters.ClientSelectionPresenter
import com.fenteno.web.ui.tickets.management.views.ClientSelectionView
import com.fenteno.web.ui.tickets.route.ClientsSelectionNavigation
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.ClientsNavigation
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ClientSelectionFragment : XmppFragment(R.layout.fragment_client_selection), ClientSelectionView,
    ProvidedLinesRVAdapter.ClickListener, SearchToolbarView.Callbacks,
    View.OnClickListener,
    ClientsSearchFragment.IResultListener {

    /**
     * Backs the TAG override that every log message in this class uses.
     */
    private val tag: String = "ClientSelectionFragment"

    override val TAG: String
        get() = tag

    /**
     * Stored so setProvidedSupportLines can submit lists; it is nulled in onDestroyView, after
     * which submitted lists are dropped.
     */
    private var selectorAdapter: ProvidedLinesRVAdapter? = null

    /**
     * Keeps the exact listener instance so onDestroyView can unregister it from the child
     * NavController.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    /**
     * The presenter calls back into this fragment through the ClientSelectionView overrides below.
     */
    @Suppress("unused")
    private val presenter by moxyPresenter {
        ClientSelectionPresenter()
    }

    private val binding: FragmentClientSelectionBinding by viewBinding()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.vProvidedLineSelector) {
            layoutManager = ProvidedLinesRVLayoutManager(requireContext())
            adapter = ProvidedLinesRVAdapter(this@ClientSelectionFragment).apply {
                selectorAdapter = this
            }
            addItemDecoration(ProvidedLinesRVDecoration(requireContext()))
            // With no item animator, submitList swaps selector content without change animations.
            itemAnimator = null
        }
        binding.vSearch.setCallbacksListener(this)
        binding.includedToolbar.btnSearch.setOnClickListener(this)
        binding.includedToolbar.toolbar.setNavigationIcon(R.drawable.ic_vector_cross_surface)
        // The cross icon leaves the screen the same way finishSelection does.
        binding.includedToolbar.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.includedToolbar.toolbar.addSystemTopPadding()
        binding.flSearchContainer.addSystemTopPadding()
        // Runs on every destination change of the nested host; previousDestination lives in the
        // anonymous object, so each view creation starts it at null.
        getChildNavController().addOnDestinationChangedListener(
            object : NavController.OnDestinationChangedListener {

                private var previousDestination: NavDestination? = null

                override fun onDestinationChanged(
                    controller: NavController,
                    destination: NavDestination,
                    arguments: Bundle?
                ) {
                    // A repeated report of the same destination is ignored, so it cannot count as
                    // a transition.
                    if(previousDestination == destination) return
                    // Only a move from a route starting with "clients_search" to one starting with
                    // "clients_list" counts as leaving search; it hides the search bar and
                    // notifies the presenter. The !! calls expect every destination to have a
                    // route, which holds for those built in setNavigationGraph. The first
                    // destination is only recorded.
                    if(previousDestination != null && previousDestination!!.route!!.startsWith("clients_search")
                        && destination.route!!.startsWith("clients_list")) {
                        binding.vSearch.hide()
                        presenter.provideSearchClose()
                    }
                    previousDestination = destination
                }

            }.also { destinationListener = it }
        )
    }

    /**
     * Hides the selector container only when show is false; when show is true its visibility is
     * left to setProvidedSupportLines. The placeholder text and the clients container always take
     * opposite visibilities.
     */
    override fun changeNavHostFragmentVisibility(show: Boolean) {
        if (!show) {
            binding.llProvidedLineSelectorContainer.apply {
                if (visibility != View.GONE) visibility = View.GONE
            }
        }
        binding.tvPlaceholderMessage.text = getString(R.string.fragment_client_selection_no_provided_lines)
        binding.tvPlaceholderMessage.visibility =  if(!show) View.VISIBLE else View.GONE
        binding.flClientsContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Does not navigate itself: a list fragment switches to the given line's list, a search
     * fragment changes the line it searches, and with no primary child nothing happens.
     */
    override fun openClientsListFragment(selectedLineID: String, fromSearch: Boolean) {
        if (binding.tvPlaceholderMessage.visibility != View.GONE) binding.tvPlaceholderMessage.visibility = View.GONE
        closeSnackbar()
        ((childFragmentManager.findFragmentById(R.id.fl_clients_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment)?.let {
            if (it is ClientsListFragment) {
                it.navigateToAnotherListFragment(selectedLineID)
            } else if (it is ClientsSearchFragment) {
                it.changeSupportLine(selectedLineID, fromSearch)
            }
        }

    }

    /**
     * The hard cast throws if fl_clients_container is missing or holds something other than a
     * NavHostFragment; every lookup below relies on the same cast.
     */
    private fun getChildNavController(): NavController {
        return (childFragmentManager.findFragmentById(R.id.fl_clients_container) as NavHostFragment).navController
    }

    /**
     * For lines A and B the graph gets three destinations: list routes for A and B plus the search
     * route. The start route is built with the same listBaseRoute helper, so it matches the list
     * destination of initialSelectedLineID when that id is among lines.
     */
    private fun setNavigationGraph(initialSelectedLineID: String, lines: Collection<ProvidedSupportLineModel>) {
        val navController = getChildNavController()
        val initialListRoute = ClientsSelectionNavigation.listBaseRoute(initialSelectedLineID)
        val provider = navController.navigatorProvider
        val builder = NavGraphBuilder(provider, initialListRoute, "clients_graph")
        for (supportLine in lines) {
            val listRoute = ClientsSelectionNavigation.listBaseRoute(supportLine.id)
            val listDestination = FragmentNavigatorDestinationBuilder(
                builder.provider.getNavigator(FragmentNavigator::class.java),
                listRoute,
                ClientsListFragment::class
            )
            ClientsSelectionNavigation.listArgumentsBuilder(listDestination)
            builder.destination(listDestination)
        }
        val searchRoute = ClientsNavigation.searchBaseRoute()
        val searchDestination = FragmentNavigatorDestinationBuilder(
            builder.provider.getNavigator(FragmentNavigator::class.java),
            searchRoute,
            ClientsSearchFragment::class
        )
        ClientsNavigation.searchArgumentsBuilder(searchDestination)
        builder.destination(searchDestination)
        // setGraph replaces any earlier graph and opens the start destination with the arguments
        // built for the initial line.
        navController.setGraph(builder.build(), ClientsSelectionNavigation.startDestinationArgs(initialSelectedLineID))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the activity's fragment manager but bound to this fragment's lifecycle.
        // The request is acted on only while the nested host shows a ClientsSearchFragment;
        // otherwise it is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener("key_request_navigate_search_back_to_list_fragment", this) { requestKey, _ ->
            when(requestKey) {
                "key_request_navigate_search_back_to_list_fragment" -> {
                    if((childFragmentManager.findFragmentById(R.id.fl_clients_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment
                        as? ClientsSearchFragment != null) presenter.provideNavigateBackToListFragment()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The bar colours are reapplied on every resume; navigation bar icons turn light in night
        // mode. With no activityController these calls are skipped.
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    override fun onDestroyView() {
        // The listener is unregistered and the field cleared, so a later call has nothing left to
        // remove.
        destinationListener?.let { getChildNavController().removeOnDestinationChangedListener(it) }
        destinationListener = null
        super.onDestroyView()
        selectorAdapter = null
        binding.vSearch.clearAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Any snackbar is closed on pause, as openClientsListFragment also does before switching
        // lines.
        closeSnackbar()
    }

    override fun createNavigationGraph(
        initialSelectedLineID: String,
        lines: Collection<ProvidedSupportLineModel>
    ) {
        // The count is one list node per line plus the search node, e.g. 3 lines log "4 nodes".
        LogUtils.d(TAG, "create navigation graph: ${lines.size + 1} nodes")
        setNavigationGraph(initialSelectedLineID, lines)
    }

    override fun restoreNavigation() {
        LogUtils.d(TAG, "provide navigation graph recreation")
        // Rebuilding is left to the presenter; this method only forwards the request.
        presenter.provideNavigationGraphRecreation()
    }

    override fun clearNavigationGraph() {
        try {
            LogUtils.d(TAG, "clear navigation graph")
            // NavController.graph throws IllegalStateException when no graph has been set yet;
            // that case is only logged.
            getChildNavController().graph.clear()
        } catch (exception: java.lang.IllegalStateException) {
            LogUtils.d(TAG, "failure navigation graph clearing")
        }
    }

    override fun setProvidedSupportLines(list: List<ProvidedSupportLineModel>) {
        // Visibility is set in the commit callback, after the diff is applied: 0 or 1 lines hide
        // the selector, 2 or more show it.
        selectorAdapter?.submitList(list) {
            binding.llProvidedLineSelectorContainer.visibility = if (list.size > 1) View.VISIBLE else View.GONE
        }
    }

    override fun onProvidedLineClick(
        clickedPosition: Int,
        lineID: String,
        fromSearch: Boolean
    ) {
        val layoutManager = binding.vProvidedLineSelector.layoutManager as LinearLayoutManager
        val adapter = binding.vProvidedLineSelector.adapter as ListAdapter<*, *>
        // Only the first and last positions change stackFromEnd. With 5 items, clicking 4 sets it
        // true and clicking 0 sets it false. A single-item list matches branch 0 first and sets
        // true because 0 is also lastIndex. Middle positions leave it unchanged.
        when (clickedPosition) {
            0 -> {
                layoutManager.stackFromEnd = clickedPosition == adapter.currentList.lastIndex
            }
            adapter.currentList.lastIndex -> {
                layoutManager.stackFromEnd = clickedPosition == adapter.currentList.lastIndex
            }
        }

        // A normal click asks the presenter to switch lines. A click from search only scrolls the
        // current list to the top and expands the app bar, and only when a list fragment is
        // primary.
        if(!fromSearch)
            presenter.provideSupportLineSelection(lineID)
        else  {
            val fragment = (childFragmentManager.findFragmentById(R.id.fl_clients_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as? ClientsListFragment
            if(fragment != null) {
                fragment.scrollListToTop()
                binding.appbar.setExpanded(true, true)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        setTitle(title)
    }

    override fun setToolbarSubtitle(subtitle: String) {
        setSubtitle(subtitle)
    }

    /**
     * Queries reach the child only while a search fragment is primary; otherwise they are dropped.
     */
    override fun onQueryChanged(query: String) {
        (childFragmentManager.findFragmentById(R.id.fl_clients_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment.let {
            if(it is ClientsSearchFragment) it.onSearchQueryChanged(query)
        }
    }

    override fun setSearchAvailability(isAvailable: Boolean) {
        // INVISIBLE keeps the button's layout space, so the toolbar does not shift when search
        // becomes unavailable.
        binding.includedToolbar.btnSearch.visibility = if(isAvailable) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only a primary list fragment is told to open search, but the search view is shown in every
     * case, with the toolbar's search button passed to it.
     */
    override fun openSearchFragment(supportLineID: String, fromSearchFragment: Boolean) {
        (childFragmentManager.findFragmentById(
            R.id.fl_clients_container
        ) as NavHostFragment).childFragmentManager.primaryNavigationFragment.let {
            if(it is ClientsListFragment) {
                it.navigateToSearchFragment(supportLineID, fromSearchFragment)
            }
        }
        binding.vSearch.show(false, binding.includedToolbar.btnSearch)
    }

    override fun navigateBackToListFragment(selectedLineID: String) {
        (childFragmentManager.findFragmentById(R.id.fl_clients_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment.let {
            if(it is ClientsSearchFragment) {
                // Passes null as the second argument; nothing happens unless search is the primary
                // child.
                it.navigateBackToListFragment(selectedLineID, null)
            }
        }
    }

    override fun afterSearchHide() {
        // The query text is cleared only after the search view has finished hiding.
        binding.vSearch.clearText()
    }

    override fun onBackClicked(): Boolean {
        // Always consumes the back click and asks the presenter to return to the list.
        presenter.provideNavigateBackToListFragment()
        return true
    }

    override fun finishSelection() {
        requireActivity().onBackPressed()
    }

    override fun onClientSearchResult(client: BaseClientUserSearchModel) {
        // The chosen search result goes to the presenter and is not handled here.
        presenter.provideClientSearchResult(client)
    }

    override fun openTicketDataFragment(supportLineID: String, initiatorID: String) {
        // Uses the activity's navigator with the line and initiator ids and two null arguments;
        // with no controller or navigator, nothing happens.
        activityController?.navigator?.navigate(
            ClientSelectionFragmentDirections.actionTicketCreationClientSelectToData(
                supportLineID,
                initiatorID,
                null,
                null,
                TicketDataAction.CREATE
            )
        )
    }

    override fun onClick(v: View?) {
        // Only the toolbar search button is handled, by asking the presenter to show search; other
        // views are ignored.
        when(v?.id) {
            R.id.btn_search -> {
                presenter.provideShowSearch()
            }
        }
    }


    companion object {

    }
}
