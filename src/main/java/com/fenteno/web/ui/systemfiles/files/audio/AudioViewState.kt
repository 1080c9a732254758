/*
 * Moxy view state that stands between AudioPresenter and its AudioView instances. Each view method
 * wraps its arguments in a command, passes it to viewCommands.beforeApply, calls the method on
 * every attached view, then passes it to afterApply. When no view is attached, the method returns
 * right after beforeApply, so whatever the command's strategy stored there is replayed to the next
 * view that attaches. One-execution commands are queued and dropped after running once.
 * Add-to-end-single commands replace any earlier command of the same kind and stay in history.
 * Skip commands are never stored.
 */
package com.fenteno.web.ui.systemfiles.files.audio

import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `AudioView$$State` : MvpViewState<AudioView>(), AudioView {

    override fun onCheckPermissions() {
        val command = OnCheckPermissionsCommand()
        // Recorded before the view check, so a call made while no view is attached is still queued
        // for the next attach.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so this one-execution command stays queued until a view
        // attaches and runs it.
        if (hasNotView())
            return

        // Every attached view gets the call, not only the most recent one.
        for (view in views) {
            view.onCheckPermissions()
        }

        // Under OneExecutionStateStrategy this removes the command again, so a view attaching
        // later does not see it.
        viewCommands.afterApply(command)
    }

    /**
     * A view that attaches after delivery gets no file list from this state, since the command is
     * dropped once applied.
     */
    override fun onUpdateFiles(files: List<SystemFilesFileModel>) {
        val command = OnUpdateFilesCommand(files)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.onUpdateFiles(files)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Both callbacks stay inside the queued command until it is applied, so whatever they capture
     * lives that long. Either callback may be null.
     */
    override fun onShowSelectedFilesExistAlertDialog(
        onNegativeButton: (() -> Unit)?,
        onPositiveButton: (() -> Unit)?
    ) {
        val command = OnShowSelectedFilesExistAlertDialogCommand(onNegativeButton, onPositiveButton)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.onShowSelectedFilesExistAlertDialog(onNegativeButton, onPositiveButton)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A back navigation asked for while detached is carried out when the next view attaches.
     */
    override fun onNavigateBack() {
        val command = OnNavigateBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.onNavigateBack()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Add-to-end-single keeps only the newest count. Counts 1, 2 and 3 sent while detached leave
     * one command holding 3, and it stays in history, so each reattached view gets the latest
     * count.
     */
    override fun onUpdateSelectedFilesCount(count: Int) {
        val command = OnUpdateSelectedFilesCountCommand(count)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.onUpdateSelectedFilesCount(count)
        }

        // For this strategy afterApply leaves the command in place, which is what lets it replay.
        viewCommands.afterApply(command)
    }

    override fun onSendSelectedFiles(comment: String, files: List<SystemFilesSelectable>) {
        val command = OnSendSelectedFilesCommand(comment, files)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.onSendSelectedFiles(comment, files)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The newest full-screen flag is kept and reapplied on every attach.
     */
    override fun onAdjustParentDialogFragment(adjustToFullScreen: Boolean) {
        val command = OnAdjustParentDialogFragmentCommand(adjustToFullScreen)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.onAdjustParentDialogFragment(adjustToFullScreen)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The newest title, such as the one set in initFiles, is restored when a view is recreated.
     */
    override fun onChangeParentDialogTitle(title: String) {
        val command = OnChangeParentDialogTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.onChangeParentDialogTitle(title)
        }

        viewCommands.afterApply(command)
    }

    /**
     * All eight arguments, callbacks included, are held in the command until it runs once.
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
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Shown once: an error raised while detached appears on the next attach and not again.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * This is one-execution, so the bar's last state is not replayed to a view that attaches after
     * it was delivered.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showProgressBar(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The event number goes to the view unchanged.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.openAuthScreen(event)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Queued like the others while detached, so the transition resumes on the next attach.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.resumePostponedTransition()
        }

        viewCommands.afterApply(command)
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Takes the same path as showSnackMessage; only the view method called differs.
     */
    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The skip strategy stores nothing, so a call made while no view is attached is lost.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The text is delivered once to each attached view.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The string is the command's tag, and the class is the strategy that viewCommands consults.
     * apply replays the call onto one view.
     */
    inner class OnCheckPermissionsCommand : ViewCommand<AudioView>("onCheckPermissions", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onCheckPermissions()
        }
    }

    /**
     * Holds the list passed in, so apply hands that same list to the view.
     */
    inner class OnUpdateFilesCommand(val files: List<SystemFilesFileModel>) : ViewCommand<AudioView>("onUpdateFiles", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onUpdateFiles(files)
        }
    }

    inner class OnShowSelectedFilesExistAlertDialogCommand(val onNegativeButton: (() -> Unit)?, val onPositiveButton: (() -> Unit)?) : ViewCommand<AudioView>("onShowSelectedFilesExistAlertDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onShowSelectedFilesExistAlertDialog(onNegativeButton, onPositiveButton)
        }
    }

    inner class OnNavigateBackCommand : ViewCommand<AudioView>("onNavigateBack", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onNavigateBack()
        }
    }

    /**
     * Besides the full-screen and title commands, this is the only command here that uses
     * AddToEndSingleStrategy.
     */
    inner class OnUpdateSelectedFilesCountCommand(val count: Int) : ViewCommand<AudioView>("onUpdateSelectedFilesCount", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onUpdateSelectedFilesCount(count)
        }
    }

    /**
     * Under OneExecutionStateStrategy a send reaches a view once and is not applied again to a
     * view that attaches later.
     */
    inner class OnSendSelectedFilesCommand(val comment: String, val files: List<SystemFilesSelectable>) : ViewCommand<AudioView>("onSendSelectedFiles", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onSendSelectedFiles(comment, files)
        }
    }

    inner class OnAdjustParentDialogFragmentCommand(val adjustToFullScreen: Boolean) : ViewCommand<AudioView>("onAdjustParentDialogFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onAdjustParentDialogFragment(adjustToFullScreen)
        }
    }

    inner class OnChangeParentDialogTitleCommand(val title: String) : ViewCommand<AudioView>("onChangeParentDialogTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onChangeParentDialogTitle(title)
        }
    }

    /**
     * Holds each argument so that apply can repeat the call exactly as it was made.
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
    ) : ViewCommand<AudioView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<AudioView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.showError(message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<AudioView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<AudioView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand : ViewCommand<AudioView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<AudioView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<AudioView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * With SkipStrategy this command is never kept, so there is no queued copy for apply to
     * replay.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<AudioView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<AudioView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: AudioView) {
            mvpView.copyToClipboard(text)
        }
    }
}
