/*
 * Buffers every ClientFilesView call so that a presenter can talk to its views whether or not any
 * view is currently attached. Each overridden method wraps its arguments in an inner ViewCommand,
 * hands it to viewCommands.beforeApply, forwards the call to every attached view, and then calls
 * afterApply. The strategy named in each command decides what the queue keeps.
 * AddToEndSingleStrategy keeps only the newest command of that class, OneExecutionStateStrategy
 * keeps a command until it has reached a view once, and SkipStrategy keeps nothing. When a view
 * attaches later, MvpViewState replays the queued commands through their apply methods, which
 * re-invoke the matching view method with the stored arguments.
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

// Class name follows Moxy's "<View>$$State" naming so the view state can be resolved for ClientFilesView.
class `ClientFilesView$$State` : MvpViewState<ClientFilesView>(), ClientFilesView {
    /**
     * Uses add-to-end-single, so adding this command drops any earlier showFiles command from the
     * queue, and a reattached view receives only the latest list rather than every list ever
     * shown.
     */
    inner class ShowFilesCommand(val fileModels: List<BaseFileModel>) : ViewCommand<ClientFilesView>(
            "showFiles",
            AddToEndSingleStrategy::class.java
    ) {
        /**
         * Used only for replay to a view that attaches after the command was queued; live calls
         * reach views directly in showFiles.
         */
        override fun apply(mvpView: ClientFilesView) {
            mvpView.showFiles(fileModels)
        }
    }

    override fun showFiles(fileModels: List<BaseFileModel>) {
        val command =
                ShowFilesCommand(
                        fileModels
                )
        // The command is recorded before checking for views, so it is queued even when nothing is
        // attached and can be replayed on attach; moving this below the early return would lose
        // it.
        viewCommands.beforeApply(command)

        // With no view attached the method stops here and afterApply is skipped, which for
        // one-execution commands means they stay queued until a view arrives.
        if (hasNotView()) {
            return
        }

        // Delivers the same arguments that were stored in the command, calling each attached view
        // directly rather than through apply.
        views.forEach { it.showFiles(fileModels) }

        // Lets the strategy finish with the command; under add-to-end-single it stays queued, so a
        // recreated view gets the same file list again.
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest flag survives in the queue: calling with true and then false leaves just the
     * false command for replay.
     */
    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) : ViewCommand<ClientFilesView>(
            "onPagingEnabledChanged",
            AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command =
                OnPagingEnabledChangedCommand(
                        isEnabled
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.onPagingEnabledChanged(isEnabled) }

        viewCommands.afterApply(command)
    }

    /**
     * Follows the same replace-previous rule, so a reattached view learns only the most recently
     * reported value of existMore.
     */
    inner class OnPagingMoreOldFilesExistCommand(val existMore: Boolean) : ViewCommand<ClientFilesView>(
            "onPagingMoreOldFilesExist",
            AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.onPagingMoreOldFilesExist(existMore)
        }
    }

    override fun onPagingMoreOldFilesExist(existMore: Boolean) {
        val command =
                OnPagingMoreOldFilesExistCommand(
                        existMore
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.onPagingMoreOldFilesExist(existMore) }

        viewCommands.afterApply(command)
    }

    /**
     * A reattached view is given the last toolbar model set, not the first one.
     */
    inner class SetToolbarInfoCommand(val toolbarInfo: ToolbarModel) : ViewCommand<ClientFilesView>(
            "setToolbarInfo",
            AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.setToolbarInfo(toolbarInfo)
        }
    }

    override fun setToolbarInfo(toolbarInfo: ToolbarModel) {
        val command =
                SetToolbarInfoCommand(
                        toolbarInfo
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.setToolbarInfo(toolbarInfo) }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy stores nothing, so the open request reaches only the views attached at call
     * time; with none attached it is dropped rather than replayed later.
     */
    inner class OnOpenFileCommand(val uri: Uri?, val mimeType: String?) : ViewCommand<ClientFilesView>(
            "onOpenFile",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.onOpenFile(uri, mimeType)
        }
    }

    /**
     * A null uri or mimeType is passed through unchanged; no checks are made here.
     */
    override fun onOpenFile(uri: Uri?, mimeType: String?) {
        val command =
                OnOpenFileCommand(
                        uri,
                        mimeType
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.onOpenFile(uri, mimeType) }

        viewCommands.afterApply(command)
    }

    /**
     * Carries the image, a shared view for the transition and a corner radius. Because it uses
     * skip, the Bitmap is not kept in the queue after the call returns.
     */
    inner class OnOpenPictureCommand(
            val title: String?,
            val subtitle: String?,
            val picture: Bitmap?,
            val uri: Uri?,
            val sharedView: PictureViewer.SharedView?,
            val cornerRadius: Float
    ) : ViewCommand<ClientFilesView>(
            "onOpenPicture",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius)
        }
    }

    override fun onOpenPicture(
            title: String?,
            subtitle: String?,
            picture: Bitmap?,
            uri: Uri?,
            sharedView: PictureViewer.SharedView?,
            cornerRadius: Float
    ) {
        val command =
                OnOpenPictureCommand(
                        title,
                        subtitle,
                        picture,
                        uri,
                        sharedView,
                        cornerRadius
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius) }

        viewCommands.afterApply(command)
    }

    /**
     * Add-to-end-single keeps the visibility last reported, so a recreated view shows or hides the
     * label as the presenter last asked.
     */
    inner class ShowEmptyLabelCommand(val isShow: Boolean) : ViewCommand<ClientFilesView>(
            "showEmptyLabel",
            AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.showEmptyLabel(isShow)
        }
    }

    override fun showEmptyLabel(isShow: Boolean) {
        val command =
                ShowEmptyLabelCommand(
                        isShow
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showEmptyLabel(isShow) }

        viewCommands.afterApply(command)
    }

    /**
     * All preview geometry is nullable and forwarded as given. Skip means the preview opens only
     * on views present at call time.
     */
    inner class OnOpenAvatarPreviewCommand(
            val title: String?,
            val subtitle: String?,
            val bitmap: Bitmap?,
            val previewWidth: Int?,
            val previewHeight: Int?,
            val previewLeft: Int?,
            val previewTop: Int?
    ) : ViewCommand<ClientFilesView>(
            "onOpenAvatarPreview",
            SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.onOpenAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    override fun onOpenAvatarPreview(
            title: String?,
            subtitle: String?,
            bitmap: Bitmap?,
            previewWidth: Int?,
            previewHeight: Int?,
            previewLeft: Int?,
            previewTop: Int?
    ) {
        val command =
                OnOpenAvatarPreviewCommand(
                        title,
                        subtitle,
                        bitmap,
                        previewWidth,
                        previewHeight,
                        previewLeft,
                        previewTop
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.onOpenAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop) }

        viewCommands.afterApply(command)
    }

    /**
     * After onShowAvatarProgress(true) and a view being recreated, the new view receives true
     * again until a later call with false replaces that command.
     */
    inner class OnShowAvatarProgressCommand(val show: Boolean) : ViewCommand<ClientFilesView>(
            "onShowAvatarProgress",
            AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    override fun onShowAvatarProgress(show: Boolean) {
        val command =
                OnShowAvatarProgressCommand(
                        show
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.onShowAvatarProgress(show) }

        viewCommands.afterApply(command)
    }

    /**
     * One-execution keeps this command until it reaches a view once, after which afterApply
     * removes it; the dialog then appears on the first view to attach but not on later
     * reattachments. The three lambdas are stored in the queue in the meantime, so anything they
     * capture lives as long as the command does.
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
    ) : ViewCommand<ClientFilesView>(
            "showMessage",
            OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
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

        views.forEach { it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }

        viewCommands.afterApply(command)
    }

    /**
     * Queued if no view is present, shown once, then removed, so an error is not repeated after
     * the view is recreated.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<ClientFilesView>(
            "showError",
            OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.showError(message)
        }
    }

    override fun showError(message: String) {
        val command =
                ShowErrorCommand(
                        message
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showError(message) }

        viewCommands.afterApply(command)
    }

    /**
     * Same one-execution rule as showError: delivered once, then removed from the queue.
     */
    inner class ShowSnackMessageCommand(val message: String) : ViewCommand<ClientFilesView>(
            "showSnackMessage",
            OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.showSnackMessage(message)
        }
    }

    override fun showSnackMessage(message: String) {
        val command =
                ShowSnackMessageCommand(
                        message
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showSnackMessage(message) }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike onShowAvatarProgress, this flag is one-execution, so a view attached after delivery
     * does not get the progress state replayed.
     */
    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<ClientFilesView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun showProgressBar(show: Boolean) {
        val command =
                ShowProgressBarCommand(
                        show
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showProgressBar(show) }

        viewCommands.afterApply(command)
    }

    /**
     * The event code is forwarded unchanged, and the command is queued until one view receives it.
     */
    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<ClientFilesView>(
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.openAuthScreen(event)
        }
    }

    override fun openAuthScreen(event: Int) {
        val command =
                OpenAuthScreenCommand(
                        event
                )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.openAuthScreen(event) }

        viewCommands.afterApply(command)
    }

    /**
     * Has no arguments, so each call creates a fresh instance that carries nothing but the
     * strategy and tag.
     */
    inner class ResumePostponedTransitionCommand : ViewCommand<ClientFilesView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientFilesView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * One-execution like the short snack message, so the message is shown once even if it was
         * sent while no view was attached.
         */
        inner class ShowLongSnackMessageCommand(val message: String) :
                ViewCommand<ClientFilesView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ClientFilesView) {
                        mvpView.showLongSnackMessage(message)
                }
        }

        /**
         * Uses skip, so when no view is attached the call is lost and not retried on attach.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<ClientFilesView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: ClientFilesView) {
                        mvpView.onOpenGooglePlay()
                }
        }

        /**
         * Queued until delivered once, so text sent while no view is attached still reaches the
         * clipboard when a view appears.
         */
        inner class CopyToClipboardCommand(val text: String) :
                ViewCommand<ClientFilesView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ClientFilesView) {
                        mvpView.copyToClipboard(text)
                }
        }

    /**
     * Uses the same record, check and deliver order as the other methods; because of
     * one-execution, a transition resumed while no view was attached is resumed on the next view
     * to attach.
     */
    override fun resumePostponedTransition() {
        val command =
                ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.resumePostponedTransition() }

        viewCommands.afterApply(command)
    }

        /**
         * The lambda form does the same as the other methods: beforeApply first, stop if no view,
         * deliver to all views, then afterApply.
         */
        override fun showLongSnackMessage(message: String) {
                val command = ShowLongSnackMessageCommand(message)
                viewCommands.beforeApply(command)

                if (hasNotView()) {
                        return
                }

                views.forEach { view ->
                        view.showLongSnackMessage(message)
                }

                viewCommands.afterApply(command)
        }

        /**
         * Because skip keeps nothing, the early return here discards the request entirely.
         */
        override fun onOpenGooglePlay() {
                val command = OnOpenGooglePlayCommand()
                viewCommands.beforeApply(command)

                if (hasNotView()) {
                        return
                }

                views.forEach { view ->
                        view.onOpenGooglePlay()
                }

                viewCommands.afterApply(command)
        }

        /**
         * With no view attached, beforeApply has already queued the text, so returning early keeps
         * it for the next view.
         */
        override fun copyToClipboard(text: String) {
                val command = CopyToClipboardCommand(text)
                viewCommands.beforeApply(command)

                if (hasNotView()) {
                        return
                }

                views.forEach { view ->
                        view.copyToClipboard(text)
                }

                viewCommands.afterApply(command)
        }
}
