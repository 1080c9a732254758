/*
 * Moxy view state for ProfileMainView, the object the presenter calls in place of a real view.
 * Each method wraps its arguments in a command and passes it to the queue through beforeApply. It
 * then calls the same method on every attached view and finally calls afterApply. The strategy
 * given to each command's constructor decides what those two hooks do to the queue, and on attach
 * Moxy calls apply on whatever commands remain. The inner command classes only keep the arguments
 * and repeat the call. The methods after the profile-specific ones implement members that
 * ProfileMainView inherits from BaseView.
 */
package com.fenteno.web.ui.profile.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.data.enums.UserAppTheme
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.profile.model.IProfileSettingsSelectionItem
import com.fenteno.web.ui.profile.model.ProfileModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import org.joda.time.DateTime

// Records each call as a command and forwards it to the attached views
class `ProfileMainView$$State` : MvpViewState<ProfileMainView>(), ProfileMainView {

    /**
     * Replacing strategy: beforeApply drops any earlier profile command and appends this one.
     * While detached, only the newest ProfileModel is kept and delivered on attach.
     */
    override fun onProfileDataReady(profile: ProfileModel) {
        val command = OnProfileDataReadyCommand(profile)
        viewCommands.beforeApply(command)
        // Returning here still leaves the command in the queue from beforeApply; only the live
        // dispatch and afterApply are skipped, which is how calls made while detached reach the
        // next view.
        if (hasNotView()) {
            return
        }
        // Live delivery goes straight to each attached view; the queue is not read here.
        for (view in views) {
            view.onProfileDataReady(profile)
        }
        // Reached only after a live dispatch; for one-execution commands this call removes the
        // command so it is not replayed on the next attach.
        viewCommands.afterApply(command)
    }

    /**
     * Example: onStatusChanged(A) then onStatusChanged(B) with no view attached leave only the B
     * command queued, so an attaching view sees B alone.
     */
    override fun onStatusChanged(status: XmppStatus) {
        val command = OnStatusChangedCommand(status)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onStatusChanged(status)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skip strategy: beforeApply keeps nothing, so when hasNotView() is true the logout is dropped
     * rather than delivered later.
     */
    override fun onLogout() {
        val command = OnLogoutCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onLogout()
        }
        viewCommands.afterApply(command)
    }

