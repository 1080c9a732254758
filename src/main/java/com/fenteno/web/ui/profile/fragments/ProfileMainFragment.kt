/*
 * Shows the user's profile screen and lets the user edit it, with ProfileMainPresenter holding the
 * state and calling back through the ProfileMainView methods. Field edits reach the presenter
 * through one text watcher per field, and switch changes reach it through onCheckedChanged.
 * onProfileDataReady fills the views while those watchers and listeners are detached, so loading
 * data is not reported back as an edit. The presenter switches edit mode through onModeToggled,
 * which also decides whether tapping the avatar opens the source picker or a preview. New avatars
 * come from the camera flow as a fragment result or from the gallery contract, and back presses go
 * to the presenter only while the fragment is resumed.
 */
package com.fenteno.web.ui.profile.fragments

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.enums.UserAppTheme
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.databinding.FragmentProfileMainBinding
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.runtimepermission.askPermission
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.sharedresources.TextWatcher
import com.fenteno.web.ui.base.fragments.XmppFragment
import com.fenteno.web.ui.call.activities.CallActivity
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.filesourceselector.FileSourceSelectorFragment
import com.fenteno.web.ui.profile.model.IProfileSettingsSelectionItem
import com.fenteno.web.ui.profile.model.ProfileModel
import com.fenteno.web.ui.profile.model.ProfileSettingsSelectionBinder
import com.fenteno.web.ui.profile.presenters.ProfileMainPresenter
import com.fenteno.web.ui.profile.views.ProfileMainView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.addSystemTopPadding
import com.fenteno.web.utilities.animateTextChanges
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.focus
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utilities.shake
import com.fenteno.web.utils.AppThemeController
import com.fenteno.web.utils.MultipleClickListener
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelector
import com.fenteno.web.utils.custom.bottomsheetselector.BottomSheetSelectorCallbacks
import com.fenteno.web.utils.custom.views.HeaderView
import com.fenteno.web.utils.custom.views.StatusSelectionButton
import com.fenteno.web.utils.custom.views.parameterview.ParameterValueView
import com.fenteno.web.utils.resultcontracts.GetPictureUriFromGalleryResultContract
import com.fenteno.web.utils.viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import moxy.ktx.moxyPresenter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * One instance acts as the listener for many views, so onClick, onLongClick and onCheckedChanged
 * sort events by view id or view type.
 */
