/*
 * Queues and forwards presenter calls to the attached SourcesAndRecentView instances, so a Moxy
 * presenter can call view methods whether or not a view is attached at the time. Every override
 * takes the same path: it wraps its arguments in an inner ViewCommand and passes it to
 * viewCommands.beforeApply so the command's strategy can record it. If no view is attached it
 * stops there; otherwise it calls the same method on each attached view and then runs afterApply.
 * The views set and the viewCommands queue come from MvpViewState and are shared by all methods,
 * and the strategy named in each command decides whether a view that attaches later gets it
 * replayed.
 */
package com.fenteno.web.ui.systemfiles.files.sources

import com.fenteno.web.ui.systemfiles.files.model.SystemFilesFileModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Name follows Moxy's generated view state convention, which is instantiated by name
class `SourcesAndRecentView$$State`: MvpViewState<SourcesAndRecentView>(), SourcesAndRecentView {
    /**
     * Navigation calls use OneExecutionStateStrategy, so a call made while no view is attached
     * waits in the queue and reaches the next view that attaches, once.
     */
    override fun onNavigateToSystemFilesPicker() {
        val command = OnNavigateToSystemFilesPickerCommand()
        // This must run before the hasNotView check because it is what puts the command in the
        // queue, so a call made with no view attached is kept unless its strategy skips it.
        viewCommands.beforeApply(command)
        // With no view attached the method returns here and afterApply never runs, so the command
        // stays queued for the strategy to replay on attach.
        if (hasNotView()) return
        for (view in views) {
            view.onNavigateToSystemFilesPicker()
        }
        // This runs only after every attached view has received the call; for
        // OneExecutionStateStrategy this is where the command leaves the queue, so it is not
        // replayed again.
        viewCommands.afterApply(command)
    }

