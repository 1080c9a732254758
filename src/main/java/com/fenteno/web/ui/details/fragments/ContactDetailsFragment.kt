/*
 * Shows one contact's details and lets the user copy, call, email or manage that contact. The
 * presenter pushes data in through the ContactDetailsView methods, which fill, show or hide the
 * layout's rows and rebuild the toolbar menu. User input goes the other way: taps on the avatar
 * and menu items are passed to the presenter, while phone, email, files and conferences taps are
 * handled here. Long presses copy a row's text. Subclasses must supply the agent ID, the colleague
 * flag and the two navigation directions that the presenter and the navigation methods use.
 */
package com.fenteno.web.ui.details.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.navigation.NavDirections
import com.fenteno.web.R
import com.fenteno.web.databinding.ComponentCollapsedToolbarDetailsBinding
import com.fenteno.web.databinding.FragmentDetailsContactBinding
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.details.models.DetailsMenuItem
import com.fenteno.web.ui.details.presenters.ContactDetailsPresenter
import com.fenteno.web.ui.details.views.ContactDetailsView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utils.openSystemCallScreen
import com.fenteno.web.utils.openSystemSendEmailScreen
import com.fenteno.web.utils.custom.views.HeaderView
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

/**
 * Abstract because the agent ID, colleague flag and the files and conferences destinations differ
 * per subclass. This class serves as its own click, long-click and menu-item listener, and each
 * handler tells views apart by identity or type.
 */
