/*
 * Stands between a presenter and its views: each call is wrapped in a command object and passed to
 * every attached view, and some commands are also queued so a view that attaches later still gets
 * them. Every method follows the same order. It builds the command and calls
 * viewCommands.beforeApply, where the command's strategy decides whether and how to queue it. It
 * returns early when no view is attached; otherwise it calls the same method on each view. Last it
 * calls afterApply, where the strategy may drop the command again. Each inner command's apply is
 * what replays the stored call onto a single view.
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

// Moxy finds the view state by the "<View>$$State" class name.
class `ReceivedLineFilesView$$State` :
    MvpViewState<ReceivedLineFilesView>(), ReceivedLineFilesView {

    /**
     * Add-to-end-single uses the "showFiles" tag to drop any earlier queued command with that tag.
     * For example, showFiles(A) followed by showFiles(B) with no view attached leaves only B to
     * replay, so a reattached view gets the newest list.
     */
    inner class ShowFilesCommand(val fileModels: List<BaseFileModel>) :
        ViewCommand<ReceivedLineFilesView>("showFiles", AddToEndSingleStrategy::class.java) {
        /**
         * Called when the queued command is replayed to one view, with the list captured at the
         * original call.
         */
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.showFiles(fileModels)
        }
    }

    override fun showFiles(fileModels: List<BaseFileModel>) {
        val command = ShowFilesCommand(fileModels)
        // The command has to be queued before the view check, or a call made while no view is
        // attached would be lost instead of waiting for replay.
        viewCommands.beforeApply(command)
        // With no view attached, the command stays wherever beforeApply put it. A queued
        // add-to-end-single or one-execution command waits for the next view; a skip command was
        // never queued and is simply lost.
        if (hasNotView()) {
            return
        }
        // views can hold more than one attached view, and each gets the same arguments.
        views.forEach {
            it.showFiles(fileModels)
        }
        // Must come after delivery. For one-execution commands this removes the command from the
        // queue, so the call is not shown again on the next attach.
        viewCommands.afterApply(command)
    }

    /**
     * Keyed by its own tag, so only the last enabled or disabled value survives for replay.
     */
    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) :
        ViewCommand<ReceivedLineFilesView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onPagingEnabledChanged(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest "more old files exist" flag is kept, so a recreated view pages from the
     * current state.
     */
    inner class OnPagingMoreOldFilesExistCommand(val existMore: Boolean) :
        ViewCommand<ReceivedLineFilesView>("onPagingMoreOldFilesExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.onPagingMoreOldFilesExist(existMore)
        }
    }

    override fun onPagingMoreOldFilesExist(existMore: Boolean) {
        val command = OnPagingMoreOldFilesExistCommand(existMore)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onPagingMoreOldFilesExist(existMore)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The toolbar model is held by reference in the queue until a later setToolbarInfo replaces
     * it.
     */
    inner class SetToolbarInfoCommand(val toolbarInfo: ToolbarModel) :
        ViewCommand<ReceivedLineFilesView>("setToolbarInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.setToolbarInfo(toolbarInfo)
        }
    }

    override fun setToolbarInfo(toolbarInfo: ToolbarModel) {
        val command = SetToolbarInfoCommand(toolbarInfo)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.setToolbarInfo(toolbarInfo)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skip strategy: beforeApply does not queue this command. Opening a file reaches only views
     * attached at call time and is never replayed; both uri and mimeType may be null and are
     * passed on unchanged.
     */
    inner class OnOpenFileCommand(val uri: Uri?, val mimeType: String?) :
        ViewCommand<ReceivedLineFilesView>("onOpenFile", SkipStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.onOpenFile(uri, mimeType)
        }
    }

    override fun onOpenFile(uri: Uri?, mimeType: String?) {
        val command = OnOpenFileCommand(uri, mimeType)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onOpenFile(uri, mimeType)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Also a skip command, so the bitmap and shared view captured here are used only for the
     * immediate call and are not held in the queue afterwards. cornerRadius is the only parameter
     * that cannot be null.
     */
    inner class OnOpenPictureCommand(
        val title: String?,
        val subtitle: String?,
        val picture: Bitmap?,
        val uri: Uri?,
        val sharedView: PictureViewer.SharedView?,
        val cornerRadius: Float
    ) : ViewCommand<ReceivedLineFilesView>("onOpenPicture", SkipStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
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
        // All six arguments go into the command in the same order the view method takes them.
        val command = OnOpenPictureCommand(title, subtitle, picture, uri, sharedView, cornerRadius)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest show or hide of the empty label is replayed, so a recreated view matches the
     * current list state.
     */
    inner class ShowEmptyLabelCommand(val isShow: Boolean) :
        ViewCommand<ReceivedLineFilesView>("showEmptyLabel", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.showEmptyLabel(isShow)
        }
    }

    override fun showEmptyLabel(isShow: Boolean) {
        val command = ShowEmptyLabelCommand(isShow)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showEmptyLabel(isShow)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The preview size and position are nullable boxed ints passed through untouched; being a skip
     * command, the preview opens only on views attached right now.
     */
    inner class OnOpenAvatarPreviewCommand(
        val title: String?,
        val subtitle: String?,
        val bitmap: Bitmap?,
        val previewWidth: Int?,
        val previewHeight: Int?,
        val previewLeft: Int?,
        val previewTop: Int?
    ) : ViewCommand<ReceivedLineFilesView>("onOpenAvatarPreview", SkipStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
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
        val command = OnOpenAvatarPreviewCommand(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onOpenAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Unlike showProgressBar, this progress flag is add-to-end-single, so a view that reattaches
     * gets the last avatar progress state again.
     */
    inner class OnShowAvatarProgressCommand(
        val show: Boolean
    ) : ViewCommand<ReceivedLineFilesView>("onShowAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    override fun onShowAvatarProgress(show: Boolean) {
        val command = OnShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onShowAvatarProgress(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution: the three action lambdas are captured here. If no view is attached they stay
     * queued, with everything they reference, until the next view shows the message once.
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
    ) : ViewCommand<ReceivedLineFilesView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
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
        // The eight arguments are stored as given, including the cancelable flag and all three
        // callbacks.
        val command = ShowMessageCommand(
            title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction,
            cancelable
        )
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A one-execution error is shown at most once, either now or on the next attach, and then
     * removed.
     */
    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<ReceivedLineFilesView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.showError(message)
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showError(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued like showError, so a snack message raised with no view attached is shown once when a
     * view returns.
     */
    inner class ShowSnackMessageCommand(
        val message: String
    ) : ViewCommand<ReceivedLineFilesView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.showSnackMessage(message)
        }
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showSnackMessage(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution: a pending show or hide is delivered once and then forgotten. A view recreated
     * after delivery does not get the last progress state replayed.
     */
    inner class ShowProgressBarCommand(
        val show: Boolean
    ) : ViewCommand<ReceivedLineFilesView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The event code is passed through unchanged; nothing here reads its value.
     */
    inner class OpenAuthScreenCommand(
        val event: Int
    ) : ViewCommand<ReceivedLineFilesView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.openAuthScreen(event)
        }
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.openAuthScreen(event)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Carries no data; queued once so a view that attaches late can still resume its postponed
     * transition.
     */
    inner class ResumePostponedTransitionCommand
        : ViewCommand<ReceivedLineFilesView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ReceivedLineFilesView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * Same one-execution handling as showSnackMessage, under its own tag.
         */
        inner class ShowLongSnackMessageCommand(val message: String) :
                ViewCommand<ReceivedLineFilesView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ReceivedLineFilesView) {
                        mvpView.showLongSnackMessage(message)
                }
        }

        /**
         * No arguments, and as a skip command it is never queued, so the store opens only on a
         * view attached at call time.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<ReceivedLineFilesView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: ReceivedLineFilesView) {
                        mvpView.onOpenGooglePlay()
                }
        }

        /**
         * The text is queued once. A view attaching later copies it once, after which afterApply
         * removes the command.
         */
        inner class CopyToClipboardCommand(val text: String) :
                ViewCommand<ReceivedLineFilesView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ReceivedLineFilesView) {
                        mvpView.copyToClipboard(text)
                }
        }

    /**
     * A new command object is created per call even though it carries no state, because the queue
     * tracks each call separately.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.resumePostponedTransition()
        }
        viewCommands.afterApply(command)
    }

        /**
         * Same order as the other methods: queue, check for a view, deliver, then let the strategy
         * remove the command.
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
         * beforeApply and afterApply are still called for this skip command, and the strategy
         * decides that nothing is stored.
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
         * Each attached view receives the same text. With none attached, it waits in the queue for
         * the next view.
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
