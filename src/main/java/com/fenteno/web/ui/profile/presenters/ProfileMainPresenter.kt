/*
 * Drives the profile screen: it loads the user's profile and counterpart into a deferred model,
 * shows it, keeps edits in a separate editable copy, and saves, logs out or changes status when
 * asked. actualProfileModelAsync is replaced when user or presence broadcasts arrive. Readers
 * await whichever deferred is current at that moment. The broadcast receiver is registered in
 * attachView and unregistered in detachView, so broadcasts are handled only while a view is
 * attached. Two privacy switches pass through conflated, debounced actors, so fast toggling stores
 * only the value the switch settles on.
 */
package com.fenteno.web.ui.profile.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConnectionState
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager
import com.fenteno.web.services.analytics.InfoEvent
import com.fenteno.web.ui.base.presenters.XmppPresenter
import com.fenteno.web.ui.call.services.CallController
import com.fenteno.web.ui.profile.model.EditableProfileModel
import com.fenteno.web.ui.profile.model.IProfileSettingsSelectionItem
import com.fenteno.web.ui.profile.model.ProfileModel
import com.fenteno.web.ui.profile.model.ProfileSettingsAppThemeSelectionItem
import com.fenteno.web.ui.profile.model.ProfileSettingsBirthdaySelectionItem
import com.fenteno.web.ui.profile.views.ProfileMainView
import com.fenteno.web.utils.AppThemeController
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController

import connect.core.domain.exception.ProfileEditException
import connect.core.domain.usecase.IEditProfileUseCase
import connect.core.domain.usecase.ISaveAllowSearchMeUseCase
import connect.core.domain.usecase.ISaveHidePersonalDataUseCase

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce

import moxy.InjectViewState

import org.joda.time.DateTime

@InjectViewState
class ProfileMainPresenter : XmppPresenter<ProfileMainView>() {

    @Inject
    lateinit var editProfileUseCase: IEditProfileUseCase
    @Inject
    lateinit var saveAllowSearchMeUseCase: ISaveAllowSearchMeUseCase
    @Inject
    lateinit var saveHidePersonalDataUseCase: ISaveHidePersonalDataUseCase

    /**
     * True while the screen is editing. saveProfile and toggleMode flip it, initDatePicker checks
     * it, and eventUserUpdate checks it so incoming updates don't overwrite the user's unsaved
     * edits.
     */
    var editMode: Boolean = false
    /**
     * A non-null value counts as an unsaved change in toggleMode and handleBackAction, even when
     * no text field changed. saveProfile also reads it to decide whether to ask for an in-app
     * review.
     */
    var avatarUri: Uri? = null
    var avatarBitmap: Bitmap? = null
    var avatarLeftTop: Pair<Int, Int>? = null
    var avatarSize: Int? = null

    /**
     * Holds the latest profile load. It starts during construction and is replaced by attach,
     * eventUserUpdate and eventUserPresence. A failed load throws only when awaited, so each
     * awaiting caller catches the error itself.
     */
    var actualProfileModelAsync: Deferred<ProfileModel> = createProfileModelAsync()
    /**
     * Holds the user's edits. showProfileInfo fills it, and checkIfProfileWasChanged compares it
     * with the loaded model to detect unsaved changes.
     */
    val editableProfileModel: EditableProfileModel = EditableProfileModel()

    // Debounced so that only the last toggle state gets saved
    private val searchAvailabilityFlow = actor<Boolean>(bgDispatcher + exceptionHandler, capacity = Channel.CONFLATED) {
        // The CONFLATED channel keeps only the newest unread value, and debounce(500) waits for
        // 500 ms of quiet. For example, toggles at 0, 200 and 400 ms lead to a single save of the
        // 400 ms value at about 900 ms.
        consumeAsFlow()
            .debounce(500)
            .collect { isChecked ->
                try {
                    onBackground {
                        saveAllowSearchMeUseCase(isChecked)
                    }
                } catch (exception: Exception) {
                    withContext(Dispatchers.Main) {
                        // Puts the switch back to the value before the failed save, so the UI
                        // matches what was stored.
                        viewState.onSearchAvailabilitySaveFailed(!isChecked)
                    }
                }
            }
    }