abstract class ContactDetailsFragment : BaseDetailsFragment(R.layout.fragment_details_contact), ContactDetailsView,
    View.OnClickListener, View.OnLongClickListener, MenuItem.OnMenuItemClickListener {

    //region ====================================== Views =======================================

    override val appbarBinding: ComponentCollapsedToolbarDetailsBinding
        get() = binding.appbar
    /**
     * Lets the base class reach this layout's toolbar and avatar without knowing the binding type.
     */
    override val appbarScalableAvatarView: View get() = binding.vAvatar

    /**
     * Binds the existing fragment view, so it can only be read while that view exists, from
     * onViewCreated onward.
     */
    private val binding by viewBinding(FragmentDetailsContactBinding::bind)

    //endregion

    //region ===================================== Presenter ====================================

    protected abstract val agentID: String
    protected abstract val isColleague: Boolean

    /**
     * The factory lambda reads the abstract agentID and isColleague when the presenter is first
     * created, so subclasses must have both ready by then.
     */
    private val presenter: ContactDetailsPresenter by moxyPresenter {
        ContactDetailsPresenter(
            agentID, isColleague
        )
    }

    protected abstract fun getFilesDirection(id: String): NavDirections
    protected abstract fun getMutualConferencesDirection(id: String): NavDirections

    //endregion

    //region ===================================== Lifecycle =====================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses this::class, so the event is logged under the concrete subclass and not this
        // abstract one.
        AnalyticsManager.logOpenScreen(this::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Long presses copy a row's text. Plain clicks are wired only for the avatar, phone,
        // email, files and conferences, which are the views onClick handles.
        binding.vAvatar.setOnClickListener(this)
        binding.appbar.tvFullTitle.setOnLongClickListener(this)
        binding.btnPost.setOnLongClickListener(this)
        binding.btnDepartment.setOnLongClickListener(this)
        binding.btnEmail.setOnLongClickListener(this)
        binding.btnPhone.setOnLongClickListener(this)
        binding.btnBirthday.setOnLongClickListener(this)
        binding.btnAccount.setOnLongClickListener(this)
        binding.btnRegion.setOnLongClickListener(this)
        binding.btnLocalTime.setOnLongClickListener(this)
        binding.hvCounterpart.setOnLongClickListener(this)

        binding.btnPhone.setOnClickListener(this)
        binding.btnEmail.setOnClickListener(this)

        binding.btnFiles.setOnClickListener(this)
        binding.btnConferences.setOnClickListener(this)

        binding.appbar.toolbar.apply {
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_vector_cross_surface)
            // The cross icon acts as a back press, so it goes through the activity's normal back
            // handling.
            setNavigationOnClickListener { requireActivity().onBackPressed() }
        }

        // System bar insets are split: top padding goes on the app bar and bottom padding on the
        // scrolling content.
        binding.appbar.root.addSystemTopPadding()
        binding.svContent.addSystemBottomPadding()
    }

    override fun onResume() {
        super.onResume()
        // Bar colours are set on every resume, not once, so they are restored after returning from
        // another screen. If activityController is null, nothing is changed.
        activityController?.apply {
            setStatusBarColor(R.color.status_bar)
            setNavigationBarColor(R.color.navigation_bar, !isNightMode())
            setNavigationBarIconsLight(isNightMode())
        }
    }

    //endregion

    //region =================================== Event handlers ==================================

    override fun onClick(view: View) {
        // Matches by view equality against the bound views. Any other view is ignored.
        when (view) {
            binding.vAvatar -> presenter.handleAvatarPreview()
            // Assumes the phone and email rows are ParameterValueView. The displayed value is
            // passed as the number or address.
            binding.btnPhone -> openSystemCallScreen(context, (view as ParameterValueView).getValue().toString())
            binding.btnEmail -> openSystemSendEmailScreen(context, (view as ParameterValueView).getValue().toString())
            binding.btnFiles -> openFilesScreen(agentID)
            binding.btnConferences -> openMutualConferencesScreen(agentID)
        }
    }

    /**
     * The is-checks run in order, so a view matching an earlier branch never reaches the TextView
     * branch. For HeaderView and TextView, a null text makes let return null, giving false, which
     * leaves the event unconsumed. Any non-null text is copied and returns true.
     */
    override fun onLongClick(view: View): Boolean {
        return when (view) {
            is ParameterValueView -> {
                copyToClipboard(view.getValue().toString())
                true
            }
            is HeaderView -> view.text?.let { copyToClipboard(it) } != null
            is TextView -> view.text?.toString()?.let { copyToClipboard(it) } != null
            else -> false
        }
    }

    /**
     * Always returns true, so even unknown item IDs count as handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_details_show_photo -> presenter.handleAvatarPreview()
            R.id.menu_details_go_to_call -> presenter.handleGoToCallClick()
            R.id.menu_details_call -> presenter.handleCallClick(false)
            R.id.menu_details_video_call -> presenter.handleCallClick(true)
            // Only this action is given a Context.
            R.id.menu_details_finish_call -> presenter.handleFinishCallClick(requireContext())
            R.id.menu_details_remove_colleague -> showContactRemoveDialog()
        }
        return true
    }
    //endregion

    //region ======================================= View ======================================

    override fun setTitle(title: String) {
        super.setTitle(title)
        binding.appbar.tvFullTitle.text = title
    }
    override fun setAvatar(id: String, url: String, name: String) = binding.vAvatar.initialize(id, url, name)
    /**
     * Clears the menu first so repeated calls replace the items instead of adding duplicates. Each
     * item's ID is the one onMenuItemClick switches on. All items share order 0, so they appear in
     * list order.
     */
    override fun setMenuItems(items: List<DetailsMenuItem>) {
        binding.appbar.toolbar.menu.clear()
        items.forEach {
            binding.appbar.toolbar.menu.add(0, it.id, 0, it.text)
                .setEnabled(it.isEnabled)
                .setOnMenuItemClickListener(this)
        }
    }

    /**
     * GONE, not INVISIBLE, so a hidden row takes no space.
     */
    override fun showPost(visible: Boolean) {
        binding.btnPost.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showDepartment(visible: Boolean) {
        binding.btnDepartment.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showEmail(visible: Boolean) {
        binding.btnEmail.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showPhone(visible: Boolean) {
        binding.btnPhone.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showBirthday(visible: Boolean) {
        binding.btnBirthday.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showRegion(visible: Boolean) {
        binding.btnRegion.visibility = if (visible) View.VISIBLE else View.GONE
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

    override fun setCounterpart(counterpart: String) {
        binding.hvCounterpart.text = counterpart
    }

    override fun setRegion(region: String) {
        binding.btnRegion.setValue(region)
    }

    override fun setLocalTime(localTime: String) {
        binding.btnLocalTime.setValue(localTime)
    }

    override fun navigateToMain() {
        // Passing false keeps nav_main_host on the stack and pops only what is above it.
        activityController?.navigator?.popBackStack(R.id.nav_main_host, false)
    }

    override fun startCall(agentID: String, callDirection: CallDirection, isVideoCall: Boolean, startImmediate: Boolean) {
        // The last two arguments are passed as null.
        CallController.startP2PCall(
            requireContext(),
            callDirection,
            agentID,
            isVideoCall,
            startImmediate,
            null,
            null
        )
    }

    override fun openCallScreen() {
        startActivity(CallActivity.getStartIntent(requireContext()))
    }

    /**
     * Both navigation helpers use the abstract direction factories and do nothing while
     * activityController or its navigator is null.
     */
    private fun openFilesScreen(id: String) {
        activityController?.navigator?.navigate(getFilesDirection(id))
    }

    private fun openMutualConferencesScreen(id: String) {
        activityController?.navigator?.navigate(getMutualConferencesDirection(id))
    }

    /**
     * Removal goes to the presenter only on the positive button. Cancel has no listener, so it
     * just dismisses the dialog.
     */
    private fun showContactRemoveDialog() {
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_details_remove_contact_dialog_title)
            .setMessage(R.string.activity_details_remove_contact_dialog_message)
            .setPositiveButton(R.string.common_delete) { _, _ ->
                presenter.handleRemoveContactClick()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
            .show()
    }

    //endregion
}
