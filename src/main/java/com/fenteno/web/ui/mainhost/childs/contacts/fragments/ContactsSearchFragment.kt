/*
 * Shows a paged list of contact search results and relays what the user does to a presenter, which
 * is built from the filters passed as navigation arguments. The presenter calls back into the
 * fragment to submit results, show or hide the progress and empty-state views, switch paging on or
 * off, and update the divider decorator. In the other direction, the fragment passes on typed
 * queries, filter changes, scroll-to-end paging and item clicks. A clicked contact comes back as a
 * chat model, which is routed to one of three chat flows by its contact type.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.FragmentContactsSearchBinding
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.base.fragments.BaseFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.adapters.ContactsSearchRVAdapter
import com.fenteno.web.ui.mainhost.childs.contacts.interfaces.ContactListCallback
import com.fenteno.web.ui.mainhost.childs.contacts.interfaces.ContactSearchClickListener
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsSearchPresenter
import com.fenteno.web.ui.mainhost.childs.contacts.views.ContactsSearchView
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utils.dividers.ContactsSearchDecorator
import com.fenteno.web.utils.scrolllisteners.EndRVScrollListener
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ContactsSearchFragment : BaseFragment(R.layout.fragment_contacts_search), ContactsSearchView,
    ContactListCallback, ContactSearchClickListener {

    override val TAG = "ContactsSearchFragment"

    private val binding by viewBinding(FragmentContactsSearchBinding::bind)
    private val rvAdapter = ContactsSearchRVAdapter(this)

    /**
     * The navigation arguments are read inside the factory, so they are only resolved when Moxy
     * first creates the presenter.
     */
    private val presenter by moxyPresenter {
        val args: ContactsSearchFragmentArgs by navArgs()
        ContactsSearchPresenter(args.filters)
    }

    private var rvScrollListener: EndRVScrollListener? = null

    /**
     * Built lazily because requireContext needs the fragment to be attached.
     */
    private val decorator by lazy { ContactsSearchDecorator(requireContext(), rvAdapter) }

    override fun shouldBePostponed(): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvContent.also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = rvAdapter
            it.setHasFixedSize(true)
            it.addItemDecoration(decorator)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Reaching the end of the list asks the presenter for more; with hasMoreNewItems off,
            // only older pages are requested.
            rvScrollListener = EndRVScrollListener({ presenter.addMore() }).apply {
                hasMoreNewItems = false
            }
            it.addOnScrollListener(rvScrollListener!!)
            // Returning false lets the RecyclerView still handle the touch, so scrolling keeps
            // working while the keyboard is hidden.
            it.setOnTouchListener { _, _ ->
                hideSoftKeyboard(requireContext())
                false
            }
        }
    }

    override fun onDestroyView() {
        // Cleared so that paging callbacks arriving after the view is gone go through safe calls
        // and do nothing.
        rvScrollListener = null
        binding.rvContent.adapter = null
        super.onDestroyView()
    }

    override fun applyFilter(filter: ContactsFilter) {
        // Publishes the chosen filter to whichever fragment listens on this request key, then
        // reapplies it in the presenter.
        setFragmentResult(
            "KEY_REQUEST_APPLY_FILTER",
            bundleOf("KEY_RESULT_APPLY_FILTER" to filter)
        )
        presenter.applyFilter(filter)
    }

    fun search(query: String) {
        presenter.search(query)
        // Every new query resets paging: older pages are assumed to exist until the presenter
        // reports otherwise through onPagingMoreOldContactsExist.
        rvScrollListener?.hasMoreOldItems = true
        rvScrollListener?.hasMoreNewItems = false
    }

    fun popFromParent() = findNavController().popBackStack()

    override fun scrollToTop() {
        // Posting defers the scroll until pending layout has run, for example right after a new
        // list was submitted.
        binding.rvContent.post {
            binding.rvContent.smoothScrollToPosition(0)
        }
    }

    /**
     * Invalidated in the commit callback, after the diff has been applied, so dividers are
     * recomputed for the new positions.
     */
    override fun setResults(items: List<ContactSearchModel>) = rvAdapter.submitList(items) {
        binding.rvContent.invalidateItemDecorations()
    }

    override fun showNoResultsFound(show: Boolean) {
        binding.tvNoResults.isVisible = show
    }

    override fun showProgressForMore(show: Boolean) {
        binding.pbMore.isVisible = show
    }

    override fun onPagingEnabledChanged(enabled: Boolean) {
        rvScrollListener?.isEnabled = enabled
    }

    override fun onPagingMoreOldContactsExist(exist: Boolean) {
        rvScrollListener?.hasMoreOldItems = exist
    }

    override fun setDividersEnabled(enabled: Boolean) {
        decorator.setDividersEnabled(enabled)
    }

    override fun setCloudCounter(count: Int) {
        decorator.setCloudCounter(count)
    }

    override fun openChat(initialModel: ChatInitialModel) {
        // Contact types other than these three return without navigating.
        val action = when (initialModel.chatContactType) {
            ChatContactType.COLLEAGUE ->
                MainHostFragmentDirections.actionMainHostToColleagueFlow(initialModel)
            ChatContactType.BUSINESS ->
                MainHostFragmentDirections.actionMainHostToBusinessContactFlow(initialModel)
            ChatContactType.CONFERENCE ->
                MainHostFragmentDirections.actionMainHostToConferenceFlow(initialModel)
            else -> return
        }
        // Skipped silently when there is no activity controller or navigator.
        activityController?.navigator?.navigate(action)
    }

    override fun onFoundContactClicked(id: String, type: ContactSearchModel.Type) {
        hideSoftKeyboard(requireContext())
        presenter.handleContactClicked(id, type)
    }
}
