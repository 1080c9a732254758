/*
 * Shows a list of contacts to pick conference members from, switching between colleagues and
 * clients with two radio buttons and filtering through a search toolbar. User input is forwarded
 * to a Moxy presenter built from navigation arguments: back, done, search, list choice and member
 * checks. The presenter calls back through the view methods to update the list, FAB, search bar
 * and subtitle, or to navigate away. Navigation and bar colours go through activityController, and
 * those calls do nothing when it is null.
 */
package com.fenteno.web.ui.conferencemanagement.fragments

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.FragmentConferenceManagementMembersSelectionBinding
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.conferencemanagement.adapters.ConferenceMemberSelectionRVAdapter
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberSelectionModel
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceMemberSelectionPresenter
import com.fenteno.web.ui.conferencemanagement.views.ConferenceMemberSelectionView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.bottomInsetAnimation
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.custom.views.SearchToolbarView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ConferenceMembersSelectionFragment : XmppFragment(R.layout.fragment_conference_management_members_selection),
        ConferenceMemberSelectionView, CompoundButton.OnCheckedChangeListener,
    ConferenceMemberSelectionRVAdapter.ClickListener, SearchToolbarView.Callbacks, View.OnClickListener {

    override val TAG = "ConferenceMembersSelectionFragment"


    /**
     * Moxy creates the presenter lazily from initialAddedAgentID, conferenceID and
     * currentMembersIDs, so those navigation arguments must be present when it is first built.
     */
    private val presenter by moxyPresenter {
        val args by navArgs<ConferenceMembersSelectionFragmentArgs>()
        ConferenceMemberSelectionPresenter(args.initialAddedAgentID, args.conferenceID, args.currentMembersIDs)
    }
    private val binding by viewBinding(FragmentConferenceManagementMembersSelectionBinding::bind)

    private val rvAdapter = ConferenceMemberSelectionRVAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This callback is always enabled and tied to this fragment's lifecycle, so while it is
        // active a back press goes to the presenter instead of the default back action.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.provideBackClick()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fbNext.setOnClickListener { presenter.handleDoneClick() }

        // Pads the FAB container by the keyboard height while the IME is visible and by the system
        // bar inset otherwise, keeping the button above whichever is showing. The insets are
        // returned unconsumed.
        binding.fbContainer.doOnApplyWindowInsets { v, insets, _ ->
            v.updatePadding(bottom = (if (insets.isVisible(WindowInsetsCompat.Type.ime())) insets.getInsets(WindowInsetsCompat.Type.ime()).bottom else insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom))
            insets
        }
        binding.fbContainer.bottomInsetAnimation()

        // Both radio buttons share one checked listener, and only the button that becomes checked
        // reports a list change (see onCheckedChanged).
        binding.rbClients.setOnCheckedChangeListener(this)
        binding.rbColleagues.setOnCheckedChangeListener(this)
        binding.rbClients.setOnClickListener(this)
        binding.rbColleagues.setOnClickListener(this)

        binding.searchContainer.addSystemTopPadding()
        binding.vSearch.setCallbacksListener(this)

        // Change animations are off so checkbox updates don't cross-fade rows. Touching the list
        // hides the keyboard but returns false, so scrolling and clicks still work.
        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = rvAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addSystemBottomPadding()
            setOnTouchListener { _, _ ->
                hideSoftKeyboard(requireContext())
                false
            }
        }

        // Checking colleagues here fires onCheckedChanged, so the presenter picks the colleague
        // list as the first one shown.
        binding.rbColleagues.isChecked = true

        val toolbar = binding.includedToolbar.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_vector_cross_surface)
        toolbar.setNavigationOnClickListener { presenter.provideBackClick() }
        toolbar.addSystemTopPadding()

        binding.includedToolbar.btnSearch.setOnClickListener { presenter.provideSearchOpen() }
    }

    override fun onDestroyView() {
        // The adapter is a field that outlives the view, so it is detached here to stop it keeping
        // a reference to the destroyed RecyclerView.
        binding.rvContent.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Bar colours are reapplied on every resume. In night mode the navigation bar icons are
        // set light and the Boolean passed to the colour call is false.
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    override fun afterSearchHide() {
        binding.vSearch.clearText()
    }

    /**
     * The search toolbar's back is consumed here and closes the search through the presenter
     * instead of leaving the screen.
     */
    override fun onBackClicked(): Boolean {
        presenter.provideSearchClose()
        return true
    }

    override fun onFabButtonInit(isCheckIcon: Boolean) {
        binding.fbNext.setImageResource(if (isCheckIcon) R.drawable.ic_vector_check else R.drawable.ic_vector_arrow_right)
    }

    override fun setMenuNextBtnVisible(isVisible: Boolean) {
        if (isVisible) binding.fbNext.show()
        else binding.fbNext.hide()
    }

    /**
     * Animates only when expanding. Nested scrolling is disabled while collapsed so list scrolls
     * are not passed on to the app bar.
     */
    override fun onShowGroupsSelector(expanded: Boolean) {
        binding.appbar.setExpanded(expanded, expanded)
        binding.rvContent.isNestedScrollingEnabled = expanded
    }

    override fun onSearchReady() {
        binding.vSearch.show(false, binding.includedToolbar.btnSearch)
    }

    override fun onSearchClose() {
        binding.vSearch.hide()
    }

    override fun onPopBackStack() {
        activityController?.navigator?.popBackStack()
    }

    /**
     * Only colleague and client filters change the hint; any other contact type leaves the current
     * hint as it is.
     */
    override fun onFilterChanged(filter: ChatContactType) {
        when (filter) {
            ChatContactType.COLLEAGUE -> binding.vSearch.setHint(R.string.activity_main_search_hint_contacts)
            ChatContactType.CLIENT_USER -> binding.vSearch.setHint(R.string.activity_main_search_hint_clients)
            else -> {}
        }
    }

    override fun onQueryChanged(query: String) {
        presenter.provideSearchQueryChange(query)
    }

    override fun onListReady(list: List<ConferenceMemberSelectionModel>) {
        // The empty-state label is set in the commit callback, so it changes only after the diffed
        // list has been applied.
        rvAdapter.submitList(list) {
            binding.tvNothingFound.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The chosen IDs are sent on as the string array that the creation screen's arguments require.
     */
    override fun proceedToConferenceCreation(selectedAgents: Array<String>) {
        activityController?.navigator?.navigate(ConferenceMembersSelectionFragmentDirections.actionConferenceMembersSelectionToCreation(selectedAgents))
    }

    override fun onClick(view: View?) {

    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Unchecking the previous radio button also fires this listener, so false is ignored and
        // each switch reaches the presenter once.
        if (isChecked) presenter.selectList(buttonView.id)
    }

    override fun onMemberCheckChanged(agentID: String, isChecked: Boolean, uncheckBox: () -> Unit) {
        // uncheckBox is passed through so the presenter can revert the checkbox itself when it
        // rejects a selection.
        presenter.toggleMemberSelection(agentID, isChecked, uncheckBox)
    }

    override fun onTooManyMembersSelected() {
        super.showSnackMessage(getString(R.string.activity_conference_management_maximum_members_error_message))
    }

    /**
     * A null or empty subtitle hides the view. Visibility is written only when it differs from the
     * current state. Nothing happens when toolbarSubtitle is null.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        toolbarSubtitle?.let {
            if (subtitle.isNullOrEmpty()) {
                if (it.visibility != View.GONE) it.visibility = View.GONE
            } else {
                it.text = subtitle
                if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
            }
        }
    }

    override fun onSetProgressBarMode(isDark: Boolean) {
        if (isDark) binding.pvProgress.setDarkMode()
        else binding.pvProgress.setLightMode()
    }
}