class ProfileMainFragment : XmppFragment(R.layout.fragment_profile_main), ProfileMainView,
        StatusSelectionButton.StatusSelectorCallback,
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener,
        View.OnLongClickListener,
        MultipleClickListener.OnMultipleClickListener,
        FileSourceSelectorFragment.ISourceClickListener {

    /**
     * The moxyPresenter delegate supplies the presenter, so Moxy manages the presenter and its
     * state rather than the view building a new one.
     */
    internal val presenter by moxyPresenter { ProfileMainPresenter() }

    internal val binding by viewBinding<FragmentProfileMainBinding>()

    /**
     * Found by tag in childFragmentManager when an instance already exists, otherwise built in
     * onViewCreated. It is dismissed once a picture arrives from either the camera or the gallery.
     */
    private var avatarSourceSelector: FileSourceSelectorFragment? = null
    /**
     * Built in onViewCreated. The presenter fills it through setBottomSheetHeader and
     * setBottomSheetContent, and it is hidden after each selection.
     */
    private var bottomSheetSelector: BottomSheetSelector<IProfileSettingsSelectionItem>? = null

    override val TAG: String = "ProfileMainFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.logOpenScreen(ProfileMainFragment::class)

        // Registered on the activity's fragment manager so that results posted there by the camera
        // screen reach this fragment, with the fragment as lifecycle owner. A bundle without a
        // file Uri is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener("key_request_file", this) { _, bundle ->
            val resultFileUri = bundle.getParcelable<Uri>("key_result_file")
                    ?: return@setFragmentResultListener
            avatarSourceSelector?.dismiss()

            // The avatar is applied only when both crop keys are present. If either is missing,
            // only a warning is logged, even though the selector was already dismissed above.
            val hasLeftTopPoint = bundle.containsKey("key_result_avatar_left_top")
            val hasSize = bundle.containsKey("key_result_avatar_size")
            if (hasLeftTopPoint && hasSize) {
                // The safe cast returns from the handler when the stored value is not a Pair. For
                // example, a Uri with left-top (10, 20) and size 300 leads to
                // provideAvatarSelection(uri, null, (10, 20), 300). The bitmap is null here, while
                // the gallery viewer path passes its bitmap.
                val avatarLeftTopPoint = bundle.getSerializable("key_result_avatar_left_top") as? Pair<Int, Int>
                        ?: return@setFragmentResultListener
                val avatarSize = bundle.getInt("key_result_avatar_size")
                presenter.provideAvatarSelection(resultFileUri, null, avatarLeftTopPoint, avatarSize)
            } else {
                LogUtils.w(TAG, "CameraFragment is not return avatar left/top point and size", null, true)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // backPressedCallback is a property initialized when the fragment is constructed, so it
        // exists here. It is tied to this fragment's lifecycle and starts disabled until onResume.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same tag is used when the selector is shown in onClick, so a selector restored by
        // the fragment manager is reused instead of duplicated.
        avatarSourceSelector = childFragmentManager.findFragmentByTag("FileSourceSelectorFragment") as? FileSourceSelectorFragment
                ?: FileSourceSelectorFragment.newInstance(0x60000000)

        binding.btnChangePassword.setOnClickListener(this)
        binding.btnLogout.setOnClickListener(this)
        binding.btnToggleMode.setOnClickListener(this)
        // Department is set up here only and is absent from onModeToggled, so it stays inactive in
        // both modes. Focusing it hides the keyboard instead of letting the user type.
        configureInputField(binding.etDepartment, binding.tilDepartment, activated = false, cursorVisible = false)
        binding.etDepartment.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) requireContext().hideSoftKeyboard(binding.etDepartment) }
        // The presenter answers a birthday click with onDatePickerInit. The birthday field has no
        // text watcher because its value only comes from the picker.
        binding.etBirthday.setOnClickListener { presenter.initDatePicker() }
        binding.etBirthday.setOnLongClickListener(this)
        binding.btnStatus.callback = this
        binding.btnStatus.setOnLongClickListener(this)
        binding.hvAccount.setOnLongClickListener(this)
        binding.hvCounterpart.setOnLongClickListener(this)
        binding.btnCompanyRegion.setOnLongClickListener(this)
        binding.btnInn.setOnLongClickListener(this)
        binding.btnSerialNumber.setOnLongClickListener(this)
        binding.btnIts.setOnLongClickListener(this)
        binding.llVersion.setOnLongClickListener(this)
        binding.vAvatar.setOnClickListener(this)
        binding.vAvatar.anchorToAppBar(binding.abLayout)
        // The formatting watcher is added once and stays attached. phoneTextWatcher is removed and
        // re-added separately in onProfileDataReady.
        binding.etPhone.addTextChangedListener(PhoneNumberFormattingTextWatcher())

        // EmojiOne add
        val adEmoji = getString(R.string.activity_profile_emoji_one_ad)
        val ssb = SpannableString(adEmoji)
        // The link span runs from the first occurrence of the word to the end of the text.
        // LinkMovementMethod is needed for a tap on the span to open the link.
        val index = ssb.indexOf("EmojiOne")
        ssb.setSpan(URLSpan("https://www.emojione.com/"), index, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvEmojis.text = ssb
        binding.tvEmojis.movementMethod = LinkMovementMethod.getInstance()

        binding.toolbar.setNavigationIcon(R.drawable.ic_vector_cross_surface)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        binding.collapsingToolbar.doOnApplyWindowInsets { _, insets, _ ->
            insets
        }
        // Padding for the status bar on the app bar and for the navigation bar on the scroll view
        // keeps content out from under the system bars.
        binding.abLayout.addSystemTopPadding()
        binding.svRoot.addSystemBottomPadding()

        val adapter = ProfileSettingsSelectionBinder()
        // Selections come back through the inner callbacks class, which forwards them to the
        // presenter and hides the sheet.
        bottomSheetSelector = BottomSheetSelector(view, adapter, ProfileSettingsBottomSheetSelectorCallbacks())

        // The five-click listener on the version row is installed only on API level R and above.
        // On older versions onMultipleClick is never triggered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MultipleClickListener(binding.llVersion, 5, this)
        }
    }

    override fun onResume() {
        super.onResume()

        setTitle("")

        activityController?.setStatusBarColor(R.color.status_bar)
        // Icons are set light in night mode and dark otherwise, to match the bar colours.
        activityController?.setNavigationBarColor(R.color.navigation_bar, !isNightMode())
        activityController?.setNavigationBarIconsLight(isNightMode())

        // Enabled here and disabled in onPause, so the presenter intercepts back only while this
        // screen is resumed. Otherwise the default back handling applies.
        backPressedCallback.isEnabled = true
    }

    override fun onPause() {
        backPressedCallback.isEnabled = false
        super.onPause()
    }

    override fun onDestroyView() {
        // Stops the hint animations started by animateTextChanges while the binding still refers
        // to live views, before super destroys them.
        binding.tvSearchAvailabilityHint.clearAnimation()
        binding.tvHidePersonalDataHint.clearAnimation()
        binding.tvShowClosedConferencesHint.clearAnimation()
        super.onDestroyView()
    }

    /**
     * btnBirthdayNotifications and btnTheme only get this listener in onProfileDataReady, so
     * clicks on them do nothing until profile data has arrived.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_change_password -> {
                activityController?.navigator?.navigate(ProfileMainFragmentDirections.actionProfileMainToChangePassword())
            }
            R.id.btn_logout -> showLogoutDialog()
            R.id.btn_birthday_notifications -> presenter.selectBirthdayNotifications()
            R.id.btn_theme -> presenter.selectAppTheme()
            R.id.btn_toggle_mode -> {
                presenter.toggleMode(requireContext())
            }
            R.id.v_avatar -> {
                // The source selector is shown only if it is neither added nor visible, which
                // prevents a second show of the same dialog fragment on repeated taps. Outside
                // edit mode the presenter opens a preview instead.
                if (binding.vAvatar.isEditMode) {
                    avatarSourceSelector?.let { sourceSelector ->
                        if (!sourceSelector.isAdded && !sourceSelector.isVisible)
                            sourceSelector.show(childFragmentManager, "FileSourceSelectorFragment")
                    }

                } else {
                    presenter.openAvatarPreview()
                }
            }
        }
    }

    /**
     * The id checks run before the type checks. A blank birthday is not handled by id and, not
     * matching any listed type, returns false, and so does a HeaderView whose text is null.
     */
    override fun onLongClick(v: View): Boolean {
        when (v.id) {
            R.id.et_birthday -> {
                binding.etBirthday.text?.toString()?.let { date ->
                    if (date.isNotBlank()) {
                        copyToClipboard(date)
                        return true
                    }
                }
            }
            R.id.ll_version -> {
                copyToClipboard(binding.tvAppVersion.text.toString())
                return true
            }
        }
        // Views of type ParameterValueView copy their getValue() text, HeaderView copies its text,
        // and the status button leaves the long press to the presenter.
        when (v) {
            is StatusSelectionButton -> {
                presenter.provideStatusLongClick()
                return true
            }
            is ParameterValueView -> {
                copyToClipboard(v.getValue().toString())
                return true
            }
            is HeaderView -> {
                v.text?.let {
                    copyToClipboard(it)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the three profile switches are handled. The presenter then updates the hint text
     * through the matching onXChecked callback.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        when (compoundButton?.id) {
            R.id.sw_search_availability -> presenter.checkSearchAvailability(isChecked)
            R.id.sw_hide_personal_data -> presenter.checkHidePersonalData(isChecked)
            R.id.sw_show_closed_conferences -> presenter.checkShowClosedConferences(isChecked)
        }
    }

    /**
     * The order is needed. Watchers are removed, the texts are set, and then the watchers are
     * added back. Otherwise setText would send the loaded values to the presenter as user edits
     * and clear field errors.
     */
    override fun onProfileDataReady(profile: ProfileModel) {
        binding.vAvatar.init(profile.avatarSmall)
        binding.btnStatus.setAgentType(profile.agentType)

        binding.etSurname.removeTextChangedListener(surnameTextWatcher)
        binding.etName.removeTextChangedListener(nameTextWatcher)
        binding.etLastName.removeTextChangedListener(lastNameTextWatcher)
        binding.etPost.removeTextChangedListener(postTextWatcher)
        binding.etPhone.removeTextChangedListener(phoneTextWatcher)
        binding.etEmail.removeTextChangedListener(emailTextWatcher)

        // Each field loses focus before its text is replaced, which keeps the cursor from staying
        // in a field being refilled.
        binding.etSurname.onInputFieldDataReady(profile.surname)
        binding.etName.onInputFieldDataReady(profile.name)
        binding.etLastName.onInputFieldDataReady(profile.lastName)
        binding.etPost.onInputFieldDataReady(profile.post)
        binding.etDepartment.onInputFieldDataReady(profile.department)
        // A null birthday sets null text and leaves the field empty. A birthday of 5 March 1990 is
        // shown as "05.03.1990".
        binding.etBirthday.onInputFieldDataReady(profile.birthday?.toString("dd.MM.yyyy"))
        binding.etPhone.onInputFieldDataReady(profile.phone)
        binding.etEmail.onInputFieldDataReady(profile.email)
        binding.hvAccount.text = profile.account

        binding.etSurname.addTextChangedListener(surnameTextWatcher)
        binding.etName.addTextChangedListener(nameTextWatcher)
        binding.etLastName.addTextChangedListener(lastNameTextWatcher)
        binding.etPost.addTextChangedListener(postTextWatcher)
        binding.etPhone.addTextChangedListener(phoneTextWatcher)
        binding.etEmail.addTextChangedListener(emailTextWatcher)

        binding.btnBirthdayNotifications.setOnClickListener(this)
        binding.btnTheme.setOnClickListener(this)

        // Listeners are detached while isChecked is set, so restoring saved values does not
        // trigger presenter.checkX calls. Hints are set directly here, without the animation used
        // for toggles.
        binding.swSearchAvailability.setOnCheckedChangeListener(null)
        binding.swHidePersonalData.setOnCheckedChangeListener(null)
        binding.swShowClosedConferences.setOnCheckedChangeListener(null)
        binding.tvSearchAvailabilityHint.text = if (profile.searchAvailability) getString(R.string.activity_profile_search_availability_hint_checked) else getString(R.string.activity_profile_search_availability_hint_unchecked)
        binding.tvHidePersonalDataHint.text = if (profile.hidePersonalData) getString(R.string.activity_profile_hide_personal_data_hint_checked) else getString(R.string.activity_profile_hide_personal_data_hint_unchecked)
        binding.tvShowClosedConferencesHint.text = if (profile.showClosedConferences) getString(R.string.activity_profile_show_closed_conferences_hint_checked) else getString(R.string.activity_profile_show_closed_conferences_hint_unchecked)
        binding.swSearchAvailability.isChecked = profile.searchAvailability
        binding.swHidePersonalData.isChecked = profile.hidePersonalData
        binding.swShowClosedConferences.isChecked = profile.showClosedConferences
        binding.swSearchAvailability.setOnCheckedChangeListener(this)
        binding.swHidePersonalData.setOnCheckedChangeListener(this)
        binding.swShowClosedConferences.setOnCheckedChangeListener(this)

        binding.tvAppVersion.text = profile.appVersion
        binding.hvCounterpart.text = profile.counterpartName
        // Each counterpart row is shown only when its value is neither null nor empty. btnIts uses
        // isNotEmpty, so its value has no null case.
        if (!profile.counterpartRegion.isNullOrEmpty()) {
            binding.btnCompanyRegion.setValue(profile.counterpartRegion)
            binding.btnCompanyRegion.isVisible = true
        } else {
            binding.btnCompanyRegion.isVisible = false
        }
        if (!profile.counterpartVat.isNullOrEmpty()) {
            binding.btnInn.setValue(profile.counterpartVat)
            binding.btnInn.isVisible = true
        } else {
            binding.btnInn.isVisible = false
        }
        if (!profile.counterpartSerialNumber.isNullOrEmpty()) {
            binding.btnSerialNumber.setValue(profile.counterpartSerialNumber)
            binding.btnSerialNumber.isVisible = true
        } else {
            binding.btnSerialNumber.isVisible = false
        }
        if (profile.counterpartItsInfo.isNotEmpty()) {
            binding.btnIts.setValue(profile.counterpartItsInfo)
            binding.btnIts.isVisible = true
        } else {
            binding.btnIts.isVisible = false
        }
    }

    override fun onProfileSaved() {
        // After a successful save the pending new avatar bitmap is dropped from the avatar view.
        binding.vAvatar.clearNewBitmap()
    }

    override fun onStatusChanged(status: XmppStatus) {
        binding.btnStatus.setStatus(status)
    }

    override fun onLogout() {
        activityController?.navigator?.navigate(NavigationAppDirections.actionGlobalToAuth(1))
    }

    override fun onSearchAvailabilityChecked(text: String) {
        binding.tvSearchAvailabilityHint.animateTextChanges(text)
    }

    override fun onSearchAvailabilitySaveFailed(isSearchAvailable: Boolean) {
        // The listener is detached so restoring the switch does not start another save.
        binding.swSearchAvailability.setOnCheckedChangeListener(null)
        binding.swSearchAvailability.isChecked = isSearchAvailable
        binding.swSearchAvailability.setOnCheckedChangeListener(this)
        // The hint is animated back to match the restored switch. For example, false shows the
        // unchecked hint again.
        binding.tvSearchAvailabilityHint.animateTextChanges(if (isSearchAvailable) getString(R.string.activity_profile_search_availability_hint_checked) else getString(R.string.activity_profile_search_availability_hint_unchecked))
    }

    override fun onHidePersonalDataChecked(text: String) {
        binding.tvHidePersonalDataHint.animateTextChanges(text)
    }

    override fun onShowClosedConferencesChecked(text: String) {
        binding.tvShowClosedConferencesHint.animateTextChanges(text)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The menu action toggles mode in the same way as btnToggleMode.
            R.id.menu_action -> {
                presenter.toggleMode(requireContext())
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Birthday never shows a cursor because its value only comes from the date picker. Every call
     * clears focus on each field through configureInputField, and the keyboard is hidden when
     * leaving edit mode.
     */
    override fun onModeToggled(editMode: Boolean) {
        configureInputField(binding.etSurname, binding.tilSurname, activated = editMode, cursorVisible = editMode)
        configureInputField(binding.etName, binding.tilName, activated = editMode, cursorVisible = editMode)
        configureInputField(binding.etLastName, binding.tilLastName, activated = editMode, cursorVisible = editMode)
        configureInputField(binding.etPost, binding.tilPost, activated = editMode, cursorVisible = editMode)
        configureInputField(binding.etBirthday, binding.tilBirthday, activated = editMode, cursorVisible = false)
        configureInputField(binding.etPhone, binding.tilPhone, activated = editMode, cursorVisible = editMode)
        configureInputField(binding.etEmail, binding.tilEmail, activated = editMode, cursorVisible = editMode)
        // The toggle button shows a check icon while editing and an edit icon otherwise.
        binding.btnToggleMode.setImageDrawable(VectorDrawableCompat.create(resources, if (editMode) R.drawable.ic_vector_check else R.drawable.ic_vector_edit, null))
        binding.vAvatar.isEditMode = editMode

        if (!editMode) requireContext().hideSoftKeyboard(view)
    }

    override fun onStartCall() {
        CallController.startEchoCall(this.requireContext(), true, false, true, false)
    }

    override fun onOpenCallScreen() {
        this.startActivity(CallActivity.getStartIntent(requireContext()))
    }

    /**
     * The three switches, the birthday notifications button and the mode toggle are disabled while
     * the connection is down and enabled again when it returns.
     */
    override fun onConnectionStateChanged(isConnected: Boolean) {
        binding.swSearchAvailability.isEnabled = isConnected
        binding.swHidePersonalData.isEnabled = isConnected
        binding.swShowClosedConferences.isEnabled = isConnected
        binding.btnBirthdayNotifications.isEnabled = isConnected
        binding.btnToggleMode.isEnabled = isConnected
    }

    override fun onStatusSelected(status: XmppStatus) {
        presenter.changeStatus(status)
    }

    /**
     * MaterialDatePicker works in UTC milliseconds, so the selection is the local date at UTC
     * midnight. A null date falls back to today.
     */
    override fun onDatePickerInit(date: DateTime?) {
        val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTheme(R.style.MaterialDateRangePicker)
                .setSelection((date ?: DateTime()).toLocalDate().toDateTimeAtStartOfDay(DateTimeZone.UTC).millis)
                .build()
        // The result is read back in UTC before taking the date. For 5 March 1990 the picker
        // returns 1990-03-05T00:00Z, which reads as 5 March in UTC, whereas reading it in a UTC-5
        // zone would give 4 March. That date then becomes start of day in the default zone.
        datePicker.addOnPositiveButtonClickListener { time ->
            val localDateTime = DateTime(time, DateTimeZone.UTC).toLocalDate().toDateTimeAtStartOfDay()
            // Both the field text and the presenter are updated here, because no text watcher is
            // attached to the birthday field.
            binding.etBirthday.setText(localDateTime.toString("dd.MM.yyyy"))
            presenter.setBirthday(localDateTime)
        }
        datePicker.show(childFragmentManager, MaterialDatePicker::class.simpleName)
    }

    override fun onBirthdayNotificationsSet(line: String) {
        binding.tvBirthdayNotifications.text = line
    }

    override fun onNewAvatarStored(bitmap: Bitmap) {
        binding.vAvatar.previewNewAvatar(bitmap)
    }

    /**
     * The positive button saves and then leaves through quitAfter. The negative button leaves at
     * once and discards the edits.
     */
    override fun onUnsavedChangesDetected() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
                .setTitle(R.string.common_warning)
                .setMessage(R.string.activity_profile_changed_dialog_text)
                .setPositiveButton(R.string.activity_profile_changed_positive_button) { _, _ ->
                    presenter.saveProfile(requireContext(), quitAfter = true)
                }
                .setNegativeButton(R.string.activity_profile_changed_negative_button) { _, _ ->
                    onBackActionAllowed()
                }
                .show()
    }

    override fun onBackActionAllowed() {
        // Pops back through the profile flow destination, which is removed too, so every screen of
        // that flow closes.
        activityController?.navigator?.popBackStack(R.id.navigation_profile_flow, true)
    }

    /**
     * The error is shown on the layout, which shakes, and the field gets focus. surnameTextWatcher
     * and nameTextWatcher clear the error on the next edit by disabling it.
     */
    override fun onEmptyName() {
        binding.tilName.error = getString(R.string.error_required_field)
        binding.tilName.shake()
        binding.etName.focus()
    }

    override fun onEmptySurname() {
        binding.tilSurname.error = getString(R.string.error_required_field)
        binding.tilSurname.shake()
        binding.etSurname.focus()
    }

    override fun onEmptyEmail() {
        binding.tilEmail.error = getString(R.string.error_required_field)
        binding.tilEmail.shake()
        binding.etEmail.focus()
    }

    /**
     * An invalid email and an empty email both mark the email layout, each with its own message.
     * emailTextWatcher clears either one.
     */
    override fun onInvalidEmail() {
        binding.tilEmail.error = getString(R.string.error_profile_invalid_email)
        binding.tilEmail.shake()
        binding.etEmail.focus()
    }

    override fun showError(error: String) {
        super.showSnackMessage(error)
    }

    /**
     * Preview bounds are applied only when all four values are non-null. A corner radius of half
     * the avatar width makes the preview round.
     */
    override fun onOpenAvatarPreview(title: String, subtitle: String, picture: Bitmap, previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?) {
        activityController?.showPictureViewer {
            it.setTitle(title)
                    .setSubtitle(subtitle)
                    .setBitmap(picture)
                    .setSharedView(binding.vAvatar)
                    .setPreviewCornerRadius(binding.vAvatar.width / 2f)
            if (previewWidth != null && previewHeight != null && previewLeft != null && previewTop != null) {
                it.setPreviewParams(previewWidth, previewHeight, previewLeft, previewTop)
            }
            it.build()
        }
    }

    /**
     * Save returns the crop position and size, which are sent to the presenter together with both
     * the source Uri and the bitmap.
     */
    override fun showAvatarViewer(pictureBitmap: Bitmap, pictureUri: Uri) {
        activityController?.showPictureViewer {
            it.setBitmap(pictureBitmap)
                    .setBackNavigationIcon(PictureViewer.BackNavigationIcon.ARROW)
                    .setIsTakingPicture(true)
                    .setShowAvatarWindow(true)
                    .setOnSaveClickCallback { avatarLeftTop, avatarSize ->
                        presenter.provideAvatarSelection(pictureUri, pictureBitmap, avatarLeftTop, avatarSize)
                    }
                    .build()
        }
    }

    override fun showSelectedAppTheme(value: String) {
        binding.tvTheme.text = value
    }

    /**
     * The theme is applied app-wide through AppThemeController, not only on this screen.
     */
    override fun updateSelectedTheme(theme: UserAppTheme) {
        LogUtils.i(TAG, "Update selected theme: $theme")
        AppThemeController.handleUserConfigurationChanged(theme)
    }

    override fun setBottomSheetHeader(header: String) {
        bottomSheetSelector?.setHeader(header)
    }

    override fun setBottomSheetContent(content: List<IProfileSettingsSelectionItem>) {
        bottomSheetSelector?.setContent(content, false, true)
    }

    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        activityController?.launchReviewFlow(trigger)
    }

    /**
     * The presenter handles the fifth click on the version row, registered in onViewCreated.
     */
    override fun onMultipleClick(view: View) {
        presenter.provideVersionMultipleClick(requireContext())
    }

    /**
     * Focus is cleared before setText so the refilled field does not keep the cursor.
     */
    private fun TextInputEditText.onInputFieldDataReady(_value: String?) {
        clearFocus()
        setText(_value)
    }

    /**
     * activated marks the layout's state, and focus is cleared on every call so that no field
     * stays focused across a mode change.
     */
    private fun configureInputField(textInputEditText: TextInputEditText, textInputLayout: TextInputLayout, activated: Boolean, cursorVisible: Boolean) {
        textInputLayout.isActivated = activated
        textInputEditText.clearFocus()
        textInputEditText.isCursorVisible = cursorVisible
    }

    private fun showLogoutDialog() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialogTheme)
                .setTitle(R.string.common_warning)
                .setMessage(R.string.activity_profile_logout_dialog_text)
                .setPositiveButton(R.string.common_yes) { _, _ -> presenter.logout() }
                .setNegativeButton(R.string.common_no, null)
                .show()
    }

    /**
     * Starts disabled and is enabled only in onResume. The presenter decides whether to ask about
     * unsaved changes or to allow leaving.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            presenter.handleBackAction()
        }
    }

    /**
     * Each watcher is kept as a field so that the same instance can be removed and re-added in
     * onProfileDataReady. A new lambda each time could not be removed.
     */
    private val surnameTextWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            binding.tilSurname.isErrorEnabled = false
            presenter.setSurname(s.toString())
        }
    }
    private val nameTextWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            binding.tilName.isErrorEnabled = false
            presenter.setName(s.toString())
        }
    }
    /**
     * Last name and post have no error state, so their watchers only forward the text.
     */
    private val lastNameTextWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.setLastName(s.toString())
        }
    }
    private val postTextWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.setPost(s.toString())
        }
    }
    private val phoneTextWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            binding.tilPhone.isErrorEnabled = false
            presenter.setPhone(s.toString())
        }
    }
    private val emailTextWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            binding.tilEmail.isErrorEnabled = false
            presenter.setEmail(s.toString())
        }
    }

    /* -- avatar dialog callbacks -- */

    override fun onCameraSourceClick() {
        // On grant this opens the camera screen, whose result returns through the fragment result
        // listener set in onCreate. A decline shows the settings dialog only when permission is
        // denied for good, and a one-time decline does nothing.
        askPermission(Manifest.permission.CAMERA) {
            activityController?.navigator?.navigate(ProfileMainFragmentDirections.actionProfileMainToCamera(false, false, true))
        }
                .onDeclined { result ->
                    if (result.hasForeverDenied) {
                        showPermissionRequiredDialog(R.string.permission_enable_camera)
                    }
                }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created. A null Uri, such as a cancelled pick, leaves the selector
     * open.
     */
    private val getPictureFromGalleryResult = registerForActivityResult(GetPictureUriFromGalleryResultContract()) { uri ->
        if (uri != null) {
            avatarSourceSelector?.dismiss()
            presenter.provideAvatarFromGallerySelected(uri)
        }
    }

    override fun onGallerySourceClick() {
        getPictureFromGalleryResult.launch(null)
    }

    override fun onFilesSourceClick() {

    }

    private inner class ProfileSettingsBottomSheetSelectorCallbacks : BottomSheetSelectorCallbacks<IProfileSettingsSelectionItem>() {
        /**
         * The item goes to the presenter first, and then the sheet is hidden, whatever the
         * presenter does with it.
         */
        override fun onBottomSheetSelectorSingleItemSelected(item: IProfileSettingsSelectionItem) {
            presenter.handleProfileSettingsSelection(item)
            bottomSheetSelector?.state = BottomSheetBehavior.STATE_HIDDEN
        }

        /**
         * State changes of the sheet are ignored.
         */
        override fun onBottomSheetSelectorStateChanged(newState: Int) {}
    }
}
