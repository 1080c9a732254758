/*
 * Lets a presenter call the gallery view at any time, even while no screen is attached, by queuing
 * and forwarding each call. Each override wraps its arguments in a command and passes it to
 * viewCommands.beforeApply. If hasNotView() is true it stops there; otherwise it calls the same
 * method on every attached view and then calls afterApply. The inner command classes hold the
 * arguments, a tag and a strategy class. The strategy decides whether a command stays queued so
 * that its apply is run again on the next view that attaches.
 */
package com.fenteno.web.ui.systemfiles.gallery

import android.net.Uri

import com.fenteno.web.pictureviewer.pager.animation.SharedViewAnimation
import com.fenteno.web.pictureviewer.pager.model.PicturePagerModel
import com.fenteno.web.ui.systemfiles.gallery.model.SystemFilesGalleryModel
import com.fenteno.web.ui.systemfiles.model.SystemFilesSelectable

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements SystemGalleryView itself, so the presenter talks to this object as if it were the
 * screen. MvpViewState keeps the attached views in views and the command queue in viewCommands,
 * and it replays that queue to each view as it attaches.
 */
class `SystemGalleryView$$State`: MvpViewState<SystemGalleryView>(), SystemGalleryView {
    override fun onChangeSourceSelectorVisibility(isVisible: Boolean) {
        val command = OnChangeSourceSelectorVisibilityCommand(isVisible)
        // beforeApply runs before the view check, so the command is queued by its strategy even
        // when no view can take it. OneExecutionStateStrategy adds it here and keeps it until
        // afterApply.
        viewCommands.beforeApply(command)

        // Returning early skips afterApply, so a OneExecution command stays queued and is
        // delivered once when a view next attaches.
        if (hasNotView()) {
            return
        }

        // Every attached view gets the call, so with two views attached both change their selector
        // visibility.
        for (view in views) {
            view.onChangeSourceSelectorVisibility(isVisible)
        }
        // For OneExecutionStateStrategy this removes the command again, so a view that attaches
        // afterwards does not see this visibility change.
        viewCommands.afterApply(command)
    }


