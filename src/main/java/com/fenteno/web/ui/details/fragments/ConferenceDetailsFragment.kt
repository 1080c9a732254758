/*
 * Shows the details screen for one conference: a toolbar with title, avatar and a menu, a member
 * list under a header that counts members, and a floating add-members button. Clicks, long clicks,
 * menu items and adapter callbacks are passed to the presenter, which is built from the
 * conferenceID navigation argument. The presenter answers through the view methods below, which
 * update the bindings, navigate, start calls or open the call screen. Leaving or closing the
 * conference first shows a confirmation dialog and reaches the presenter only on the positive
 * button.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenteno.web.R
import com.fenteno.web.databinding.ComponentCollapsedToolbarDetailsBinding
import com.fenteno.web.databinding.FragmentDetailsConferenceBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.details.adapters.ConferenceDetailsMemberRVAdapter
import com.fenteno.web.ui.details.models.ConferenceDetailsListModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import com.fenteno.web.ui.details.presenters.ConferenceDetailsPresenter
import com.fenteno.web.ui.details.views.ConferenceDetailsView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utils.dividers.SingleHeaderDecoration
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ConferenceDetailsFragment : BaseDetailsFragment(R.layout.fragment_details_conference),
    ConferenceDetailsView, View.OnClickListener, View.OnLongClickListener,
    ConferenceDetailsMemberRVAdapter.ClickListener, MenuItem.OnMenuItemClickListener {

    /**
     * Moxy builds the presenter lazily, and the navArgs delegate reads the fragment's arguments
     * through ConferenceDetailsFragmentArgs.fromBundle, which throws if conferenceID is missing or
     * null.
     */
    private val presenter: ConferenceDetailsPresenter by moxyPresenter {
        val args: ConferenceDetailsFragmentArgs by navArgs()
        ConferenceDetailsPresenter(args.conferenceID)
    }

    override val TAG = "ConferenceDetailsFragment"
    private val binding: FragmentDetailsConferenceBinding by viewBinding(FragmentDetailsConferenceBinding::bind)
    override val appbarBinding: ComponentCollapsedToolbarDetailsBinding get() = binding.appbar
    override val appbarScalableAvatarView: View get() = binding.vAvatar
    /**
     * Created once per fragment instance, so it outlives each view; onViewCreated attaches it to
     * every new RecyclerView and onDestroyView detaches it.
     */
    private val rvAdapter = ConferenceDetailsMemberRVAdapter(this)
    /**
     * A getter, so dip(16) is evaluated again on each read.
     */
    private val fabDefaultMargin: Int get() = dip(16)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsManager.logOpenScreen(ConferenceDetailsFragment::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.vAvatar.setOnClickListener(this)
        binding.fabAdd.setOnClickListener(this)
        // Keeps the FAB above the system bars: the bottom margin is the default margin plus the
        // bottom system-bar inset, e.g. 32 px + 48 px = 80 px, and the end margin is the default
        // alone. The insets are returned unchanged.
        binding.fabAdd.doOnApplyWindowInsets { v, insets, _ ->
            val margin = fabDefaultMargin + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, 0, fabDefaultMargin, margin)
            insets
        }
        // A long press on the full title copies its text (see onLongClick).
        binding.appbar.tvFullTitle.setOnLongClickListener(this)
        binding.appbar.root.addSystemTopPadding()
        binding.rvConferenceMembers.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
            addItemDecoration(SingleHeaderDecoration(requireContext()))
            addSystemBottomPadding()
        }
        binding.appbar.toolbar.apply {
            // The close icon makes the navigation button act as a back press.
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_vector_cross_surface)
            setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
    }

    override fun onResume() {
        super.onResume()

        // Bar colours are set again on every resume; in night mode the navigation bar icons are
        // set light.
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    override fun onDestroyView() {
        // Unhooks the fragment-lifetime adapter from the RecyclerView of the view being destroyed,
        // before super.onDestroyView runs.
        binding.rvConferenceMembers.adapter = null

        super.onDestroyView()
    }

    override fun onMemberClick(id: String) { presenter.handleMemberSelection(id) }

    override fun onNotificationsCheckedChange(isChecked: Boolean) { presenter.handleNotificationEnabled(isChecked) }

    override fun onCopyLinkClick() { presenter.handleCopyPublicLink() }

    override fun onConferenceManagementClick() = presenter.handleOpenSettingsScreen()

    override fun onFilesClick() = presenter.handleOpenFilesScreen()

    /**
     * Only the avatar and the add FAB react; any other view is ignored.
     */
    override fun onClick(v: View?) { when (v) {
        binding.vAvatar -> presenter.handleAvatarPreview()
        binding.fabAdd -> presenter.handleOpenAddMembersScreen()
        else -> Unit
    } }

    /**
     * Returns false, leaving the long press unconsumed, when the view is not a TextView or its
     * text is null. Otherwise it passes the text to copyToClipboard and returns true.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v) {
            is TextView -> v.text?.toString()?.let(::copyToClipboard) ?: return false
            else -> return false
        }
        return true
    }

    /**
     * Every item reports the click as handled, including ids not listed here. Leave and close open
     * confirmation dialogs instead of calling the presenter directly, and finishing the call
     * passes a Context to the presenter.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_details_leave_conference -> showConferenceLeaveConfirmationDialog()
            R.id.menu_details_close_conference -> showConferenceCloseConfirmationDialog()
            R.id.menu_details_copy_link -> presenter.handleCopyPublicLink()
            R.id.menu_details_show_photo -> presenter.handleAvatarPreview()
            R.id.menu_details_settings_conference -> presenter.handleOpenSettingsScreen()
            R.id.menu_details_join_to_call -> presenter.handleJoinToCallClick()
            R.id.menu_details_go_to_call -> presenter.handleGoToCallClick()
            R.id.menu_details_finish_call -> presenter.handleFinishCallClick(requireContext())
            R.id.menu_details_call -> presenter.handleCallClick()
        }
        return true
    }

    override fun setTitle(title: String) {
        super.setTitle(title)

        binding.appbar.tvFullTitle.setText(title)
    }

    override fun setAvatar(id: String, firstLetter: String, secondLetter: String) {
        binding.vAvatar.initialize(id, firstLetter, secondLetter)
    }

    /**
     * Rebuilds the toolbar menu from scratch on each call, so the menu holds exactly the given
     * items. Each item routes its clicks back to onMenuItemClick and takes its enabled state from
     * the model.
     */
    override fun setMenuItems(items: List<DetailsMenuItem>) {
        with(binding.appbar.toolbar) {
            menu.clear()
            items.forEach { item ->
                menu.add(0, item.id, 0, item.text)
                    .setOnMenuItemClickListener(this@ConferenceDetailsFragment)
                    .setEnabled(item.isEnabled)
            }
        }
    }

    override fun showAddMembersButton(isVisible: Boolean) {
        if (isVisible) {
            binding.fabAdd.show()
        } else {
            binding.fabAdd.hide()
        }
    }

    /**
     * The header count comes from membersCount, not from list.size, so the two can differ. The
     * header is set before the new list is submitted.
     */
    override fun showList(list: List<ConferenceDetailsListModel>, membersCount: Int) {
        rvAdapter.header = getString(R.string.activity_details_conference_members, membersCount)
        rvAdapter.submitList(list)
    }

    override fun onStartCall(
        callDirection: CallDirection,
        conferenceId: String,
        initiatorId: String,
        isMicMuted: Boolean,
        isCameraMuted: Boolean,
        isSharingScreen: Boolean
    ) {
        // Forwards the presenter's call parameters unchanged and passes null for the two arguments
        // the presenter does not supply.
        CallController.startConferenceCall(
            requireContext(),
            callDirection,
            conferenceId,
            initiatorId,
            isMicMuted,
            isCameraMuted,
            null,
            null,
            isSharingScreen
        )
    }

    override fun onOpenCallScreen() {
        startActivity(CallActivity.getStartIntent(requireContext()))
    }

    override fun navigateBack() {
        // Like the other navigation methods, this does nothing when activityController or its
        // navigator is null.
        activityController?.navigator?.popBackStack()
    }

    override fun openMemberDetails(id: String, conferenceID: String, isAdmin: Boolean) {
        activityController?.navigator?.navigate(
            ConferenceDetailsFragmentDirections.actionConferenceDetailsToMember(
                conferenceID,
                id,
                isAdmin
            )
        )
    }

    override fun openSettingsScreen(id: String) {
        activityController?.navigator?.navigate(
            ConferenceDetailsFragmentDirections.actionConferenceDetailsToSettings(
                id
            )
        )
    }

    /**
     * Reuses the conference creation flow for the existing conference, with null as the second
     * argument and the current member ids as the third.
     */
    override fun openAddMembersScreen(conferenceID: String, currentMembersIDs: Array<String>) {
        activityController?.navigator?.navigate(
            ConferenceDetailsFragmentDirections.actionConferenceDetailsToConferenceCreationFlow(
                conferenceID,
                null,
                currentMembersIDs
            )
        )
    }

    override fun openFilesScreen(conferenceID: String) {
        activityController?.navigator?.navigate(
            ConferenceDetailsFragmentDirections.actionConferenceDetailsToFiles(conferenceID)
        )
    }

    private fun showConferenceLeaveConfirmationDialog() {
        // Continue triggers handleLeaveConference. Cancel has no listener, so it only dismisses
        // the dialog.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_details_conference_leave_conference_dialog_title)
            .setMessage(R.string.activity_details_conference_leave_conference_dialog_message)
            .setPositiveButton(R.string.common_continue) { _, _ -> presenter.handleLeaveConference() }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
            .show()
    }

    private fun showConferenceCloseConfirmationDialog() {
        // Same pattern as the leave dialog, except that Continue triggers handleCloseConference.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_details_conference_close_conference_dialog_title)
            .setMessage(R.string.activity_details_conference_close_conference_dialog_message)
            .setPositiveButton(R.string.common_continue) { _, _ -> presenter.handleCloseConference() }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
            .show()
    }
}
