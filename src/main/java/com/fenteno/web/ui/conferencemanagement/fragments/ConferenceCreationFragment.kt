/*
 * Drives the screen that creates a group conference. A Moxy presenter is built from the member IDs
 * passed as navigation arguments and reports back through the ConferenceCreationView callbacks:
 * the member list, a missing-name error, the save button state, the avatar preview and the created
 * chat. An avatar can arrive by three routes: the gallery launcher, a fragment result on the
 * activity's fragment manager from the camera screen, and the picture viewer's save callback. Each
 * route ends in a presenter call. The two switches only change their hint texts, and the save
 * button sends the name and both switch states to createConference.
 */
package com.fenteno.web.ui.conferencemanagement.fragments

import android.Manifest
import android.animation.LayoutTransition
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.databinding.FragmentConferenceManagementAdvancedSettingsBinding
import com.fenteno.web.runtimepermission.askPermission
import com.fenteno.web.sharedresources.TextWatcher
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.conferencemanagement.adapters.ConferenceAdvancedSettingsRVAdapter
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberPreviewModel
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceCreationPresenter
import com.fenteno.web.ui.conferencemanagement.views.ConferenceCreationView
import com.fenteno.web.ui.filesourceselector.FileSourceSelectorFragment
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.animateTextChanges
import com.fenteno.web.utilities.bottomInsetAnimation
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utilities.shake
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.TextFieldTouchListener
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.resultcontracts.GetPictureUriFromGalleryResultContract
import com.fenteno.web.utils.viewbinding.viewBinding
import com.fenteno.web.pictureviewer.PictureViewer

import moxy.ktx.moxyPresenter