    /**
     * This and the next two text setters each have their own command class and tag, so replacing
     * one does not remove the others from the queue.
     */
    override fun onSearchAvailabilityChecked(text: String) {
        val command = OnSearchAvailabilityCheckedCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onSearchAvailabilityChecked(text)
        }
        viewCommands.afterApply(command)
    }

    override fun onHidePersonalDataChecked(text: String) {
        val command = OnHidePersonalDataCheckedCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onHidePersonalDataChecked(text)
        }
        viewCommands.afterApply(command)
    }

    override fun onShowClosedConferencesChecked(text: String) {
        val command = OnShowClosedConferencesCheckedCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onShowClosedConferencesChecked(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Example: onModeToggled(true) then onModeToggled(false) with no view attached leave only
     * OnModeToggledCommand(false), so the attaching view receives false once.
     */
    override fun onModeToggled(editMode: Boolean) {
        val command = OnModeToggledCommand(editMode)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onModeToggled(editMode)
        }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution: with no view, the command waits in the queue and runs on the next attach,
     * then is removed. A null birthday is stored and passed through unchanged.
     */
    override fun onDatePickerInit(birthday: DateTime?) {
        val command = OnDatePickerInitCommand(birthday)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onDatePickerInit(birthday)
        }
        viewCommands.afterApply(command)
    }

    override fun onBirthdayNotificationsSet(text: String) {
        val command = OnBirthdayNotificationsSetCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onBirthdayNotificationsSet(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The queued command holds the Bitmap reference while it is the latest of its kind, so a
     * recreated view gets the same avatar again.
     */
    override fun onNewAvatarStored(avatarBitmap: Bitmap) {
        val command = OnNewAvatarStoredCommand(avatarBitmap)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onNewAvatarStored(avatarBitmap)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued once and removed after delivery, so the notice reaches one attach instead of
     * repeating on each recreation.
     */
    override fun onUnsavedChangesDetected() {
        val command = OnUnsavedChangesDetectedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onUnsavedChangesDetected()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skip: if no view is attached, the back permission is lost rather than deferred, so the
     * caller must issue it again.
     */
    override fun onBackActionAllowed() {
        val command = OnBackActionAllowedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onBackActionAllowed()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Uses the replacing strategy, so after delivery it is still replayed on every later attach
     * until another onProfileSaved replaces it.
     */
    override fun onProfileSaved() {
        val command = OnProfileSavedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onProfileSaved()
        }
        viewCommands.afterApply(command)
    }

    /**
     * This and the next three validation calls are separate one-execution commands. Several can
     * wait together, and each fires once on the next attach in the order it was called, because
     * the queue appends to its end.
     */
    override fun onEmptyName() {
        val command = OnEmptyNameCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onEmptyName()
        }
        viewCommands.afterApply(command)
    }

    override fun onEmptySurname() {
        val command = OnEmptySurnameCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onEmptySurname()
        }
        viewCommands.afterApply(command)
    }

    override fun onEmptyEmail() {
        val command = OnEmptyEmailCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onEmptyEmail()
        }
        viewCommands.afterApply(command)
    }

    override fun onInvalidEmail() {
        val command = OnInvalidEmailCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onInvalidEmail()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Replacing strategy: only the latest connected flag is kept, so a recreated view reflects the
     * most recent connection state.
     */
    override fun onConnectionStateChanged(connected: Boolean) {
        val command = OnConnectionStateChangedCommand(connected)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onConnectionStateChanged(connected)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skip: a call start requested while no view is attached never runs; the same holds for
     * onOpenCallScreen below.
     */
    override fun onStartCall() {
        val command = OnStartCallCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onStartCall()
        }
        viewCommands.afterApply(command)
    }

    override fun onOpenCallScreen() {
        val command = OnOpenCallScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onOpenCallScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The nullable preview geometry is forwarded as given. With Skip, the command built here is
     * never stored, so these values exist only for this live dispatch.
     */
    override fun onOpenAvatarPreview(title: String, subtitle: String, picture: Bitmap,
                                     previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?) {
        val command = OnOpenAvatarPreviewCommand(title, subtitle, picture, previewWidth,
                previewHeight, previewLeft, previewTop)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onOpenAvatarPreview(title, subtitle, picture, previewWidth, previewHeight,
                    previewLeft, previewTop)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Replays the latest text on every attach. updateSelectedTheme below runs once, so a recreated
     * view gets this text again but not the theme update.
     */
    override fun showSelectedAppTheme(text: String) {
        val command = ShowSelectedAppThemeCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSelectedAppTheme(text)
        }
        viewCommands.afterApply(command)
    }

    override fun updateSelectedTheme(theme: UserAppTheme) {
        val command = UpdateSelectedThemeCommand(theme)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateSelectedTheme(theme)
        }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution: the list reaches one view once. The header below uses the replacing strategy
     * and is replayed on later attaches, while this content is not.
     */
    override fun setBottomSheetContent(content: List<IProfileSettingsSelectionItem>) {
        val command = SetBottomSheetContentCommand(content)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setBottomSheetContent(content)
        }
        viewCommands.afterApply(command)
    }

    override fun setBottomSheetHeader(header: String) {
        val command = SetBottomSheetHeaderCommand(header)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setBottomSheetHeader(header)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skip: a review flow requested while detached is dropped.
     */
    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        val command = LaunchReviewFlowCommand(trigger)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.launchReviewFlow(trigger)
        }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution: the Bitmap and Uri stay in the queue until one view shows them, then are
     * released by afterApply.
     */
    override fun showAvatarViewer(pictureBitmap: Bitmap, pictureUri: Uri) {
        val command = ShowAvatarViewerCommand(pictureBitmap, pictureUri)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showAvatarViewer(pictureBitmap, pictureUri)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Inherited from BaseView and one-execution. The three lambdas are held by the queued command
     * until it runs, so anything they capture stays reachable until delivery.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String,
                             positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit,
                             cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction,
                neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction,
                    neutralActionText, neutralAction, cancelAction, cancelable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Errors and both snack variants are one-execution, so each message is shown once and not
     * repeated after recreation.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSnackMessage(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showLongSnackMessage(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Also one-execution, so a recreated view is not told the progress state again by this queue.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The event Int is stored and forwarded unchanged; the command runs once on the next available
     * view.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.openAuthScreen(event)
        }
        viewCommands.afterApply(command)
    }

    /**
     * No arguments; queued if detached and delivered once on attach.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.resumePostponedTransition()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The strategy passed to this command's constructor is the one that takes effect, and it
     * matches the interface annotation: one-execution, so a failure waits for a view and is
     * reported once.
     */
    override fun onSearchAvailabilitySaveFailed(isSearchAvailable: Boolean) {
        val command = OnSearchAvailabilitySaveFailedCommand(isSearchAvailable)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSearchAvailabilitySaveFailed(isSearchAvailable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Inherited; Skip, so opening the store is dropped when no view is attached.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Inherited; one-execution, so text copied while detached is copied on the next attach and not
     * again.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The tag string names the view method. The strategy class drives queue handling, and apply
     * repeats the original call with the stored arguments when the queue is replayed.
     */
    inner class OnProfileDataReadyCommand(val profile: ProfileModel)
        : ViewCommand<ProfileMainView>("onProfileDataReady", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onProfileDataReady(profile)
        }
    }

    inner class OnStatusChangedCommand(val status: XmppStatus)
        : ViewCommand<ProfileMainView>("onStatusChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onStatusChanged(status)
        }
    }

    /**
     * Because the strategy is Skip, apply is only reached through a live dispatch path, never from
     * a replayed queue.
     */
    inner class OnLogoutCommand
        : ViewCommand<ProfileMainView>("onLogout", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onLogout()
        }
    }

    inner class OnSearchAvailabilityCheckedCommand(val text: String)
        : ViewCommand<ProfileMainView>("onSearchAvailabilityChecked", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onSearchAvailabilityChecked(text)
        }
    }

    inner class OnHidePersonalDataCheckedCommand(val text: String)
        : ViewCommand<ProfileMainView>("onHidePersonalDataChecked", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onHidePersonalDataChecked(text)
        }
    }

    inner class OnShowClosedConferencesCheckedCommand(val text: String)
        : ViewCommand<ProfileMainView>("onShowClosedConferencesChecked", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onShowClosedConferencesChecked(text)
        }
    }

    inner class OnModeToggledCommand(val editMode: Boolean)
        : ViewCommand<ProfileMainView>("onModeToggled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onModeToggled(editMode)
        }
    }

    /**
     * Keeps the nullable birthday so a deferred delivery passes the same value, including null.
     */
    inner class OnDatePickerInitCommand(val birthday: DateTime?)
        : ViewCommand<ProfileMainView>("onDatePickerInit", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onDatePickerInit(birthday)
        }
    }

    inner class OnBirthdayNotificationsSetCommand(val text: String)
        : ViewCommand<ProfileMainView>("onBirthdayNotificationsSet", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onBirthdayNotificationsSet(text)
        }
    }

    inner class OnNewAvatarStoredCommand(val avatarBitmap: Bitmap)
        : ViewCommand<ProfileMainView>("onNewAvatarStored", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onNewAvatarStored(avatarBitmap)
        }
    }

    /**
     * Argument-free command; one instance waits per call, so two calls while detached produce two
     * deliveries on attach.
     */
    inner class OnUnsavedChangesDetectedCommand
        : ViewCommand<ProfileMainView>("onUnsavedChangesDetected", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onUnsavedChangesDetected()
        }
    }

    inner class OnBackActionAllowedCommand
        : ViewCommand<ProfileMainView>("onBackActionAllowed", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onBackActionAllowed()
        }
    }

    /**
     * Replacing strategy here means this command stays queued after it runs.
     */
    inner class OnProfileSavedCommand
        : ViewCommand<ProfileMainView>("onProfileSaved", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onProfileSaved()
        }
    }

    inner class OnEmptyNameCommand
        : ViewCommand<ProfileMainView>("onEmptyName", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onEmptyName()
        }
    }

    inner class OnEmptySurnameCommand
        : ViewCommand<ProfileMainView>("onEmptySurname", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onEmptySurname()
        }
    }

    inner class OnEmptyEmailCommand
        : ViewCommand<ProfileMainView>("onEmptyEmail", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onEmptyEmail()
        }
    }

    inner class OnInvalidEmailCommand
        : ViewCommand<ProfileMainView>("onInvalidEmail", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onInvalidEmail()
        }
    }

    inner class OnConnectionStateChangedCommand(val connected: Boolean)
        : ViewCommand<ProfileMainView>("onConnectionStateChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onConnectionStateChanged(connected)
        }
    }

    inner class OnStartCallCommand
        : ViewCommand<ProfileMainView>("onStartCall", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onStartCall()
        }
    }

    inner class OnOpenCallScreenCommand
        : ViewCommand<ProfileMainView>("onOpenCallScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onOpenCallScreen()
        }
    }

    /**
     * Keeps all seven arguments, the four geometry values possibly null, and passes them back in
     * the same order.
     */
    inner class OnOpenAvatarPreviewCommand(val title: String, val subtitle: String, val picture: Bitmap,
                                           val previewWidth: Int?, val previewHeight: Int?, val previewLeft: Int?,
                                           val previewTop: Int?)
        : ViewCommand<ProfileMainView>("onOpenAvatarPreview", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onOpenAvatarPreview(title, subtitle, picture, previewWidth, previewHeight,
                    previewLeft, previewTop)
        }
    }

    inner class ShowSelectedAppThemeCommand(val text: String)
        : ViewCommand<ProfileMainView>("showSelectedAppTheme", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.showSelectedAppTheme(text)
        }
    }

    /**
     * One-execution, unlike ShowSelectedAppThemeCommand, so the theme update is not replayed on
     * later attaches.
     */
    inner class UpdateSelectedThemeCommand(val theme: UserAppTheme)
        : ViewCommand<ProfileMainView>("updateSelectedTheme", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.updateSelectedTheme(theme)
        }
    }

    /**
     * Keeps the list reference as given; anything changing that list before delivery is seen by
     * the view.
     */
    inner class SetBottomSheetContentCommand(val content: List<IProfileSettingsSelectionItem>)
        : ViewCommand<ProfileMainView>("setBottomSheetContent", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.setBottomSheetContent(content)
        }
    }

    inner class SetBottomSheetHeaderCommand(val header: String)
        : ViewCommand<ProfileMainView>("setBottomSheetHeader", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.setBottomSheetHeader(header)
        }
    }

    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger)
        : ViewCommand<ProfileMainView>("launchReviewFlow", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.launchReviewFlow(trigger)
        }
    }

    inner class ShowAvatarViewerCommand(val pictureBitmap: Bitmap, val pictureUri: Uri)
        : ViewCommand<ProfileMainView>("showAvatarViewer", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.showAvatarViewer(pictureBitmap, pictureUri)
        }
    }

    /**
     * Holds the same lambdas passed to showMessage, so a deferred dialog still runs the original
     * positive, neutral and cancel actions.
     */
    inner class ShowMessageCommand(val title: String?, val message: String,
                                   val positiveActionText: String, val positiveAction: () -> Unit,
                                   val neutralActionText: String, val neutralAction: () -> Unit,
                                   val cancelAction: () -> Unit, val cancelable: Boolean)
        : ViewCommand<ProfileMainView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction,
                    neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    inner class ShowErrorCommand(val message: String)
        : ViewCommand<ProfileMainView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.showError(message)
        }
    }

    inner class ShowSnackMessageCommand(val message: String)
        : ViewCommand<ProfileMainView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String)
        : ViewCommand<ProfileMainView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * The Boolean is stored so a deferred delivery shows or hides the bar as originally requested.
     */
    inner class ShowProgressBarCommand(val show: Boolean)
        : ViewCommand<ProfileMainView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int)
        : ViewCommand<ProfileMainView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand
        : ViewCommand<ProfileMainView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class OnSearchAvailabilitySaveFailedCommand(val isSearchAvailable: Boolean) :
        ViewCommand<ProfileMainView>("onSearchAvailabilitySaveFailed", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onSearchAvailabilitySaveFailed(isSearchAvailable)
        }
    }

    /**
     * Skip strategy: created for the live dispatch only and never replayed.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ProfileMainView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * One-execution, so queued text is copied once by the first view to attach.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ProfileMainView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfileMainView) {
            mvpView.copyToClipboard(text)
        }
    }

}