    /**
     * The command carries no arguments, and apply is what replays the call to a view that attaches
     * after the call was made.
     */
    inner class OnNavigateToSystemFilesPickerCommand : ViewCommand<SourcesAndRecentView>("onNavigateToSystemFilesPicker", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onNavigateToSystemFilesPicker()
        }

    }

    override fun onNavigateToUncompressedGallery() {
        val command = OnNavigateToUncompressedGalleryCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onNavigateToUncompressedGallery()
        }
        viewCommands.afterApply(command)
    }

    inner class OnNavigateToUncompressedGalleryCommand : ViewCommand<SourcesAndRecentView>("onNavigateToUncompressedGallery", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onNavigateToUncompressedGallery()
        }

    }

    override fun onNavigateToAudio() {
        val command = OnNavigateToAudioCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onNavigateToAudio()
        }
        viewCommands.afterApply(command)
    }

    inner class OnNavigateToAudioCommand : ViewCommand<SourcesAndRecentView>("onNavigateToAudio", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onNavigateToAudio()
        }

    }

    /**
     * Like the navigation calls, a permission check requested while detached runs once on the next
     * attached view, not on every reattach.
     */
    override fun onCheckPermissions() {
        val command = OnCheckPermissionsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onCheckPermissions()
        }
        viewCommands.afterApply(command)
    }

    inner class OnCheckPermissionsCommand : ViewCommand<SourcesAndRecentView>("onCheckPermissions", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onCheckPermissions()
        }

    }

    /**
     * The command holds the same list reference the caller passed, so a queued update shows
     * whatever that list object contains when it is replayed.
     */
    override fun onUpdateFiles(files: List<SystemFilesFileModel>) {
        val command = OnUpdateFilesCommand(files)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onUpdateFiles(files)
        }
        viewCommands.afterApply(command)
    }

    /**
     * With OneExecutionStateStrategy each update is delivered once and then dropped, so a view
     * that attaches after delivery does not get this list from the queue.
     */
    inner class OnUpdateFilesCommand(val files: List<SystemFilesFileModel>) : ViewCommand<SourcesAndRecentView>("onUpdateFiles", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onUpdateFiles(files)
        }

    }

    /**
     * Either button callback may be null, and both are passed to the view unchanged; while the
     * call is queued, the command keeps references to them until it is replayed.
     */
    override fun onShowSelectedFilesExistAlertDialog(onNegativeButton: (() -> Unit)?, onPositiveButton: (() -> Unit)?) {
        val command = OnShowSelectedFilesExistAlertDialogCommand(onNegativeButton, onPositiveButton)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onShowSelectedFilesExistAlertDialog(onNegativeButton, onPositiveButton)
        }
        viewCommands.afterApply(command)
    }

    inner class OnShowSelectedFilesExistAlertDialogCommand(val onNegativeButton: (() -> Unit)?, val onPositiveButton: (() -> Unit)?) : ViewCommand<SourcesAndRecentView>("onShowSelectedFilesExistAlertDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onShowSelectedFilesExistAlertDialog(onNegativeButton, onPositiveButton)
        }

    }

    /**
     * Count updates use AddToEndSingleStrategy, so calling with 2 and then 5 while detached leaves
     * one command, for 5, and that command is replayed to every view that attaches later, not just
     * the first.
     */
    override fun onUpdateSelectedFilesCount(count: Int) {
        val command = OnUpdateSelectedFilesCountCommand(count)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onUpdateSelectedFilesCount(count)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy removes earlier commands of this class before adding the new one, so
     * at most one count command is queued at any time.
     */
    inner class OnUpdateSelectedFilesCountCommand(val count: Int) : ViewCommand<SourcesAndRecentView>("onUpdateSelectedFilesCount", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onUpdateSelectedFilesCount(count)
        }

    }

    /**
     * The comment string and the selection list are captured together, so a replay sends the same
     * pair the presenter passed.
     */
    override fun onSendSelectedFiles(comment: String, files: List<SystemFilesSelectable>) {
        val command = OnSendSelectedFilesCommand(comment, files)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onSendSelectedFiles(comment, files)
        }
        viewCommands.afterApply(command)
    }

    inner class OnSendSelectedFilesCommand(val comment: String, val files: List<SystemFilesSelectable>) : ViewCommand<SourcesAndRecentView>("onSendSelectedFiles", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onSendSelectedFiles(comment, files)
        }

    }

    /**
     * Because it is kept with AddToEndSingleStrategy, the latest full-screen choice is applied
     * again each time a view attaches; calling with true and then false leaves only false.
     */
    override fun onAdjustParentDialogFragment(adjustToFullScreen: Boolean) {
        val command = OnAdjustParentDialogFragmentCommand(adjustToFullScreen)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onAdjustParentDialogFragment(adjustToFullScreen)
        }
        viewCommands.afterApply(command)
    }

    inner class OnAdjustParentDialogFragmentCommand(val adjustToFullScreen: Boolean) : ViewCommand<SourcesAndRecentView>("onAdjustParentDialogFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onAdjustParentDialogFragment(adjustToFullScreen)
        }

    }

    /**
     * The latest title replaces any earlier queued title command and is reapplied on each attach,
     * so a recreated view shows the last title set.
     */
    override fun onChangeParentDialogTitle(title: String) {
        val command = OnChangeParentDialogTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onChangeParentDialogTitle(title)
        }
        viewCommands.afterApply(command)
    }

    inner class OnChangeParentDialogTitleCommand(val title: String) : ViewCommand<SourcesAndRecentView>("onChangeParentDialogTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onChangeParentDialogTitle(title)
        }

    }

    /**
     * All eight arguments, including the three callbacks, are stored in one command, and a message
     * requested while detached is shown once on the next attached view.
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
        if (hasNotView()) return
        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<SourcesAndRecentView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

    }

    /**
     * An error raised while detached is shown once on the next attached view and is then removed
     * from the queue.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<SourcesAndRecentView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.showError(message)
        }

    }

    /**
     * Unlike the title and count, progress state uses OneExecutionStateStrategy, so a view that
     * attaches after delivery does not get it back from the queue.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<SourcesAndRecentView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.showProgressBar(show)
        }

    }

    /**
     * The event code is passed to each view unchanged, and this class never reads or checks it.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.openAuthScreen(event)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<SourcesAndRecentView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.openAuthScreen(event)
        }

    }

    /**
     * Resuming a postponed transition is one-shot, so a request made while detached runs only on
     * the next attached view.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.resumePostponedTransition()
        }
        viewCommands.afterApply(command)
    }

    /**
     * A back-navigation request made while detached runs once when a view next attaches and is not
     * repeated on later attaches.
     */
    override fun onNavigateBack() {
        val command = OnNavigateBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onNavigateBack()
        }

        viewCommands.afterApply(command)
    }

    /**
     * A short snack requested while detached is shown once on the next attached view.
     */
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
     * Long snacks use their own command class, so a queued one is replayed through
     * showLongSnackMessage and not showSnackMessage.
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
     * Of all the commands here, only this one uses SkipStrategy, so beforeApply never queues it
     * and a call made with no view attached is dropped rather than replayed.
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
     * The text reaches every attached view, and a copy requested while detached runs once on the
     * next view.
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
     * The command classes for the later overrides are declared here, apart from their methods;
     * where they sit has no effect on behavior.
     */
    inner class ResumePostponedTransitionCommand : ViewCommand<SourcesAndRecentView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.resumePostponedTransition()
        }

    }

    inner class OnNavigateBackCommand :
        ViewCommand<SourcesAndRecentView>("onNavigateBack", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onNavigateBack()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<SourcesAndRecentView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<SourcesAndRecentView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Under SkipStrategy this command never enters the queue, so the attach replay never calls its
     * apply.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<SourcesAndRecentView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<SourcesAndRecentView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SourcesAndRecentView) {
            mvpView.copyToClipboard(text)
        }
    }
}
