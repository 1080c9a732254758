/*
 * Shows the contacts list in a RecyclerView and passes user actions to a Moxy presenter, which
 * calls back into this fragment through ContactsListView to update the list, toggle the no-results
 * group, scroll or open a chat. Filters reach the presenter either through ContactListCallback or
 * as a fragment result under "KEY_REQUEST_APPLY_FILTER". The adapter lives as long as the
 * fragment, while the binding and RecyclerView exist only between onViewCreated and onDestroyView.
 * Pressing back closes the whole activity.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.FragmentContactsListBinding
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.adapters.ContactsRVAdapter
import com.fenteno.web.ui.mainhost.childs.contacts.interfaces.ContactClickListener
import com.fenteno.web.ui.mainhost.childs.contacts.interfaces.ContactListCallback
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter
import com.fenteno.web.ui.mainhost.childs.contacts.views.ContactsListView
import com.fenteno.web.ui.mainhost.fragments.MainHostFragmentDirections
import com.fenteno.web.utils.dividers.CommonDividerDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ContactsListFragment : XmppFragment(R.layout.fragment_contacts_list), ContactsListView, ContactClickListener, ContactListCallback {

    override val TAG = "ContactsListFragment"

    private val presenter by moxyPresenter { ContactsListPresenter() }
    /**
     * Bound to the current view, so it may only be touched while the fragment's view exists.
     */
    private val binding by viewBinding { it.requireView().let(FragmentContactsListBinding::bind) }
    /**
     * Created once per fragment instance and reports item clicks back here as
     * ContactClickListener. Because it outlives each view, onDestroyView detaches it.
     */
    private val rvContactsAdapter = ContactsRVAdapter(this)


    /**
     * Enabled from the start, so back never pops this screen and always finishes the hosting
     * activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true){
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle, so the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // A missing value, or a value that is not a ContactsFilter, is ignored. A valid filter is
        // passed on with true as the second argument, whereas applyFilter below uses the
        // presenter's default.
        setFragmentResultListener("KEY_REQUEST_APPLY_FILTER") { key, bundle ->
            if (key == "KEY_REQUEST_APPLY_FILTER") {
                bundle.getSerializable("KEY_RESULT_APPLY_FILTER")?.let { apply ->
                    if (apply is ContactsFilter){
                        presenter.applyFilter(apply, true)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.rvContent) {
            layoutManager = LinearLayoutManager(context)
            adapter = rvContactsAdapter
            setHasFixedSize(true)

            // requireNotNull throws IllegalStateException with this message if the divider
            // drawable cannot be loaded.
            addItemDecoration(
                CommonDividerDecoration(
                    requireNotNull(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.shape_divider_offset_88dp
                        )
                    ) { "Drawable must not be null" }
                )
            )

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter stops the retained adapter from keeping a reference to the
        // destroyed RecyclerView.
        binding.rvContent.adapter = null
        super.onDestroyView()
    }

    override fun applyFilter(filter: ContactsFilter) {
        presenter.applyFilter(filter)
    }

    override fun onColleagueClicked(id: String) {
        presenter.selectColleague(id)
    }

    override fun onConferenceClicked(id: String) {
        presenter.selectConference(id)
    }

    override fun onBusinessContactClicked(id: String) {
        presenter.selectBusinessContact(id)
    }

    /**
     * BUSINESS, COLLEAGUE and CONFERENCE each map to their own flow. Any other type yields null,
     * and nothing happens. Nothing happens either when activityController or its navigator is
     * null.
     */
    override fun openChat(chatInitialModel: ChatInitialModel) {
        when (chatInitialModel.chatContactType) {
            ChatContactType.BUSINESS -> MainHostFragmentDirections.actionMainHostToBusinessContactFlow(chatInitialModel)
            ChatContactType.COLLEAGUE -> MainHostFragmentDirections.actionMainHostToColleagueFlow(chatInitialModel)
            ChatContactType.CONFERENCE -> MainHostFragmentDirections.actionMainHostToConferenceFlow(chatInitialModel)
            else -> null
        }?.let { directions -> activityController?.navigator?.navigate(directions) }
    }

    /**
     * With noAnimation the animator is removed. The next call with noAnimation false then installs
     * a fresh DefaultItemAnimator with change animations off, matching the setup in onViewCreated.
     * For example, updateList(a, true) followed by updateList(b, false) shows a without animation
     * and b animated.
     */
    override fun updateList(list: List<BaseContactModel>, noAnimation: Boolean) {
        if (noAnimation){
            binding.rvContent.itemAnimator = null
        } else if (binding.rvContent.itemAnimator == null) {
            binding.rvContent.itemAnimator = DefaultItemAnimator().also { it.supportsChangeAnimations = false }
        }
        rvContactsAdapter.submitList(list)
    }

    override fun onNoResults(isVisible: Boolean) {
        binding.groupNoResults.isVisible = isVisible
    }

    override fun scrollToTop() {
        // Posted to the view's queue, so the scroll runs after the current pass rather than
        // immediately.
        binding.rvContent.post {
            binding.rvContent.smoothScrollToPosition(0)
        }
    }

    override fun shouldBePostponed(): Boolean = false

    /**
     * Uses this fragment's own NavController, whereas openChat navigates through the
     * activity-level navigator.
     */
    fun navigateToSearchFragment(filters: ContactsFilter){
        findNavController().navigate(ContactsListFragmentDirections.actionContactsListToSearch(filters))
    }
}
