/*
 * Shows client search results in a paged RecyclerView and sends every user action to a Moxy
 * presenter. The presenter then calls back into the view methods to update the list, the progress
 * bar, the empty text, the paging state and navigation. It is built lazily from the fragment
 * arguments. Back presses, item clicks, query changes and line changes go to the presenter. The
 * presenter then posts a fragment result, navigates to a list route, pops the back stack or hands
 * a chosen client to an IResultListener ancestor.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentSearchClientsBinding
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.fenteno.web.ui.mainhost.childs.clientlines.adapters.ClientUsersSearchRVAdapter
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsSearchPresenter
import com.fenteno.web.ui.mainhost.childs.clientlines.route.ClientsContainerNavigation
import com.fenteno.web.ui.mainhost.childs.clientlines.views.ClientsSearchView
import com.fenteno.web.ui.tickets.route.ClientsSelectionNavigation
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utils.ClientsNavigation
import com.fenteno.web.utils.dividers.CommonDividerDecoration
import com.fenteno.web.utils.scrolllisteners.EndRVScrollListener
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ClientsSearchFragment : BaseFragment(R.layout.fragment_search_clients), ClientsSearchView,
    ClientUsersSearchRVAdapter.ClickListener {

    companion object {}

    override val TAG = "ClientsSearchFragment"

    /**
     * Implemented by the ancestor that receives a picked client; returnClient looks for it on the
     * direct parent, or on the parent of a NavHostFragment host.
     */
    interface IResultListener {
        fun onClientSearchResult(client: BaseClientUserSearchModel)
    }

    private var pageHasMoreNewItemsListener: EndRVScrollListener? = null

    // region views setup and destroy ---------------------------------------------------------------------------------
    private val presenter by moxyPresenter {
        // getString yields null for a missing id, so that case throws; getBoolean returns false
        // for a missing key, so the second throw happens only when the whole arguments bundle is
        // null.
        ClientsSearchPresenter(
            arguments?.getString("support_line_id")
                ?: throw IllegalStateException("wrong support line id"),
            arguments?.getBoolean("is_support_line_big")
                ?: throw IllegalStateException("wrong is big line flag")
        )
    }

    private val binding by viewBinding(FragmentSearchClientsBinding::bind)
    private val rvAdapter = ClientUsersSearchRVAdapter(this)

    /**
     * Enabled from creation, so each back press while this fragment is registered is consumed and
     * sent to the presenter instead of the default back handling.
     */
    private val onBackPressedListener = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            presenter.provideSendNavigateBackToListFragmentEvent()
        }
    }

    override fun shouldBePostponed(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as lifecycle owner removes the callback automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.rvResults.run {
            layoutManager = LinearLayoutManager(this@ClientsSearchFragment.context)
            addItemDecoration(CommonDividerDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_offset_88dp)
                    ?: throw IllegalArgumentException("Drawable must not be null")
            ))
            adapter = rvAdapter
            (itemAnimator as SimpleItemAnimator).apply {
                // Change animations are off, so rows updated by submitList are rebound in place
                // without a cross-fade.
                supportsChangeAnimations = false
            }

            pageHasMoreNewItemsListener = EndRVScrollListener(
                {
                    presenter.provideScrollEnded()
                }
            ).apply {
                // hasMoreNewItems is set false here and never changed by this class; later only
                // hasMoreOldItems and isEnabled are updated, from the two paging callbacks below.
                hasMoreNewItems = false
            }.also { addOnScrollListener(it) }


            setOnTouchListener { _, _ ->
                requireContext().hideSoftKeyboard()
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work after the keyboard is hidden.
                return@setOnTouchListener false
            }

            addSystemBottomPadding()
        }
    }

    override fun onDestroyView() {
        // Clearing the listener makes later paging callbacks no-ops; the adapter is detached
        // because rvAdapter is a fragment field that outlives this view.
        pageHasMoreNewItemsListener = null
        binding.rvResults.adapter = null
        super.onDestroyView()
    }
    // endregion

    // region rv adapter callbacks ------------------------------------------------------------------------------------
    override fun onItemClicked(item: BaseClientUserSearchModel) {
        requireContext().hideSoftKeyboard()
        presenter.provideSearchItemClick(item)
    }
    // endregion

    // region public api ----------------------------------------------------------------------------------------------
    fun changeSupportLine(supportLineId: String, isSupportLineBig: Boolean) {
        presenter.provideLineSelected(supportLineId, isSupportLineBig)
    }

    fun navigateBackToListFragment(supportLineID: String, filterModel: ClientLinesFilterModel?) {
        // Null when the current back stack entry has no arguments or no such key; the presenter
        // receives both the old and the new id.
        val oldSupportLineID = findNavController()
            .currentBackStackEntry
            ?.arguments
            ?.getString("support_line_id")
        presenter.provideNavigateBackToListFragment(
            oldSupportLineID,
            supportLineID,
            filterModel
        )
    }

    fun onSearchQueryChanged(query: String) {
        presenter.provideSearch(query)
    }
    // endregion

    // region presenter impl ------------------------------------------------------------------------------------------
    override fun sendNavigateBackToListFragmentEvent() {
        // Posted on the activity's fragment manager with an empty bundle, so only a listener
        // registered there for this key reacts.
        requireActivity().supportFragmentManager.setFragmentResult(
            "key_request_navigate_search_back_to_list_fragment",
            Bundle.EMPTY
        )
    }

    override fun showProgressForMore(isShown: Boolean) {
        binding.pbMore.isVisible = isShown
    }

    override fun showClients(list: List<BaseClientUserSearchModel>) {
        rvAdapter.submitList(list)
    }

    override fun navigateToListFragment(supportLineID: String, filterModel: ClientLinesFilterModel?) {
        // Without a filter the selection route is used; with one, the container route that carries
        // the filter is used; both share the same nav options.
        findNavController().also { navCon ->
            if (filterModel == null) {
                navCon.navigate(
                    ClientsSelectionNavigation.listNavigateRoute(supportLineID),
                    ClientsNavigation.listNavOptions(navCon)
                )
            } else {
                navCon.navigate(
                    ClientsContainerNavigation.listNavigateRoute(supportLineID, filterModel),
                    ClientsNavigation.listNavOptions(navCon)
                )
            }
        }
    }

    override fun popBackStack() {
        findNavController().popBackStack()
    }

    override fun returnClient(client: BaseClientUserSearchModel) {
        // When this fragment sits in a NavHostFragment, the listener is looked for two levels up.
        // If no candidate implements IResultListener, the client is dropped without error.
        when (val parent = parentFragment) {
            is NavHostFragment ->
                parent.parentFragment as? IResultListener
            else ->
                parent as? IResultListener
        }?.onClientSearchResult(client)
    }

    override fun onPagingEnabledChanged(enabled: Boolean) {
        // These calls are null-safe because the listener is null before onViewCreated and after
        // onDestroyView.
        pageHasMoreNewItemsListener?.isEnabled = enabled
    }

    override fun onPagingMoreOldClientsExist(moreOldExist: Boolean) {
        pageHasMoreNewItemsListener?.hasMoreOldItems = moreOldExist
    }

    override fun showNoResultsText(shouldBeShown: Boolean) {
        binding.tvNothingFound.isVisible = shouldBeShown
    }
    // endregion
}
