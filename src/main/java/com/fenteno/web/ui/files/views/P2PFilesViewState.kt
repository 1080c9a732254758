/*
 * Sits between a presenter and every attached P2PFilesView. Each interface call is wrapped in a
 * command object, offered to the Moxy command queue, and then forwarded to each attached view.
 * Each command's strategy decides what is replayed when a view attaches later. AddToEndSingle
 * keeps only the latest command of its kind, OneExecutionState keeps a command until it has run
 * once, and Skip never stores it. Every override below uses the same order: beforeApply, then the
 * view check, then forwarding, then afterApply.
 */
package com.fenteno.web.ui.files.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.files.models.BaseFileModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements P2PFilesView itself, so a presenter can make the same calls whether or not a real
 * view is attached; views holds the real views currently attached through MvpViewState.
 */
class `P2PFilesView$$State` : MvpViewState<P2PFilesView>(),
    P2PFilesView {
    /**
     * The file list uses AddToEndSingle. If showFiles is called with list A and then list B while
     * no view is attached, only the B command remains to replay.
     */
    override fun showFiles(fileModels: List<BaseFileModel>) {
        val viewCommand = ShowFilesCommand(fileModels)
        // beforeApply runs before the view check, so the command is queued under its strategy even
        // when nothing is attached.
        viewCommands.beforeApply(viewCommand)

        // Returning here skips afterApply, so a stored command stays queued and is applied when a
        // view attaches.
        if (hasNotView())
            return

        // Each attached view gets the direct call with the same arguments; the command object is
        // not used on this path.
        for (mView in views) {
            mView.showFiles(fileModels)
        }

        // afterApply lets the strategy update the queue after execution. For OneExecutionState
        // commands, this is the step that removes them so they are not replayed.
        viewCommands.afterApply(viewCommand)
    }

    /**
     * AddToEndSingle, so only the latest isEnabled value is kept for a view that attaches later.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val viewCommand = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.onPagingEnabledChanged(isEnabled)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * AddToEndSingle. Calling it with true and then false while detached replays only false.
     */
    override fun onPagingMoreOldFilesExist(existMore: Boolean) {
        val viewCommand = OnPagingMoreOldFilesExistCommand(existMore)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.onPagingMoreOldFilesExist(existMore)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * AddToEndSingle keeps only the most recent ToolbarModel for replay.
     */
    override fun setToolbarInfo(toolbarInfo: ToolbarModel) {
        val viewCommand = SetToolbarInfoCommand(toolbarInfo)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.setToolbarInfo(toolbarInfo)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Skip strategy: nothing is stored. If no view is attached at this moment, the open request is
     * lost and never replayed.
     */
    override fun onOpenFile(
        uri: Uri?,
        mimeType: String?
    ) {
        val viewCommand = OnOpenFileCommand(uri, mimeType)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.onOpenFile(uri, mimeType)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Skip strategy, like onOpenFile. The bitmap, shared view and corner radius reach only the
     * views attached right now.
     */
    override fun onOpenPicture(
        title: String?,
        subtitle: String?,
        picture: Bitmap?,
        uri: Uri?,
        sharedView: PictureViewer.SharedView?,
        cornerRadius: Float
    ) {
        val viewCommand = OnOpenPictureCommand(title, subtitle, picture, uri, sharedView, cornerRadius)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * AddToEndSingle. Calling it with true and then false while detached leaves only the false
     * command, so a new view starts with the label hidden.
     */
    override fun showEmptyLabel(isShow: Boolean) {
        val viewCommand = ShowEmptyLabelCommand(isShow)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.showEmptyLabel(isShow)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Skip strategy. The nullable size and position values are passed through unchanged and are
     * never kept for later views.
     */
    override fun onOpenAvatarPreview(
        title: String?,
        subtitle: String?,
        bitmap: Bitmap?,
        previewWidth: Int?,
        previewHeight: Int?,
        previewLeft: Int?,
        previewTop: Int?
    ) {
        val viewCommand = OnOpenAvatarPreviewCommand(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.onOpenAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * AddToEndSingle, so a reattached view gets only the last progress state, not every toggle.
     */
    override fun onShowAvatarProgress(show: Boolean) {
        val viewCommand = OnShowAvatarProgressCommand(show)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.onShowAvatarProgress(show)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * OneExecutionState keeps the command, including its three lambdas, in the queue until a view
     * has shown the message once.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val viewCommand = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * OneExecutionState adds to the end without removing earlier ones. Two errors raised while
     * detached are both replayed in order, each once.
     */
    override fun showError(message: String) {
        val viewCommand = ShowErrorCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.showError(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * OneExecutionState: a snack raised while detached is shown once when a view attaches, then
     * dropped.
     */
    override fun showSnackMessage(message: String) {
        val viewCommand = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.showSnackMessage(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Unlike showEmptyLabel, this uses OneExecutionState. Calling it with true and then false
     * while detached replays both in order, ending with the bar hidden.
     */
    override fun showProgressBar(show: Boolean) {
        val viewCommand = ShowProgressBarCommand(show)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.showProgressBar(show)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The event code is passed through as-is, and the command is replayed once if no view is
     * attached.
     */
    override fun openAuthScreen(event: Int) {
        val viewCommand = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.openAuthScreen(event)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Carries no arguments, but a new command object is still created for the queue on each call.
     */
    override fun resumePostponedTransition() {
        val viewCommand = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView())
            return

        for (mView in views) {
            mView.resumePostponedTransition()
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Follows the same order as the other overrides, with the early return on a single line.
     */
    override fun showLongSnackMessage(message: String) {
        val viewCommand = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.showLongSnackMessage(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Skip strategy: the request reaches only the views attached now.
     */
    override fun onOpenGooglePlay() {
        val viewCommand = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.onOpenGooglePlay()
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * OneExecutionState, so text copied while detached is copied once when a view attaches.
     */
    override fun copyToClipboard(text: String) {
        val viewCommand = CopyToClipboardCommand(text)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (mView in views) {
            mView.copyToClipboard(text)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Each command stores the call's arguments and the method name as its tag. apply repeats the
     * call on the given view when the queue replays it to a newly attached view.
     */
    inner class ShowFilesCommand (
        val fileModels: List<BaseFileModel>,
    ) : ViewCommand<P2PFilesView>("showFiles", AddToEndSingleStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.showFiles(fileModels)
        }
    }

    /**
     * The stored flag is replaced whenever a newer command of this kind arrives.
     */
    inner class OnPagingEnabledChangedCommand (
        val isEnabled: Boolean,
    ) : ViewCommand<P2PFilesView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.onPagingEnabledChanged(isEnabled)
        }
    }

    inner class OnPagingMoreOldFilesExistCommand (
        val existMore: Boolean,
    ) : ViewCommand<P2PFilesView>("onPagingMoreOldFilesExist", AddToEndSingleStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.onPagingMoreOldFilesExist(existMore)
        }
    }

    inner class SetToolbarInfoCommand (
        val toolbarInfo: ToolbarModel,
    ) : ViewCommand<P2PFilesView>("setToolbarInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.setToolbarInfo(toolbarInfo)
        }
    }

    /**
     * The command is still built for Skip calls so that beforeApply sees it, even though the
     * strategy does not store it.
     */
    inner class OnOpenFileCommand (
        val uri: Uri?,
        val mimeType: String?,
    ) : ViewCommand<P2PFilesView>("onOpenFile", SkipStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.onOpenFile(uri, mimeType)
        }
    }

    /**
     * Holds references to the bitmap and shared view only while the command object is alive.
     */
    inner class OnOpenPictureCommand (
        val title: String?,
        val subtitle: String?,
        val picture: Bitmap?,
        val uri: Uri?,
        val sharedView: PictureViewer.SharedView?,
        val cornerRadius: Float,
    ) : ViewCommand<P2PFilesView>("onOpenPicture", SkipStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius)
        }
    }

    inner class ShowEmptyLabelCommand (
        val isShow: Boolean,
    ) : ViewCommand<P2PFilesView>("showEmptyLabel", AddToEndSingleStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.showEmptyLabel(isShow)
        }
    }

    /**
     * All four geometry fields are nullable and are forwarded without checks.
     */
    inner class OnOpenAvatarPreviewCommand (
        val title: String?,
        val subtitle: String?,
        val bitmap: Bitmap?,
        val previewWidth: Int?,
        val previewHeight: Int?,
        val previewLeft: Int?,
        val previewTop: Int?,
    ) : ViewCommand<P2PFilesView>("onOpenAvatarPreview", SkipStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.onOpenAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    /**
     * The latest show value wins under AddToEndSingle.
     */
    inner class OnShowAvatarProgressCommand (
        val show: Boolean,
    ) : ViewCommand<P2PFilesView>("onShowAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.onShowAvatarProgress(show)
        }
    }

    /**
     * The lambdas are captured as given and invoked only by the view that receives this command.
     */
    inner class ShowMessageCommand (
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean) : ViewCommand<P2PFilesView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * Replayed once, then removed after its afterApply.
     */
    inner class ShowErrorCommand (
        val message: String) : ViewCommand<P2PFilesView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.showError(message)
        }
    }

    inner class ShowSnackMessageCommand (
        val message: String) : ViewCommand<P2PFilesView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.showSnackMessage(message)
        }
    }

    /**
     * OneExecutionState here means that every toggle made while detached is replayed in sequence.
     */
    inner class ShowProgressBarCommand (
        val show: Boolean,
    ) : ViewCommand<P2PFilesView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.showProgressBar(show)
        }
    }

    /**
     * The Int event is stored unchanged for a single replay.
     */
    inner class OpenAuthScreenCommand (
        val event: Int,
    ) : ViewCommand<P2PFilesView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.openAuthScreen(event)
        }
    }

    /**
     * Has no fields. Each call adds a separate instance, so several calls made while detached
     * replay that many times.
     */
    inner class ResumePostponedTransitionCommand : ViewCommand<P2PFilesView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.resumePostponedTransition()
        }
    }

    /**
     * The same one-time replay rule as ShowSnackMessageCommand.
     */
    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<P2PFilesView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.showLongSnackMessage(message)
        }
    }

    /**
     * Under Skip, this command is only ever applied directly and never from the queue.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<P2PFilesView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.onOpenGooglePlay()
        }
    }

    /**
     * The text is held in the queue until it has been applied once.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<P2PFilesView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(view: P2PFilesView) {
            view.copyToClipboard(text)
        }
    }

}