    /**
     * The uri, the shared view and the same models list reference are handed on unchanged to each
     * view and to the command.
     */
    override fun onOpenPicturePager(
        uri: Uri,
        sharedOutView: SharedViewAnimation.OutView,
        models: List<PicturePagerModel>,
        selectedCount: Int
    ) {
        val command = OnOpenPicturePagerCommand(uri, sharedOutView, models, selectedCount)
        viewCommands.beforeApply(command)

        // With SkipStrategy, beforeApply queued nothing, so if no view is attached here the pager
        // request is lost and is not opened on a later attach.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onOpenPicturePager(uri, sharedOutView, models, selectedCount)
        }
        viewCommands.afterApply(command)
    }

    override fun onUpdatePicturePagerItems(models: List<PicturePagerModel>, selectedCount: Int) {
        // Also uses SkipStrategy: pager item updates sent while detached are not replayed to a
        // view that attaches later.
        val command = OnUpdatePicturePagerItemsCommand(models, selectedCount)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onUpdatePicturePagerItems(models, selectedCount)
        }
        viewCommands.afterApply(command)
    }

    override fun onCheckPermissions() {
        // Each call builds a new command with no arguments. Under OneExecutionStateStrategy, three
        // calls made while detached queue three commands, and all three are replayed on attach.
        val command = OnCheckPermissionsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onCheckPermissions()
        }
        viewCommands.afterApply(command)
    }

    override fun onUpdateFiles(files: List<SystemFilesGalleryModel>) {
        // The strategy is OneExecution, not a replacing one. Two file lists sent while detached
        // are both replayed, oldest first, and a view that attaches after delivery gets no list
        // from this queue.
        val command = OnUpdateFilesCommand(files)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onUpdateFiles(files)
        }
        viewCommands.afterApply(command)
    }

    override fun onShowSelectedFilesExistAlertDialog(
        onNegativeButton: (() -> Unit)?,
        onPositiveButton: (() -> Unit)?
    ) {
        // The nullable callbacks are held by the command, so a dialog queued while detached keeps
        // them until it is applied, and each view receives the same callbacks.
        val command = OnShowSelectedFilesExistAlertDialogCommand(onNegativeButton, onPositiveButton)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowSelectedFilesExistAlertDialog(onNegativeButton, onPositiveButton)
        }
        viewCommands.afterApply(command)
    }

    override fun onNavigateBack() {
        // A back-navigation request made while detached stays queued and runs once on the next
        // attached view.
        val command = OnNavigateBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onNavigateBack()
        }
        viewCommands.afterApply(command)
    }

    override fun onUpdateSelectedFilesCount(count: Int) {
        // Its command uses AddToEndSingleStrategy, so an older count command is replaced here
        // rather than added next to it.
        val command = OnUpdateSelectedFilesCountCommand(count)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onUpdateSelectedFilesCount(count)
        }
        // Under AddToEndSingleStrategy afterApply leaves the command queued, so the latest count
        // is also given to any view that attaches later.
        viewCommands.afterApply(command)
    }

    override fun onSendSelectedFiles(comment: String, files: List<SystemFilesSelectable>) {
        // The comment text and the selected files list travel together in one command, so a queued
        // send keeps both until it is delivered.
        val command = OnSendSelectedFilesCommand(comment, files)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSendSelectedFiles(comment, files)
        }
        viewCommands.afterApply(command)
    }

    override fun onAdjustParentDialogFragment(adjustToFullScreen: Boolean) {
        // Like the count, only the newest adjust command is kept and it is replayed on each later
        // attach, so a true followed by a false leaves false in the queue.
        val command = OnAdjustParentDialogFragmentCommand(adjustToFullScreen)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onAdjustParentDialogFragment(adjustToFullScreen)
        }
        viewCommands.afterApply(command)
    }

    override fun onChangeParentDialogTitle(title: String) {
        // The newest title replaces any queued one and stays queued, so a view that reattaches
        // gets its title back.
        val command = OnChangeParentDialogTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onChangeParentDialogTitle(title)
        }
        viewCommands.afterApply(command)
    }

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
        // All eight arguments, including the three actions, are stored so a message requested
        // while detached appears later with the same texts and actions.
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        // Each error is queued separately, so two errors raised while detached are both shown on
        // attach, in call order.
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

    override fun showProgressBar(show: Boolean) {
        // Every call is its own OneExecution command, so show true then show false while detached
        // are both replayed, in that order.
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

    override fun openAuthScreen(event: Int) {
        // The event value is passed through unchanged. This class neither reads nor checks it.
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

    override fun resumePostponedTransition() {
        // Queued like the other argument-free calls, so a resume asked for while detached runs
        // once when a view attaches.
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

    override fun showSnackMessage(message: String) {
        // Short and long snack messages use separate command classes, but both queue every message
        // until it is delivered once.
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

    override fun onOpenGooglePlay() {
        // Unlike the other argument-free calls here, its command uses SkipStrategy, so nothing is
        // queued and the request is lost when no view is attached.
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

    override fun copyToClipboard(text: String) {
        // The text is held in the command until a view applies it, then removed by afterApply.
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
     * Each command class below stores the call's arguments as fields and passes its tag and
     * strategy class to ViewCommand. Its apply repeats the call on one view, which is how queued
     * commands reach a view that attaches later.
     */
    inner class OnChangeSourceSelectorVisibilityCommand(val isVisible: Boolean) :
        ViewCommand<SystemGalleryView>(
            "onChangeSourceSelectorVisibility",
            OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onChangeSourceSelectorVisibility(isVisible)
        }
    }

    /**
     * Never stays queued because of SkipStrategy, so its apply runs only if the library calls it
     * directly, not through the restore queue.
     */
    inner class OnOpenPicturePagerCommand(
        val uri: Uri,
        val sharedOutView: SharedViewAnimation.OutView,
        val models: List<PicturePagerModel>,
        val selectedCount: Int
    ) :
        ViewCommand<SystemGalleryView>(
            "onOpenPicturePager",
            SkipStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onOpenPicturePager(uri, sharedOutView, models, selectedCount)
        }
    }

    /**
     * Shares the pager strategy, so its models and count are never stored for replay.
     */
    inner class OnUpdatePicturePagerItemsCommand(
        val models: List<PicturePagerModel>,
        val selectedCount: Int
    ) : ViewCommand<SystemGalleryView>(
        "onUpdatePicturePagerItems", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onUpdatePicturePagerItems(models, selectedCount)
        }
    }

    /**
     * Has no fields because the call takes no arguments, so every instance is alike apart from its
     * place in the queue.
     */
    inner class OnCheckPermissionsCommand :
        ViewCommand<SystemGalleryView>(
            "onCheckPermissions",
            OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onCheckPermissions()
        }
    }

    /**
     * Holds the files list reference, so a list changed after the call would be seen when a queued
     * command is applied.
     */
    inner class OnUpdateFilesCommand(val files: List<SystemFilesGalleryModel>) :
        ViewCommand<SystemGalleryView>(
            "onUpdateFiles",
            OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onUpdateFiles(files)
        }
    }

    /**
     * Both callbacks may be null and are passed on as they are.
     */
    inner class OnShowSelectedFilesExistAlertDialogCommand(
        val onNegativeButton: (() -> Unit)?,
        val onPositiveButton: (() -> Unit)?
    ) : ViewCommand<SystemGalleryView>(
        "onShowSelectedFilesExistAlertDialog",
        OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onShowSelectedFilesExistAlertDialog(onNegativeButton, onPositiveButton)
        }
    }

    inner class OnNavigateBackCommand :
        ViewCommand<SystemGalleryView>(
            "onNavigateBack",
            OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onNavigateBack()
        }
    }

    /**
     * AddToEndSingleStrategy removes earlier commands of this same class before adding this one,
     * so calls with 2 and then 5 leave one command holding 5.
     */
    inner class OnUpdateSelectedFilesCountCommand(val count: Int) :
        ViewCommand<SystemGalleryView>(
            "onUpdateSelectedFilesCount",
            AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onUpdateSelectedFilesCount(count)
        }
    }

    inner class OnSendSelectedFilesCommand(
        val comment: String,
        val files: List<SystemFilesSelectable>
    ) : ViewCommand<SystemGalleryView>(
        "onSendSelectedFiles",
        OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onSendSelectedFiles(comment, files)
        }
    }

    /**
     * Same replacing strategy as the count, so at most one adjust command is ever queued.
     */
    inner class OnAdjustParentDialogFragmentCommand(val adjustToFullScreen: Boolean) :
        ViewCommand<SystemGalleryView>(
            "onAdjustParentDialogFragment",
            AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onAdjustParentDialogFragment(adjustToFullScreen)
        }
    }

    /**
     * At most one title command is queued, and it always holds the latest title.
     */
    inner class OnChangeParentDialogTitleCommand(val title: String) :
        ViewCommand<SystemGalleryView>(
            "onChangeParentDialogTitle",
            AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onChangeParentDialogTitle(title)
        }
    }

    /**
     * The fields mirror showMessage's parameters in the same order, and apply passes them back in
     * that order.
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
    ) : ViewCommand<SystemGalleryView>(
        "showMessage",
        OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.showMessage(title,
                                message,
                                positiveActionText,
                                positiveAction,
                                neutralActionText,
                                neutralAction,
                                cancelAction,
                                cancelable)
        }
    }

    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<SystemGalleryView>(
        "showError",
        OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.showError(message)
        }
    }

    /**
     * OneExecution here means progress changes are not kept as lasting state, so a view attached
     * after delivery gets no progress command.
     */
    inner class ShowProgressBarCommand(
        val show: Boolean
    ) : ViewCommand<SystemGalleryView>(
        "showProgressBar",
        OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(
        val event: Int
    ) : ViewCommand<SystemGalleryView>(
        "openAuthScreen",
        OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * Takes an empty parameter list, which works the same as the classes declared without
     * parentheses.
     */
    inner class ResumePostponedTransitionCommand() : ViewCommand<SystemGalleryView>(
        "resumePostponedTransition",
        OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<SystemGalleryView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<SystemGalleryView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * SkipStrategy, matching its override above, where the command is built but never stored.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<SystemGalleryView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * Last of the OneExecution commands, and it works the same way as the snack message commands.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<SystemGalleryView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SystemGalleryView) {
            mvpView.copyToClipboard(text)
        }
    }
}
