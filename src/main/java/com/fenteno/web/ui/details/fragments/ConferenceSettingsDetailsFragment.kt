/*
 * A settings screen for one conference: its name, its avatar and three permission switches. The
 * fragment forwards each user edit to ConferenceSettingsDetailsPresenter through its provide* and
 * handle* calls, and the presenter drives the UI back through the ConferenceSettingsDetailsView
 * methods. Avatar images arrive by three routes: the gallery activity result, a fragment result
 * under "key_request_file" after the camera screen, and the picture viewer's save callback. The
 * switch setters detach their listener while they change the checked state, so an update from the
 * presenter is not reported back to it as a user change.
 */
package com.fenteno.web.ui.details.fragments

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentDetailsConferenceSettingsBinding
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.runtimepermission.askPermission
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.ui.details.presenters.ConferenceSettingsDetailsPresenter
import com.fenteno.web.ui.details.views.ConferenceSettingsDetailsView
import com.fenteno.web.ui.filesourceselector.FileSourceSelectorFragment
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.animateTextChanges
import com.fenteno.web.utilities.bottomInsetAnimation
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utilities.shake
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.TextFieldTouchListener
import com.fenteno.web.utils.resultcontracts.GetPictureUriFromGalleryResultContract
import com.fenteno.web.utils.viewbinding.viewBinding
import moxy.ktx.moxyPresenter

