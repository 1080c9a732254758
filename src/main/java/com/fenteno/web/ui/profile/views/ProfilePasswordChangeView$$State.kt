/*
 * Records and forwards the calls made on the password-change screen's view, so that calls made
 * while no view is attached are not lost. Each override wraps its arguments in a command object
 * and passes it to viewCommands.beforeApply so the command's strategy can record it. If views are
 * attached, it then calls the same method on each of them, and afterApply lets the strategy drop
 * or keep the command. When a view attaches later, the MvpViewState base replays the recorded
 * commands to it through each command's apply. The strategy class given to each command's
 * constructor decides whether it is replayed once, kept as latest state, or never stored.
 */
package com.fenteno.web.ui.profile.views

import com.fenteno.web.data.enums.ConnectionState

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Callers use this object in place of the view itself; views and viewCommands are inherited from
 * MvpViewState and shared by all the overrides below.
 */
class `ProfilePasswordChangeView$$State` : MvpViewState<ProfilePasswordChangeView>(),
    ProfilePasswordChangeView {
    override fun onEmptyCurrentPassword() {
        val command = OnEmptyCurrentPasswordCommand()
        // beforeApply runs before the view check so the command can be stored even when no view is
        // attached.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, which leaves the command in the queue; a validation
        // error reported while the screen is detached stays pending until a view attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onEmptyCurrentPassword()
        }
        // Under OneExecutionStateStrategy, afterApply removes the command after the attached views
        // have run it, so a later reattach does not show the same error again.
        viewCommands.afterApply(command)

    }

    /**
     * Uses the same record-then-dispatch order as onEmptyCurrentPassword, and its command is
     * likewise one-shot.
     */
    override fun onEmptyNewPassword() {
        val command = OnEmptyNewPasswordCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onEmptyNewPassword()
        }
        viewCommands.afterApply(command)

    }

    /**
     * Calling this twice while detached queues two commands, and both replay in order on the next
     * attach, because a one-shot strategy does not merge duplicates.
     */
    override fun onWrongCurrentPassword() {
        val command = OnWrongCurrentPasswordCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onWrongCurrentPassword()
        }
        viewCommands.afterApply(command)

    }

    override fun onShortNewPassword() {
        val command = OnShortNewPasswordCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onShortNewPassword()
        }
        viewCommands.afterApply(command)

    }

    override fun onLongNewPassword() {
        val command = OnLongNewPasswordCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onLongNewPassword()
        }
        viewCommands.afterApply(command)

    }

    /**
     * The command carries no data, so the view must decide what to highlight from the method
     * alone.
     */
    override fun onConfirmationDoesNotMatchPassword() {
        val command = OnConfirmationDoesNotMatchPasswordCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onConfirmationDoesNotMatchPassword()
        }
        viewCommands.afterApply(command)

    }

    override fun onBlankPassword() {
        val command = OnBlankPasswordCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onBlankPassword()
        }
        viewCommands.afterApply(command)

    }

    /**
     * A success reported while detached is delivered once on the next attach, not on every later
     * reattach.
     */
    override fun onPasswordChanged() {
        val command = OnPasswordChangedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onPasswordChanged()
        }
        viewCommands.afterApply(command)

    }

    /**
     * Unlike the validation callbacks, this command uses AddToEndSingleStrategy: beforeApply
     * replaces the earlier connection-state command in the queue, and afterApply keeps the new
     * one, so each newly attached view receives only the latest value. For example, states A then
     * B sent while detached replay just B.
     */
    override fun onConnectionStateChanged(connectionState: ConnectionState) {
        val command = OnConnectionStateChangedCommand(connectionState)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onConnectionStateChanged(connectionState)
        }
        viewCommands.afterApply(command)

    }

    /**
     * The command captures the three callback lambdas and holds them while it is queued, so they
     * outlive a detached view until they are replayed once. title may be null and is passed
     * through unchanged.
     */
    override fun showMessage(
        title: String?,
        message: String,
        positiveActionText: String,
        positiveAction: () -> Unit,
        neutralActionText: String,
        neutralAction: () -> Unit,
        cancelAction: () -> Unit,
        cancelable: Boolean
    ) {
        val command =
            ShowMessageCommand(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        // The same lambda instances go to every attached view, so one dialog's button can run an
        // action that another view also holds.
        for (view in views) {
            view.showMessage(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        }
        viewCommands.afterApply(command)

    }

    /**
     * The message string is stored in the command, so a replay shows the text from the time of the
     * call, not a newer one.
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

    /**
     * Progress visibility is one-shot here rather than kept state: calls with true then false made
     * while detached both replay, in that order, on the next attach, and neither is shown to a
     * view attaching after that.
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
     * event is passed to the view unchanged; as a one-shot command, each queued call triggers
     * navigation at most once even if the view reattaches.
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
     * A transition resume requested before the view exists is replayed once when it attaches.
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
     * Short and long snack messages use separate command classes, but both are one-shot, so each
     * message appears at most once per call.
     */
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
     * Its command uses SkipStrategy, so beforeApply does not store it; if no view is attached the
     * call is simply lost and nothing is replayed on attach.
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
     * The text stays in the queued command until it is replayed, so it remains held in memory
     * while the screen is detached.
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
     * The first constructor argument is the tag that names the command in the queue, and the
     * second selects its strategy; apply is what replay calls on a newly attached view.
     */
    inner class OnEmptyCurrentPasswordCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "onEmptyCurrentPassword",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onEmptyCurrentPassword()
        }
    }

    inner class OnEmptyNewPasswordCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "onEmptyNewPassword",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onEmptyNewPassword()
        }
    }

    inner class OnWrongCurrentPasswordCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "onWrongCurrentPassword",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onWrongCurrentPassword()
        }
    }

    inner class OnShortNewPasswordCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "onShortNewPassword",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onShortNewPassword()
        }
    }

    inner class OnLongNewPasswordCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "onLongNewPassword",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onLongNewPassword()
        }
    }

    inner class OnConfirmationDoesNotMatchPasswordCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "onConfirmationDoesNotMatchPassword",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onConfirmationDoesNotMatchPassword()
        }
    }

    inner class OnBlankPasswordCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "onBlankPassword",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onBlankPassword()
        }
    }

    inner class OnPasswordChangedCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "onPasswordChanged",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onPasswordChanged()
        }
    }

    /**
     * Stores the value passed to the original call, so a replay delivers exactly that state rather
     * than reading a newer one.
     */
    inner class OnConnectionStateChangedCommand(
        val connectionState: ConnectionState
    ) : ViewCommand<ProfilePasswordChangeView>(
        "onConnectionStateChanged",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onConnectionStateChanged(connectionState)
        }
    }

    /**
     * All eight arguments are kept as properties so that apply can rebuild the identical
     * showMessage call during replay.
     */
    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<ProfilePasswordChangeView>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.showMessage(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        }
    }

    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<ProfilePasswordChangeView>(
        "showError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.showError(message)
        }
    }

    /**
     * show is captured per call, so two queued commands can carry opposite values and replay in
     * the order they were issued.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ProfilePasswordChangeView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(
        val event: Int
    ) : ViewCommand<ProfilePasswordChangeView>(
        "openAuthScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand :
        ViewCommand<ProfilePasswordChangeView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ProfilePasswordChangeView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ProfilePasswordChangeView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * SkipStrategy keeps this command out of the queue, so it is not replayed to views that attach
     * later.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ProfilePasswordChangeView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * A one-shot command, so a copy requested while detached runs once on the next attach.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ProfilePasswordChangeView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ProfilePasswordChangeView) {
            mvpView.copyToClipboard(text)
        }
    }
}