    /**
     * Works like searchAvailabilityFlow, except that a failed save goes to handleError and the
     * switch is not reverted.
     */
    private val hideMyInfoFlow = actor<Boolean>(bgDispatcher + exceptionHandler, capacity = Channel.CONFLATED) {
        consumeAsFlow()
            .debounce(500)
            .collect { isChecked ->
                try {
                    onBackground {
                        saveHidePersonalDataUseCase(isChecked)
                    }
                } catch (exception: Exception) {
                    handleError(exception)
                }
            }
    }

    private val xmppFilter: IntentFilter = IntentFilter().apply {
        addAction("xmpp.action.message.user.update")
        addAction("xmpp.action.its.info.update")
        addAction("xmpp.action.message.counterpart.update")
        addAction("xmpp.action.presence.user")
        addAction("xmpp.action.department.update")
    }

    /**
     * When an expected extra is missing, the `?: return` leaves onReceive and the broadcast is
     * ignored. Actions that match no branch do nothing.
     */
    private val xmppReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "xmpp.action.message.counterpart.update",
                "xmpp.action.its.info.update" -> eventCounterpartUpdate(
                    intent.getStringExtra("key_counterpart_id") ?: return
                )

                "xmpp.action.message.user.update" -> eventUserUpdate()
                "xmpp.action.department.update" -> eventUpdateDepartment(
                    intent.getStringExtra("key_department_id")
                        ?: return
                )

