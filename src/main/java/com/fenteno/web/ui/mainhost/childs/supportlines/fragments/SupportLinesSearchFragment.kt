/*
 * Shows support-line search results in a paged list and passes the user's actions to a Moxy
 * presenter, which reports results and paging state back through the view callbacks. A parent
 * calls search with a query. The presenter answers through onResultsReady, showProgressForMore,
 * onPagingEnabledChanged, onPagingMoreOldLinesExist and onShowNoResultsFound. Scrolling to the end
 * of the list asks the presenter for more results. Tapping a result hides the keyboard and hands
 * the item to the presenter, and openChat navigates to the received support line flow.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentSupportLinesSearchBinding
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.adapters.SupportLinesSearchRVAdapter
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLineSearchPresenter
import com.fenteno.web.ui.mainhost.childs.supportlines.views.SupportLinesSearchView
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.scrolllisteners.EndRVScrollListener
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class SupportLinesSearchFragment : BaseFragment(R.layout.fragment_support_lines_search),
    SupportLinesSearchView,
    SupportLinesSearchRVAdapter.ClickListener {

    override val TAG = "SupportLineSearchFragment"

    /**
     * Exists only between onViewCreated and onDestroyView, so callers reach it with safe calls and
     * do nothing when no view exists.
     */
    private var rvScrollListener: EndRVScrollListener? = null

    private val presenter by moxyPresenter { SupportLineSearchPresenter() }

    private val binding: FragmentSupportLinesSearchBinding by viewBinding()

    /**
     * Created once per fragment and kept across view recreation, so onDestroyView detaches it from
     * the RecyclerView that it would otherwise keep referenced.
     */
    private val rvAdapter: SupportLinesSearchRVAdapter = SupportLinesSearchRVAdapter(this)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvResults.layoutManager = LinearLayoutManager(requireContext())
        binding.rvResults.adapter = rvAdapter
        binding.rvResults.setHasFixedSize(true)
        // Adds a grouped divider and, in the next statement, turns off change animations so
        // updates from submitList do not cross-fade; that cast needs the RecyclerView's default
        // SimpleItemAnimator subclass or it throws.
        binding.rvResults.addItemDecoration(
            GroupHeaderDecoration(
                requireContext(),
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.shape_divider_offset_88dp
                )
            )
        )
        (binding.rvResults.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Paging only loads older results, so newer-item paging starts off and reaching the end
        // calls presenter.addMore.
        rvScrollListener = EndRVScrollListener({
            presenter.addMore()
        }).apply {
            hasMoreNewItems = false
        }.also {
            binding.rvResults.addOnScrollListener(it)
        }

        // Returns false so the touch is not consumed and the list still scrolls while the keyboard
        // is hidden.
        binding.rvResults.setOnTouchListener { _, _ ->
            hideSoftKeyboard(requireContext())
            false
        }
    }

    override fun onDestroyView() {
        rvScrollListener = null
        // Drops the adapter so the fragment-lived adapter no longer holds the destroyed view
        // hierarchy.
        binding.rvResults.adapter = null
        super.onDestroyView()
    }

    /**
     * Resets paging for the new query: older results may exist again, and newer ones never do.
     */
    fun search(query: String) {
        presenter.search(query)
        rvScrollListener?.hasMoreOldItems = true
        rvScrollListener?.hasMoreNewItems = false
    }

    override fun shouldBePostponed() = false

    override fun openChat(chatInitialModel: ChatInitialModel) {
        activityController?.navigator?.navigate(
            MainHostFragmentDirections.actionMainHostToReceivedSupportLineFlow(
                chatInitialModel
            )
        )
    }

    override fun onResultsReady(list: List<SupportLineSearchModel>) {
        rvAdapter.submitList(list)
    }

    override fun showProgressForMore(show: Boolean) {
        binding.pbMore.isVisible = show
    }

    override fun onPagingEnabledChanged(enabled: Boolean) {
        // Lets the presenter pause end-of-list loading.
        rvScrollListener?.isEnabled = enabled
    }

    override fun onPagingMoreOldLinesExist(hasMore: Boolean) {
        rvScrollListener?.hasMoreOldItems = hasMore
    }

    override fun onShowNoResultsFound(show: Boolean) {
        binding.tvNothingFound.isVisible = show
    }

    override fun onItemClicked(item: SupportLineSearchModel) {
        // Hides the keyboard first so it is gone before the presenter acts on the selection.
        hideSoftKeyboard(requireContext())
        presenter.selectResult(item)
    }

    fun popFromParent() : Boolean {
        // Returns false when this fragment's navigation back stack has nothing to pop, leaving the
        // parent to handle back itself.
        return findNavController().popBackStack()
    }

    companion object
}