class ConferenceCreationFragment
    : XmppFragment(R.layout.fragment_conference_management_advanced_settings), ConferenceCreationView,
    CompoundButton.OnCheckedChangeListener, FileSourceSelectorFragment.ISourceClickListener {

    /**region {@code --------------- Fields ---------------} */
    private val presenter: ConferenceCreationPresenter by moxyPresenter {
        // The navigation args are read inside the factory lambda, so the member IDs are taken at
        // the moment moxyPresenter creates the presenter.
        val args: ConferenceCreationFragmentArgs by navArgs()
        ConferenceCreationPresenter(args.selectedMembersIDs)
    }
    // Stays null until onViewCreated assigns it. Until then, the dismiss calls in both result
    // callbacks do nothing because they use safe calls.
    private var avatarSourceSelector: FileSourceSelectorFragment? = null
    private val binding by viewBinding(FragmentConferenceManagementAdvancedSettingsBinding::bind)
    override val TAG: String = this::class.java.simpleName
    // The adapter belongs to the fragment instance and outlives its views, which is why
    // onDestroyView detaches it from the RecyclerView.
    private val rvAdapter: ConferenceAdvancedSettingsRVAdapter = ConferenceAdvancedSettingsRVAdapter()

    // AndroidX requires registerForActivityResult to be called before the fragment is created, so
    // it is done in a property initializer. A null uri, as when the picker is cancelled, is
    // ignored and leaves the source selector open.
    private val getPictureFromGalleryResult: ActivityResultLauncher<Unit?> =
        registerForActivityResult(GetPictureUriFromGalleryResultContract()) { uri: Uri? ->
            if(uri != null) {
                avatarSourceSelector?.dismiss()
                presenter.provideAvatarFromGallerySelected(uri)
            }
        }
    /**endregion */

    /**region {@code --------------- Fragment# Lifecycle ---------------} */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered on the activity's fragment manager, with this fragment as
        // lifecycle owner, so it receives the result set by the camera screen. If the bundle has
        // no "key_result_file" uri, it returns without dismissing the selector.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "key_request_file",
            this
        ) { _, bundle ->
            val resultUri: Uri = bundle.getParcelable<Uri>("key_result_file")
                ?: return@setFragmentResultListener
            avatarSourceSelector?.dismiss()
            // The crop square is used only when both the corner key and the size key are present.
            val isCropRectProvided: Boolean = bundle.containsKey("key_result_avatar_left_top")
                    && bundle.containsKey("key_result_avatar_size")
            if(isCropRectProvided) {
                // If the stored value is not a Pair, the safe cast gives null. The listener then
                // ends with no presenter call and no log.
                val avatarCropLeftTop: Pair<Int, Int>? = bundle.getSerializable(
                    "key_result_avatar_left_top"
                ) as? Pair<Int, Int>
                val avatarCropRectSize: Int = bundle.getInt("key_result_avatar_size")
                if(avatarCropLeftTop != null) {
                    // Only the uri is available on this path, so the bitmap argument is null,
                    // unlike the picture viewer path, which passes both.
                    presenter.provideAvatarSelection(
                        resultUri,
                        null,
                        avatarCropLeftTop,
                        avatarCropRectSize
                    )

                    return@setFragmentResultListener
                }
            } else {
                // Without crop data, only a warning is logged and no avatar is applied.
                LogUtils.w(TAG, "CameraFragment is not return avatar left/top point and size", null, true)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The save container's bottom padding follows the keyboard while it is shown, and
        // otherwise the system bar. For example, an 800 px keyboard gives 800 px of padding, and
        // once it closes a 48 px navigation bar gives 48 px. The insets are returned as they are,
        // so other views still receive them.
        view.doOnApplyWindowInsets { _: View, windowInsets: WindowInsetsCompat, _: Rect ->
            binding.fbContainer.updatePadding(
                bottom = if(windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                    windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                } else {
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                }
            )

            windowInsets
        }
        binding.fbContainer.bottomInsetAnimation()

        // After recreation, an existing selector is found by the same tag used in show below. This
        // reuses a dialog that is already shown instead of creating a second one.
        avatarSourceSelector = childFragmentManager.findFragmentByTag("FileSourceSelectorFragment")
                as? FileSourceSelectorFragment ?: FileSourceSelectorFragment
            .newInstance(1610612736)
        binding.apply {
            swAllowViewFullHistory.setOnCheckedChangeListener(this@ConferenceCreationFragment)
            swAllowAddMembersByMembers.setOnCheckedChangeListener(this@ConferenceCreationFragment)
            vAvatar.apply {
                init(null)
                isEditMode = true
                setOnClickListener {
                    // Showing the selector requires both checks to be false, which stops a second
                    // show on repeated taps. If the selector were null, both comparisons would be
                    // false and nothing would open.
                    if(avatarSourceSelector?.isAdded == false && avatarSourceSelector?.isVisible == false) {
                        avatarSourceSelector?.show(
                            childFragmentManager,
                            "FileSourceSelectorFragment"
                        )
                    }
                }
            }
            etName.addTextChangedListener(object : TextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The presenter's name is kept trimmed on every edit. Any error set by
                    // onEmptyName is cleared as soon as the user types.
                    presenter.conferenceName = s.toString().trim()
                    tilName.isErrorEnabled = false
                }
            })

            rvContent.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = rvAdapter
                addSystemBottomPadding()
            }

            // CHANGING transitions animate the settings container over 100 ms when a hint text
            // swap changes its height.
            llSettingsContainer.layoutTransition = LayoutTransition().apply {
                enableTransitionType(LayoutTransition.CHANGING)
                setDuration(LayoutTransition.CHANGING, 100L)
            }

            includedToolbar.toolbar.apply {
                setNavigationIcon(R.drawable.ic_vector_back_arrow_surface)
                setNavigationOnClickListener {
                    requireActivity().onBackPressed()
                }
                addSystemTopPadding()
            }

            fbSave.setOnClickListener {
                // The raw, untrimmed field text is passed here, separately from the trimmed
                // conferenceName kept on every edit. An empty name comes back through onEmptyName.
                presenter.createConference(
                    requireContext(),
                    etName.text.toString(),
                    swAllowViewFullHistory.isChecked,
                    swAllowAddMembersByMembers.isChecked
                )
            }
            etName.setOnTouchListener(TextFieldTouchListener())
        }
    }
    override fun onDestroyView() {
        // The adapter is detached before super so the RecyclerView of the destroyed view no longer
        // references it.
        binding.rvContent.adapter = null
        super.onDestroyView()
    }
    /**endregion */

    /**region {@code --------------- Fragment# UI ---------------} */
    override fun onResume() {
        super.onResume()
        // The bar colours are reapplied on every resume, so returning from the camera or the
        // picture viewer restores them. In night mode the navigation bar icons are set light.
        activityController?.setStatusBarColor(R.color.status_bar)
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())
    }
    /**endregion */

    /**region {@code --------------- CompoundButton.OnCheckedChangeListener ---------------} */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Both switches share this listener, and the view id selects which hint to swap. Any other
        // id is ignored.
        when(buttonView.id) {
            R.id.sw_allow_add_members_by_members -> {
                val hint: Int = if(isChecked) {
                    R.string.fragment_conference_advanced_settings_allow_add_members_by_members_hint_enabled
                } else {
                    R.string.fragment_conference_advanced_settings_allow_add_members_by_members_hint_disabled
                }
                binding.tvAllowAddMembersByMembersHint.animateTextChanges(textRes = hint)
            }
            R.id.sw_allow_view_full_history -> {
                val hint: Int = if(isChecked) {
                    R.string.fragment_conference_advanced_settings_allow_view_full_history_hint_enabled
                } else {
                    R.string.fragment_conference_advanced_settings_allow_view_full_history_hint_disabled
                }
                binding.tvAllowViewFullHistoryHint.animateTextChanges(textRes = hint)
            }
        }
    }
    /**endregion */

    /**region {@code --------------- ConferenceCreationView ---------------} */
    override fun onDataReady(list: List<ConferenceMemberPreviewModel>) {
        // The header count comes from the list size; for example, 3 members fill the format
        // argument with 3.
        binding.hvMembers.text = Utils.getString(R.string.activity_details_conference_members, list.size)
        rvAdapter.submitList(list)
    }
    override fun onConferenceCreated(chatInitialModel: ChatInitialModel) {
        activityController?.navigator?.navigate(NavigationAppDirections.actionGlobalMainHostToConferenceFlow(chatInitialModel))
    }
    override fun onEmptyName() {
        // The app bar is expanded first so the name field is on screen when it shakes and shows
        // the error.
        binding.appbar.setExpanded(true, true)
        val editTextLayout = binding.tilName
        editTextLayout.shake(true)
        editTextLayout.error = getString(R.string.error_required_field)
    }
    override fun setDoneButtonEnabled(isEnabled: Boolean) {
        binding.fbSave.isEnabled = isEnabled
    }
    override fun onAvatarStored(bitmap: Bitmap) {
        binding.vAvatar.previewNewAvatar(bitmap)
    }
    override fun showAvatarViewer(pictureBitmap: Bitmap, pictureUri: Uri) {
        // The viewer's save callback returns the chosen crop square. It is passed to the presenter
        // together with both the uri and the bitmap being viewed.
        activityController?.showPictureViewer {
            it
                .setBitmap(pictureBitmap)
                .setBackNavigationIcon(PictureViewer.BackNavigationIcon.ARROW)
                .setIsTakingPicture(true)
                .setShowAvatarWindow(true)
                .setOnSaveClickCallback { avatarLeftTop: Pair<Int, Int>, avatarRectSize: Int ->
                    presenter.provideAvatarSelection(
                        pictureUri,
                        pictureBitmap,
                        avatarLeftTop,
                        avatarRectSize
                    )
                }
            .build()
        }
    }
    /**endregion */

    /**region {@code --------------- FileSourceSelectorFragment.ISourceClickListener ---------------} */
    override fun onCameraSourceClick() {
        // The camera screen opens only once the permission is granted. A single denial does
        // nothing, and only a permanent denial shows the settings dialog.
        askPermission(Manifest.permission.CAMERA) {
            activityController?.navigator?.navigate(
                ConferenceCreationFragmentDirections.actionConferenceCreationToCamera(false, false, true)
            )
        }.onDeclined {
            if(it.hasForeverDenied) {
                showPermissionRequiredDialog(R.string.permission_enable_camera)
            }
        }
    }
    override fun onGallerySourceClick() {
        // The contract's input type is Unit?, so null is passed.
        getPictureFromGalleryResult.launch(null)
    }
    // Choosing the files source has no effect on this screen.
    override fun onFilesSourceClick() {}
    /**endregion */

    companion object
}