                "xmpp.action.presence.user" -> eventUserPresence()
            }
        }
    }

    init {
        BaseApp.component.inject(this)
    }

    override fun attachView(view: ProfileMainView) {
        // The receiver is registered before super.attachView runs, and detachView unregisters it.
        // The two calls must stay paired.
        registerReceiver(xmppReceiver, xmppFilter)
        super.attachView(view)
    }

    override suspend fun attach() {
        // Connection state is pushed on every attach, including the first.
        viewState.onConnectionStateChanged(XmppController.isConnected)

        // On the first attach, this returns after the connection update. firstAttach() then shows
        // the model whose load started at construction. Later attaches start a fresh load and
        // refresh only the status.
        if (firstAttach) {
            return
        }
        actualProfileModelAsync = createProfileModelAsync()
        viewState.onStatusChanged(actualProfileModelAsync.await().profileStatus)
    }

    override suspend fun firstAttach() {
        // The mode is pushed before awaiting the model, so the view shows the right mode while the
        // data is still loading.
        viewState.onModeToggled(editMode)
        val model = actualProfileModelAsync.await()
        showProfileInfo(model)
    }

    override fun detachView(view: ProfileMainView) {
        unregisterReceiver(xmppReceiver)
        super.detachView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference to the cropped avatar bitmap once the presenter is destroyed.
        avatarBitmap = null
    }

    override fun onConnectionChanged(connectionState: ConnectionState) = launch {
        handleConnectionChanged(connectionState)
    }

    /**
     * The two fetches run one after the other on the background dispatcher, because the
     * counterpart lookup needs counterpartID from the user profile.
     */
    fun createProfileModelAsync(): Deferred<ProfileModel> = async(context = bgDispatcher + exceptionHandler) {
        with(profileInteractor) {
            val userModel = getUserProfile()
            val counterpart = getCounterpart(userModel.agentEntity.counterpartID)

            ProfileModel(userModel, counterpart)
        }
    }

    fun saveProfile(context: Context, quitAfter: Boolean = false) = launch {

        try {
            viewState.showProgressBar(true)

            // Captured before the save so the review prompt below reflects whether this save
            // included a new avatar.
            val avatarWasUpdated = (avatarUri != null)

            onBackground { saveProfileInBackground(avatarWasUpdated, context) }

            viewState.showProgressBar(false)
            // Saving ends edit mode. If the background save throws, this line is skipped and
            // editing continues.
            editMode = !editMode
            viewState.onModeToggled(editMode)
            viewState.onProfileSaved()
            AnalyticsManager.logInfoEvent(InfoEvent.SUCCESS_PROFILE_DATA_SAVE)

            // quitAfter takes priority: when both it and avatarWasUpdated are true, only the back
            // action is allowed and no review flow starts.
            when {
                quitAfter -> {
                    viewState.onBackActionAllowed()
                }

                avatarWasUpdated -> {
                    viewState.launchReviewFlow(InAppReviewTrigger.AVATAR_UPDATED)
                }
            }
        } catch (exception: Exception) {

            // A validation failure can set several flags at once. Each one is checked separately
            // so the view can mark every bad field, for example both an empty name and an invalid
            // email.
            if (exception is ProfileEditException) {
                viewState.showProgressBar(false)

                if (exception.isNameEmpty)
                    viewState.onEmptyName()
                if (exception.isSurnameEmpty)
                    viewState.onEmptySurname()
                if (exception.isEmailEmpty)
                    viewState.onEmptyEmail()
                if (exception.isEmailInvalid)
                    viewState.onInvalidEmail()
            } else {
                handleError(exception)
            }
        }
    }

    fun logout() = launch {
        try {
            viewState.showProgressBar(true)
            AnalyticsManager.logActionEvent(ActionEvent.LOGOUT)
            onBackground { logoutInBackground() }
            viewState.onLogout()
        } catch (exception: Exception) {
            handleError(exception)
        } finally {
            // Runs on both success and failure, so the progress bar is always hidden when logout
            // ends.
            viewState.showProgressBar(false)
        }
    }

    fun toggleMode(context: Context) = launch {

        // Leaving edit mode with changes saves the profile, and saveProfile leaves edit mode only
        // if the save succeeds. Entering edit mode, or leaving it with no changes, just flips the
        // mode. The awaited load may throw here, and that case is not caught in this method.
        if (editMode && (actualProfileModelAsync.await().checkIfProfileWasChanged(editableProfileModel) || avatarUri != null)) {
            saveProfile(context, quitAfter = false)
        } else {
            AnalyticsManager.logActionEvent(ActionEvent.EDIT_PROFILE_DATA)
            editMode = !editMode
            viewState.onModeToggled(editMode)
        }
    }

    fun setSurname(surname: String) {
        // The value is stored even when empty. Only the empty check reports to the view right
        // away, and full validation happens on save.
        editableProfileModel.surname = surname
        if (surname.isEmpty()) {
            viewState.onEmptySurname()
        }
    }

    fun setName(name: String) {
        editableProfileModel.name = name
        if (name.isEmpty()) {
            viewState.onEmptyName()
        }
    }

    /**
     * Unlike name, surname and email, lastName, birthday, post and phone are stored with no
     * immediate check.
     */
    fun setLastName(lastName: String) {
        editableProfileModel.lastName = lastName
    }

    fun setBirthday(birthday: DateTime) {
        editableProfileModel.birthday = birthday
    }

    fun setPost(post: String) {
        editableProfileModel.post = post
    }

    fun setPhone(phone: String) {
        editableProfileModel.phone = phone
    }

    fun setEmail(email: String) {
        editableProfileModel.email = email
        if (email.isEmpty()) {
            viewState.onEmptyEmail()
        }
    }

    fun checkSearchAvailability(isChecked: Boolean) {

        val hintMsg = if (isChecked) {
            Utils.getString(R.string.activity_profile_search_availability_hint_checked)
        } else {
            Utils.getString(R.string.activity_profile_search_availability_hint_unchecked)
        }

        // The hint is shown at once, while the actual save is delayed by the debounced actor.
        viewState.onSearchAvailabilityChecked(hintMsg)

        // trySend on a CONFLATED channel does not suspend. An unread value is simply replaced by
        // the newer one.
        searchAvailabilityFlow.trySend(isChecked)
    }

    fun checkHidePersonalData(isChecked: Boolean) {
        val hintMsg = if (isChecked) {
            Utils.getString(R.string.activity_profile_hide_personal_data_hint_checked)
        } else {
            Utils.getString(R.string.activity_profile_hide_personal_data_hint_unchecked)
        }

        viewState.onHidePersonalDataChecked(hintMsg)

        hideMyInfoFlow.trySend(isChecked)
    }

    fun checkShowClosedConferences(show: Boolean) = launch {
        updateClosedConferences(show)
    }

    fun selectBirthdayNotifications() {
        viewState.setBottomSheetHeader(Utils.getString(R.string.activity_profile_birthday_notifications_title))

        // The list is built from the number of days currently saved for birthday notifications.
        viewState.setBottomSheetContent(
            ProfileSettingsBirthdaySelectionItem.createSelectionList(
                profileInteractor.getBirthdayNotificationsDays()
            )
        )
    }

    fun selectAppTheme() {
        viewState.setBottomSheetHeader(Utils.getString(R.string.activity_profile_app_theme))

        viewState.setBottomSheetContent(
            ProfileSettingsAppThemeSelectionItem.createSelectionList(
                AppThemeController.userSelectedAppTheme
            )
        )
    }

    /**
     * Picks the handler by the item's concrete type. Any other selection item type is ignored.
     */
    fun handleProfileSettingsSelection(item: IProfileSettingsSelectionItem): Job =
        launch(exceptionHandler) {
            when (item) {
                is ProfileSettingsBirthdaySelectionItem -> handleBirthdayNotificationSelection(item)
                is ProfileSettingsAppThemeSelectionItem -> handleAppThemeSelection(item)
                else -> Unit
            }
        }

    /**
     * Saves the chosen number of days, then shows the item's title as the current setting.
     */
    fun handleBirthdayNotificationSelection(selectedBirthdayItem: ProfileSettingsBirthdaySelectionItem) {
        profileInteractor.saveBirthdayNotificationsDays(selectedBirthdayItem.value)

        viewState.onBirthdayNotificationsSet(
            selectedBirthdayItem.title.toString()
        )
    }

    suspend fun handleAppThemeSelection(selectedAppThemeItem: ProfileSettingsAppThemeSelectionItem) {
        viewState.showSelectedAppTheme(
            selectedAppThemeItem.title.toString()
        )

        // The chosen theme's title appears first, and the theme itself is applied 500 ms later.
        delay(500)

        viewState.updateSelectedTheme(
            selectedAppThemeItem.value
        )
    }

    fun provideAvatarSelection(
        avatarUri: Uri?,
        avatarBitmap: Bitmap?,
        leftTop: Pair<Int, Int>,
        avatarSize: Int,
    ): Job = launch(exceptionHandler) {
        // Forwards the crop data to updateAvatarSelection, with the bitmap passed last instead of
        // second.
        updateAvatarSelection(
            avatarUri,
            leftTop,
            avatarSize,
            avatarBitmap,
        )
    }

    fun handleBackAction() = launch {
        try {

            // Uses the same change test as toggleMode: edited fields or a picked avatar lead to an
            // unsaved-changes prompt instead of leaving.
            if (actualProfileModelAsync.await().checkIfProfileWasChanged(editableProfileModel) || avatarUri != null) {
                viewState.onUnsavedChangesDetected()
            } else {
                viewState.onBackActionAllowed()
            }
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    /**
     * The picker opens only in edit mode, starting from the edited birthday rather than the saved
     * one.
     */
    fun initDatePicker() {

        if (!editMode) {
            return
        }

        viewState.onDatePickerInit(editableProfileModel.birthday)
    }

    fun changeStatus(status: XmppStatus) = launch {
        applyStatusChange(status)
    }

    fun provideStatusLongClick() = launch {
        try {

            // The order of checks matters: offline does nothing, a running call opens the call
            // screen, and otherwise a call starts unless the profile status is already CALL.
            if (!XmppController.isConnected) return@launch

            if (CallController.isRunning()) {
                viewState.onOpenCallScreen()
                return@launch
            }

            val profileModel = actualProfileModelAsync.await()

            if (profileModel.xmppStatus != XmppStatus.CALL) {
                viewState.onStartCall()
            }
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    fun openAvatarPreview() = launch {

        try {
            val profileModel = actualProfileModelAsync.await()

            // With no original avatar there is nothing to preview, so nothing is shown.
            if (profileModel.avatarOrig.isEmpty()) {
                return@launch
            }

            // If the decoded bitmap is null, the `!!` below throws and the catch reports it as a
            // picture-load error.
            val avatarBitmap = onBackground { profileModel.getAvatarBitmap() }

            // Size and position are used only when both values are present
            val hasSize = profileModel.avatarSmallSize.size == 2
            // For example, avatarSmallSize [120, 120] passes both values, while a list of any
            // other size passes null for width and height.
            val hasLeftTop = profileModel.avatarSmallLeftTop.size == 2

            viewState.onOpenAvatarPreview(
                profileModel.fullName,
                profileModel.post,
                avatarBitmap!!,
                if (hasSize) profileModel.avatarSmallSize[0] else null,
                if (hasSize) profileModel.avatarSmallSize[1] else null,
                if (hasLeftTop) profileModel.avatarSmallLeftTop[0] else null,
                if (hasLeftTop) profileModel.avatarSmallLeftTop[1] else null
            )
        } catch (exception: Exception) {
            viewState.showSnackMessage(Utils.getString(R.string.error_picture_load))
        }
    }

    private fun eventUserUpdate() = launch {
        try {
            // The model is reloaded even in edit mode, so later change checks compare against
            // fresh data. It is shown only outside edit mode, so that displaying it does not
            // replace the user's edits.
            actualProfileModelAsync = createProfileModelAsync()

            if (editMode) {
                return@launch
            }

            val profileModel = actualProfileModelAsync.await()

            showProfileInfo(profileModel)
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    private fun eventCounterpartUpdate(counterpartId: String) = launch {
        refreshCounterpart(counterpartId)
    }

    private fun eventUpdateDepartment(departmentId: String) = launch {
        refreshDepartment(departmentId)
    }

    private fun eventUserPresence() = launch {
        try {
            // Presence changes reload the whole model but update only the status in the view.
            actualProfileModelAsync = createProfileModelAsync()
            viewState.onStatusChanged(actualProfileModelAsync.await().profileStatus)
        } catch (exception: Exception) {
            handleError(exception)
        }
    }

    fun showProfileInfo(profileModel: ProfileModel) {
        // The editable copy is reset first, so later change checks start from exactly the data
        // shown here.
        editableProfileModel.setEditableData(profileModel)

        viewState.onProfileDataReady(profileModel)
        viewState.onStatusChanged(profileModel.profileStatus)
        // Each current setting's title is shown by building a selection item from the stored value
        // and reading its title.
        viewState.onBirthdayNotificationsSet(
            ProfileSettingsBirthdaySelectionItem(
                value = profileInteractor.getBirthdayNotificationsDays()
            ).title.toString()
        )
        viewState.showSelectedAppTheme(
            ProfileSettingsAppThemeSelectionItem(
                value = AppThemeController.userSelectedAppTheme
            ).title.toString()
        )
    }

    fun provideVersionMultipleClick(context: Context) = launch(exceptionHandler) {

        // Logs are written off the main thread. The snackbar naming the folder appears only if
        // that write finishes without throwing.
        onBackground {
            saveLogsInBackground(context)
        }

        viewState.showLongSnackMessage(
            context.getString(
                R.string.activity_profile_logs_files_saved_to,
                "Download/1C-Connect/logs/"
            )
        )
    }

    fun provideAvatarFromGallerySelected(pictureUri: Uri): Job = launch(exceptionHandler) {

        // The picture is decoded in the background, and the viewer is opened on the presenter's
        // scope with both the bitmap and its source uri.
        val bitmap = onBackground {
            loadPictureBitmap(pictureUri)
        }

        viewState.showAvatarViewer(bitmap, pictureUri)
    }
}
