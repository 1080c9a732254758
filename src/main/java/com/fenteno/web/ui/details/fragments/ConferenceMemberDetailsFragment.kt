/*
 * Shows one conference member's profile and lets the user act on it. The Moxy presenter is built
 * from the agent and conference IDs in the navigation arguments. It fills the screen through the
 * ConferenceMemberDetailsView callbacks: avatar, title, profile fields and their visibility, the
 * administrator switch and the toolbar menu. User input goes the other way. Taps, long-press
 * copies and menu selections either reach the presenter or open system call and email screens. The
 * presenter then calls back to start a call, open the call or chat screen, confirm removal, or
 * leave the screen.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs

import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.databinding.ComponentCollapsedToolbarDetailsBinding
import com.fenteno.web.databinding.FragmentDetailsConferenceMemberBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import com.fenteno.web.ui.details.presenters.ConferenceDetailsMemberPresenter
import com.fenteno.web.ui.details.views.ConferenceMemberDetailsView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.animateTextChanges
import com.fenteno.web.utils.openSystemCallScreen
import com.fenteno.web.utils.openSystemSendEmailScreen
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView
import com.fenteno.web.utils.viewbinding.viewBinding

import moxy.ktx.moxyPresenter

class ConferenceMemberDetailsFragment
    : BaseDetailsFragment(R.layout.fragment_details_conference_member),
    ConferenceMemberDetailsView,
    View.OnClickListener,
    View.OnLongClickListener,
    MenuItem.OnMenuItemClickListener {

    override val TAG: String = "ConferenceMemberDetailsFragment"

    // The factory lambda runs only when Moxy creates a new presenter, so the navigation arguments
    // are read then and not on every access.
    private val presenter by moxyPresenter {
        val args by navArgs<ConferenceMemberDetailsFragmentArgs>()
        ConferenceDetailsMemberPresenter(args.agentID, args.conferenceID)
    }

    private val binding by viewBinding(FragmentDetailsConferenceMemberBinding::bind)

    // Give BaseDetailsFragment the toolbar binding and avatar view from this layout; both go
    // through binding on each access.
    override val appbarBinding: ComponentCollapsedToolbarDetailsBinding get() = binding.appbar
    override val appbarScalableAvatarView: View get() = binding.vAvatar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate rather than onViewCreated, so a view rebuilt on return from the back
        // stack does not log a second open.
        AnalyticsManager.logOpenScreen(ConferenceMemberDetailsFragment::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.vAvatar.setOnClickListener(this)

        // long clicks
        binding.appbar.tvFullTitle.setOnLongClickListener(this)
        // The title and every field row copy their shown text on long press; see onLongClick.
        binding.btnPost.setOnLongClickListener(this)
        binding.btnDepartment.setOnLongClickListener(this)
        binding.btnEmail.setOnLongClickListener(this)
        binding.btnPhone.setOnLongClickListener(this)
        binding.btnBirthday.setOnLongClickListener(this)
        binding.btnAccount.setOnLongClickListener(this)

        // setup listeners
        binding.apply {
            // Only the email and phone rows react to a plain tap; the other rows only support
            // long-press copying.
            btnEmail.setOnClickListener(this@ConferenceMemberDetailsFragment)
            btnPhone.setOnClickListener(this@ConferenceMemberDetailsFragment)
        }

        // toolbar and insets setup
        binding.appbar.toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_vector_back_arrow_surface)
        // The back arrow goes through the activity's back handling, so it behaves the same as the
        // system back button.
        binding.appbar.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // Pad the app bar for the status bar and the scroll content for the navigation bar, so
        // neither sits under system bars.
        binding.appbar.root.addSystemTopPadding()
        binding.svContent.addSystemBottomPadding()
    }

    override fun onResume() {
        super.onResume()

        // Bar colors are set again on each resume, so this screen's colors apply whenever it
        // returns to the foreground. In night mode the navigation bar icons are set light.
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }

    // Views are matched by identity against the binding's views; any other view is ignored. Phone
    // and email pass the row's current value as text to the system call or compose screen.
    override fun onClick(view: View?) {
        when (view) {
            binding.vAvatar -> {
                presenter.handleAvatarPreview()
            }

            binding.btnPhone -> {
                openSystemCallScreen(context, (view as ParameterValueView).getValue().toString())
            }

            binding.btnEmail -> {
                openSystemSendEmailScreen(context, (view as ParameterValueView).getValue().toString())
            }
        }
    }

    // A ParameterValueView is copied by its value; any other TextView, here the full title, is
    // copied by its text. Returning true consumes the long press, so no click follows it. False is
    // returned for other views and for a TextView with null text.
    override fun onLongClick(view: View?): Boolean {
        when (view) {
            is ParameterValueView -> {
                copyToClipboard(view.getValue().toString())
                return true
            }

            is TextView -> {
                if (view.text != null) {
                    copyToClipboard(view.text.toString())
                    return true
                }
            }
        }
        return false
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Each known item ID is forwarded to the presenter. Unknown IDs are also reported as
        // handled (true), so no other menu handling runs for them.
        return when (item.itemId) {
            R.id.menu_details_call -> {
                presenter.handleCallClick(isVideoCall = false)

                true
            }

            R.id.menu_details_video_call -> {
                presenter.handleCallClick(isVideoCall = true)

                true
            }

            R.id.menu_details_go_to_call -> {
                presenter.handleGoToCall()

                true
            }

            R.id.menu_details_finish_call -> {
                // Finishing a call is the only menu action that passes the fragment's Context to
                // the presenter.
                presenter.handleFinishCall(requireContext())

                true
            }

            R.id.menu_details_to_p2p_chat -> {
                presenter.handleChatButtonClick()

                true
            }

            R.id.menu_details_show_photo -> {
                presenter.handleAvatarPreview()

                true
            }

            R.id.menu_details_conference_member_remove -> {
                presenter.handleMemberRemoveClick()

                true
            }

            else -> true
        }
    }

    override fun setAvatar(id: String, name: String, photoUrl: String) {
        binding.vAvatar.initialize(id, name, photoUrl)
    }

    override fun setTitle(title: String) {
        super.setTitle(title)

        binding.appbar.tvFullTitle.text = title
    }

    override fun setMenuItems(items: List<DetailsMenuItem>) {
        // The menu is rebuilt from scratch on each call, so stale items from an earlier state
        // never remain. All items share group 0 and order 0, so they appear in list order. Each
        // one routes back through onMenuItemClick by its id.
        binding.appbar.toolbar.menu.clear()

        items.forEach { item ->
            binding.appbar.toolbar.menu.add(0, item.id, 0, item.text)
                .setOnMenuItemClickListener(this)
                .setEnabled(item.isEnabled)
        }
    }

    // This listener handles user toggles: it reports the new state to the presenter and animates
    // the hint to match it.
    private val administratorCheckChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        presenter.handleAdministratorStateChecked(isChecked)

        binding.tvAdministratorHint.animateTextChanges(if (isChecked) {
            R.string.activity_details_conference_administrator_switch_hint_enabled
        } else {
            R.string.activity_details_conference_administrator_switch_hint_disabled
        })
    }

    override fun setAdministratorChecked(isChecked: Boolean, animate: Boolean) {
        // The listener is detached while the presenter's state is applied. Otherwise setting
        // isChecked would fire handleAdministratorStateChecked as if the user had toggled it,
        // echoing state back to the presenter. For example, a presenter push of true sets the
        // switch and hint without any callback. The listener is reattached at the end.
        binding.swAdministrator.setOnCheckedChangeListener(null)
        binding.swAdministrator.isChecked = isChecked

        val hint = if (isChecked) {
            R.string.activity_details_conference_administrator_switch_hint_enabled
        } else {
            R.string.activity_details_conference_administrator_switch_hint_disabled
        }
        // Animate only when the presenter asks; an initial fill sets the hint text directly.
        if (animate) {
            binding.tvAdministratorHint.animateTextChanges(hint)
        } else {
            binding.tvAdministratorHint.setText(hint)
        }

        binding.swAdministrator.setOnCheckedChangeListener(administratorCheckChangedListener)
    }

    override fun setAdministratorChangeAvailable(isAvailable: Boolean) {
        // When disabled, the switch shows its state but the user cannot toggle it, so the listener
        // never fires.
        binding.swAdministrator.isEnabled = isAvailable
    }

    override fun setPost(post: String) {
        binding.btnPost.setValue(post)
    }

    override fun setDepartment(department: String) {
        binding.btnDepartment.setValue(department)
    }

    override fun setEmail(email: String) {
        binding.btnEmail.setValue(email)
    }

    override fun setPhone(phone: String) {
        binding.btnPhone.setValue(phone)
    }

    override fun setBirthday(birthday: String) {
        binding.btnBirthday.setValue(birthday)
    }

    override fun setAccount(account: String) {
        binding.btnAccount.setValue(account)
    }

    // Visibility is controlled separately from the values, so the presenter sets both for each
    // field.
    override fun showPost(isVisible: Boolean) {
        binding.btnPost.isVisible = isVisible
    }

    override fun showDepartment(isVisible: Boolean) {
        binding.btnDepartment.isVisible = isVisible
    }

    override fun showEmail(isVisible: Boolean) {
        binding.btnEmail.isVisible = isVisible
    }

    override fun showPhone(isVisible: Boolean) {
        binding.btnPhone.isVisible = isVisible
    }

    override fun showBirthday(isVisible: Boolean) {
        binding.btnBirthday.isVisible = isVisible
    }

    // An outgoing peer-to-peer call to this member, with no remote video flags, call ID or resource.
    override fun startCall(agentID: String, withVideo: Boolean, withAudio: Boolean) {
        CallController.startP2PCall(
            requireContext(),
            CallDirection.OUTGOING,
            agentID,
            withVideo,
            withAudio,
            null,
            null,
            null,
            null
        )
    }

    override fun openCallScreen() {
        // Opens CallActivity with no extras.
        startActivity(CallActivity.getStartIntent(context = requireContext()))
    }

    override fun openChatScreen(chatInitialModel: ChatInitialModel) {
        // Only colleague and business contacts have a chat flow here; for any other type the
        // method returns without navigating.
        val directions = when (chatInitialModel.chatContactType) {
            ChatContactType.COLLEAGUE -> {
                NavigationAppDirections.actionGlobalMainHostToColleagueFlow(chatInitialModel)
            }

            ChatContactType.BUSINESS -> {
                NavigationAppDirections.actionGlobalMainHostToBusinessContactFlow(chatInitialModel)
            }

            else -> return
        }

        // If activityController or its navigator is null, nothing happens.
        activityController?.navigator?.navigate(directions)
    }

    override fun showRemoveMemberDialog(surnameName: String) {
        // Only the positive button asks the presenter to remove the member; cancel just dismisses
        // the dialog. The surname and name are formatted into the message string.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_details_conference_member_remove_dialog_title)
            .setMessage(getString(R.string.activity_details_conference_member_remove_dialog_message, surnameName))
            .setPositiveButton(R.string.common_continue) { _, _ ->
                presenter.removeMemberFromConference()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
            .show()
    }

    override fun navigateBack() {
        // Pops only the top back-stack entry, this screen.
        activityController?.navigator?.popBackStack()
    }

    override fun navigateToChat() {
        // Inclusive popping removes every entry above nav_conference_details and that destination
        // too, landing on the entry beneath the conference details.
        activityController?.navigator?.popBackStack(R.id.nav_conference_details, true)
    }
}