class ConferenceSettingsDetailsFragment : BaseDetailsFragment(R.layout.fragment_details_conference_settings), ConferenceSettingsDetailsView, View.OnClickListener,
    FileSourceSelectorFragment.ISourceClickListener {

    /**
     * Tag passed to LogUtils when the camera result lacks the avatar crop data.
     */
    override val TAG: String = "ConferenceSettingsDetailsFragment"

    /**
     * Built lazily by moxyPresenter. navArgs is read inside the factory, so conferenceID comes
     * from the navigation arguments when the presenter is first created.
     */
    private val presenter by moxyPresenter {
        val args : ConferenceSettingsDetailsFragmentArgs by navArgs()
        return@moxyPresenter ConferenceSettingsDetailsPresenter(args.conferenceID)
    }
    /**
     * Bound to the fragment's view, so it is valid only while that view exists; every listener and
     * view method below goes through it.
     */
    private val binding by viewBinding(FragmentDetailsConferenceSettingsBinding::bind)
    /**
     * Null until onViewCreated looks it up or creates it, which is why every use goes through a
     * safe call.
     */
    private var avatarSourceSelector: FileSourceSelectorFragment? = null

    /**
     * Runs on user toggles and on any checked change made while the listener is attached, such as
     * a restored state. The hint animates only when the fragment is resumed; before that the text
     * is set at once. For example, turning the switch on shows the "enabled" hint.
     */
    private val showHistoryCheckChangeListener = CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
        presenter.provideShowHistoryToAllMembersChanged(isChecked)
        val hint = if (isChecked)
            R.string.fragment_conference_advanced_settings_allow_view_full_history_hint_enabled
        else
            R.string.fragment_conference_advanced_settings_allow_view_full_history_hint_disabled

        if (isResumed)
            binding.tvAllowViewFullHistoryHint.animateTextChanges(hint)
        else
            binding.tvAllowViewFullHistoryHint.setText(hint)
    }

    /**
     * Same pattern as the history switch: forward to the presenter, then swap the hint. The
     * animation applies only while resumed.
     */
    private val allowAddMembersCheckChangeListener = CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
        presenter.provideAllowAddMembersByMembersChanged(isChecked)
        val hint = if (isChecked)
            R.string.fragment_conference_advanced_settings_allow_add_members_by_members_hint_enabled
        else
            R.string.fragment_conference_advanced_settings_allow_add_members_by_members_hint_disabled

        if (isResumed)
            binding.tvAllowAddMembersByMembersHint.animateTextChanges(hint)
        else
            binding.tvAllowAddMembersByMembersHint.setText(hint)
    }

    /**
     * Same pattern for public-link access: forward the new value, then pick the enabled or
     * disabled hint.
     */
    private val accessByPublicLinkCheckChangeListener = CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
        presenter.provideAccessByPublicLinkChanged(isChecked)
        val hint = if (isChecked)
            R.string.fragment_conference_advanced_settings_access_by_public_link_hint_enabled
        else
            R.string.fragment_conference_advanced_settings_access_by_public_link_hint_disabled

        if (isResumed)
            binding.tvAccessByPublicLinkHint.animateTextChanges(hint)
        else
            binding.tvAccessByPublicLinkHint.setText(hint)
    }

    /**
     * A null Uri means no picture was picked, so nothing happens. Otherwise the source selector is
     * dismissed before the presenter receives the Uri.
     */
    private val getPictureFromGalleryResult = registerForActivityResult(GetPictureUriFromGalleryResultContract()) {
        it?.let { selectedFileUri ->
            avatarSourceSelector?.dismiss()
            presenter.provideAvatarFromGallerySelected(selectedFileUri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.logOpenScreen(ConferenceSettingsDetailsFragment::class)

        // Registered on the activity's fragment manager with this fragment as lifecycle owner, so
        // it receives the result the camera screen posts there. Registering in onCreate means the
        // listener already exists when navigation returns from the camera.
        requireActivity().supportFragmentManager.setFragmentResultListener("key_request_file", this) { _: String, result: Bundle ->
            val fileUri: Uri? = result.getParcelable("key_result_file")
            if (fileUri != null) {
                avatarSourceSelector?.dismiss()

                // Both the crop origin and the size must be present. If either is missing, a
                // warning is logged and the picture is dropped.
                if (result.containsKey("key_result_avatar_left_top")
                    && result.containsKey("key_result_avatar_size")
                ){
                    val avatarSize: Int = result.getInt("key_result_avatar_size")

                    // The safe cast gives null for a value of another type, and in that case the
                    // selection is ignored without a log.
                    val avatarLeftTop: Pair<Int, Int>? = result.getSerializable("key_result_avatar_left_top") as? Pair<Int,Int>

                    if (avatarLeftTop != null){
                        // No bitmap is passed on this route; the presenter works from the file
                        // Uri, the crop origin and the size.
                        presenter.handleAvatarSelection(
                            fileUri,
                            null,
                            avatarLeftTop,
                            avatarSize
                        )
                    }
                }
                else
                    LogUtils.w(TAG, "CameraFragment is not return avatar left/top point and size", null, true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses a selector the child fragment manager still holds, for example after recreation,
        // so later dismiss calls reach the sheet that is actually on screen.
        avatarSourceSelector = (childFragmentManager.findFragmentByTag("FileSourceSelectorFragment") as? FileSourceSelectorFragment)
            ?: FileSourceSelectorFragment.newInstance(1610612736)

        binding.etName.addTextChangedListener(object : com.fenteno.web.sharedresources.TextWatcher(){
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Every keystroke sends the trimmed name, so "  Team " reaches the presenter as
                // "Team". Save, by contrast, passes the untrimmed field text.
                presenter.provideGroupNameChanged(charSequence.toString().trim())
            }
        })
        with(binding){
            includedToolbar.vAvatar.setOnClickListener(this@ConferenceSettingsDetailsFragment)
            swAllowViewFullHistory.setOnCheckedChangeListener(showHistoryCheckChangeListener)
            swAllowAddMembersByMembers.setOnCheckedChangeListener(allowAddMembersCheckChangeListener)
            swAccessByPublicLink.setOnCheckedChangeListener(accessByPublicLinkCheckChangeListener)
            btnCloseConference.setOnClickListener(this@ConferenceSettingsDetailsFragment)
            vConferenceAvatar.setOnClickListener(this@ConferenceSettingsDetailsFragment)
            etName.setOnTouchListener(TextFieldTouchListener())
            fbSave.setOnClickListener(this@ConferenceSettingsDetailsFragment)
            // Pads the save button container with the keyboard's bottom inset while the keyboard
            // is visible, and with the system bar inset otherwise. The insets are returned
            // unchanged.
            fbContainer.doOnApplyWindowInsets { view: View, insets: WindowInsetsCompat, _: Rect ->
                view.updatePadding(bottom = if(insets.isVisible(WindowInsetsCompat.Type.ime()))
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                else
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                )
                insets
            }
            fbContainer.bottomInsetAnimation()
            includedToolbar.toolbar.apply {
                navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_vector_cross_surface)
                setNavigationOnClickListener {
                    // The cross icon behaves exactly like the system back action.
                    requireActivity().onBackPressed()
                }
                addSystemTopPadding()
            }
            svContent.addSystemBottomPadding()
        }
    }

    override fun onResume() {
        super.onResume()
        // Bar colours are set on each resume, since the activity's bars may have been changed by
        // other screens. The last two calls pass isNightMode in opposite senses: the navigation
        // bar colour gets its negation and the icon setting gets it as is.
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())

    }

    override fun onClick(view: View?) {
        // Dispatch compares the clicked view with the binding's views by equality, so only the
        // four views registered in onViewCreated trigger an action.
        when (view) {
            binding.includedToolbar.vAvatar -> presenter.handleAvatarPreview()
            binding.btnCloseConference -> showCloseConferenceConfirmationDialog()
            binding.vConferenceAvatar -> avatarSourceSelector?.let {
                // Prevents a second show of the same instance on repeated taps while the sheet is
                // already added or visible.
                if (it.isAdded || it.isVisible)
                    return

                it.show(childFragmentManager, "FileSourceSelectorFragment")
            }
            // Hides the keyboard, then hands the current switch states and the raw name text to
            // the presenter. The presenter can answer with showEmptyNameError or a navigation
            // call.
            binding.fbSave -> {
                requireContext().apply {
                    hideSoftKeyboard()
                    presenter.saveChanges(
                        this,
                        binding.swAllowViewFullHistory.isChecked,
                        binding.swAllowAddMembersByMembers.isChecked,
                        binding.swAccessByPublicLink.isChecked,
                        binding.etName.text.toString(),
                    )
                }
            }
        }
    }

    override fun setToolbarAvatar(id: String, url: String?, name: String?) {
        binding.includedToolbar.vAvatar.initialize(id, url, name)
    }

    override fun setUpdatableAvatar(avatarURL: String?) {
        binding.vConferenceAvatar.init(avatarURL)
    }

    override fun setUpdatableAvatar(bitmap: Bitmap?) {
        binding.vConferenceAvatar.previewNewAvatar(bitmap)
    }

    override fun setUpdatableAvatarInEditMode(editMode: Boolean) {
        binding.vConferenceAvatar.isEditMode = editMode
    }

    /**
     * Moves the cursor to the end of the new text, so a name of length 5 leaves it at position 5.
     */
    override fun setName(name: String) {
        with(binding.etName){
            setText(name)
            setSelection(name.length)
        }
    }

    /**
     * The listener is detached first so that setting isChecked does not call
     * provideShowHistoryToAllMembersChanged. The same listener instance is reattached at the end;
     * skipping that step would stop user toggles from reaching the presenter.
     */
    override fun setShowHistoryToAllMembersChecked(isChecked: Boolean, animate: Boolean) {
        binding.swAllowViewFullHistory.setOnCheckedChangeListener(null)
        binding.swAllowViewFullHistory.isChecked  = isChecked

        val hint = if (isChecked)
            R.string.fragment_conference_advanced_settings_allow_view_full_history_hint_enabled
        else
            R.string.fragment_conference_advanced_settings_allow_view_full_history_hint_disabled

        if (animate)
            binding.tvAllowViewFullHistoryHint.animateTextChanges(hint)
        else
            binding.tvAllowViewFullHistoryHint.setText(hint)
        binding.swAllowViewFullHistory.setOnCheckedChangeListener(showHistoryCheckChangeListener)
    }

    /**
     * Same detach, set and reattach sequence for the add-members switch. The presenter controls
     * whether the hint change is animated.
     */
    override fun setAllowAddMembersByMembersChecked(isChecked: Boolean, animate: Boolean) {
        binding.swAllowAddMembersByMembers.setOnCheckedChangeListener(null)
        binding.swAllowAddMembersByMembers.isChecked  = isChecked

        val hint = if (isChecked)
            R.string.fragment_conference_advanced_settings_allow_add_members_by_members_hint_enabled
        else
            R.string.fragment_conference_advanced_settings_allow_add_members_by_members_hint_disabled

        if (animate)
            binding.tvAllowAddMembersByMembersHint.animateTextChanges(hint)
        else
            binding.tvAllowAddMembersByMembersHint.setText(hint)
        binding.swAllowAddMembersByMembers.setOnCheckedChangeListener(allowAddMembersCheckChangeListener)
    }

    /**
     * Same sequence for the public-link switch, with its own hint pair.
     */
    override fun setAccessByPublicLinkChecked(isChecked: Boolean, animate: Boolean) {
        binding.swAccessByPublicLink.setOnCheckedChangeListener(null)
        binding.swAccessByPublicLink.isChecked  = isChecked

        val hint = if (isChecked)
            R.string.fragment_conference_advanced_settings_access_by_public_link_hint_enabled
        else
            R.string.fragment_conference_advanced_settings_access_by_public_link_hint_disabled

        if (animate)
            binding.tvAccessByPublicLinkHint.animateTextChanges(hint)
        else
            binding.tvAccessByPublicLinkHint.setText(hint)
        binding.swAccessByPublicLink.setOnCheckedChangeListener(accessByPublicLinkCheckChangeListener)
    }

    override fun showCloseButton(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        binding.btnCloseConference.visibility = if (visible) View.VISIBLE
            else View.GONE
    }

    override fun setSaveButtonEnabled(enabled: Boolean) {
        // findItem returns null when the toolbar menu has no such item; in that case only the
        // floating save button changes.
        binding.includedToolbar.toolbar.menu.findItem(R.id.menu_action)?.let {
            it.isEnabled = enabled
        }
        binding.fbSave.isEnabled = enabled
    }

    override fun setCloseButtonEnabled(enabled: Boolean) {
        binding.btnCloseConference.isEnabled = enabled
    }

    override fun showAvatarViewer(pictureBitmap: Bitmap?, pictureUri: Uri?) {
        // Opens the viewer in avatar mode. Its save callback returns the chosen crop origin and
        // size, which are sent together with the original Uri and bitmap.
        activityController?.showPictureViewer {
            it.setBitmap(pictureBitmap)
                .setBackNavigationIcon(PictureViewer.BackNavigationIcon.ARROW)
                .setIsTakingPicture(true)
                .setShowAvatarWindow(true)
                .setOnSaveClickCallback{
                    avatarLeftTop, size ->
                    presenter.handleAvatarSelection(
                        pictureUri,
                        pictureBitmap,
                        avatarLeftTop,
                        size
                    )
                }
                .build()
        }
    }

    override fun navigateBack() {
        activityController?.navigator?.popBackStack()
    }

    override fun navigateToChat() {
        // Pops back to the conference chat destination; false keeps the chat itself on the stack.
        activityController?.navigator?.popBackStack(R.id.nav_conference_chat, false)
    }

    /**
     * The error text is set on the input layout and is not cleared here.
     */
    override fun showEmptyNameError() {
        with(binding.tilName){
            shake(true)
            error = getString(R.string.error_required_field)
        }
    }

    override fun onCameraSourceClick() {
        // Navigates to the camera only once permission is granted; the photo comes back through
        // the "key_request_file" listener registered in onCreate.
        askPermission(Manifest.permission.CAMERA) {
            activityController?.navigator?.navigate(
                ConferenceSettingsDetailsFragmentDirections.actionConferenceSettingsToCamera(
                    false,
                    false,
                    true,
                    ""
                )
            )
        }.onDeclined {
            // A dialog appears only when the permission is permanently denied; a plain decline
            // does nothing.
            if (it.hasForeverDenied)
                showPermissionRequiredDialog(R.string.permission_enable_camera)
        }
    }

    /**
     * The files source has no action on this screen.
     */
    override fun onFilesSourceClick() {}

    override fun onGallerySourceClick() {
        // Launched with null input; the chosen Uri arrives in getPictureFromGalleryResult.
        getPictureFromGalleryResult.launch(null)
    }

    private fun showCloseConferenceConfirmationDialog(){
        // Only the positive button calls closeConference; cancel just dismisses the dialog.
        AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
            .setTitle(R.string.activity_details_conference_close_conference_dialog_title)
            .setMessage(R.string.activity_details_conference_close_conference_dialog_message)
            .setPositiveButton(R.string.common_continue){ _, _ ->
                presenter.closeConference()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
            .show()
    }

}
