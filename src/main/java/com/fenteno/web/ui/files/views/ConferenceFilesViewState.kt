/*
 * Records each call on the conference files view as a Moxy command and forwards it to every
 * attached view. Each override follows the same order: build the command, let
 * viewCommands.beforeApply queue or drop it by its strategy, stop if no view is attached, call the
 * method on each view, then let afterApply settle the queue. A view that attaches later receives
 * whatever is still queued. The strategy given to each command class therefore decides what that
 * view sees: one-shot events replay once, latest-state values replay every time, and skipped ones
 * are lost when nothing is attached.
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

// Named the way Moxy looks up view states for a view interface.
class `ConferenceFilesView$$State` : MvpViewState<ConferenceFilesView>(), ConferenceFilesView {

    /**
     * Dialog request; the command keeps the three action lambdas, so whatever they capture stays
     * reachable until the command is delivered and removed from the queue.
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
        val command = ShowMessageCommand(
                title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable
        )
        // beforeApply must run before the hasNotView check, because under the one-execution
        // strategy this is what keeps the dialog queued when no view is attached, so it is shown
        // once a view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        // Each attached view receives the same arguments, including the same lambda instances.
        views.forEach{ it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }
        // afterApply runs only after delivery and takes a one-execution command out of the queue,
        // so a reattaching view does not see the dialog again; the early return above skips it,
        // which is what leaves an undelivered command queued.
        viewCommands.afterApply(command)
    }

    /**
     * Replay form of showMessage, applied when a view attaches after the call; its tag is the
     * method name.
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
    ) : ViewCommand<ConferenceFilesView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * Error text is one-shot: if showError runs while detached and a view then attaches, the error
     * is shown once and dropped.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.showError(message) }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<ConferenceFilesView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.showError(message)
        }
    }

    /**
     * Same one-shot flow as showError, with the snack text kept in the command until delivery.
     */
    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.showSnackMessage(message) }
        viewCommands.afterApply(command)
    }

    inner class ShowSnackMessageCommand(val message: String) : ViewCommand<ConferenceFilesView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * Progress is one-shot rather than latest-state: showProgressBar(true) then
     * showProgressBar(false) while detached queues both, and an attaching view gets true then
     * false in that order, ending hidden.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.showProgressBar(show) }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<ConferenceFilesView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The event integer is passed through unchanged to each view.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.openAuthScreen(event) }
        viewCommands.afterApply(command)
    }

    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<ConferenceFilesView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * Takes no arguments; a detached call still queues the command once, so the transition resumes
     * when a view attaches.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.resumePostponedTransition() }
        viewCommands.afterApply(command)
    }

    inner class ResumePostponedTransitionCommand : ViewCommand<ConferenceFilesView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.resumePostponedTransition()
        }
    }

    /**
     * The command holds the same list reference it was given, so the view sees that list as it is
     * at delivery time.
     */
    override fun showFiles(fileModels: List<BaseFileModel>) {
        val command = ShowFilesCommand(fileModels)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.showFiles(fileModels) }
        viewCommands.afterApply(command)
    }

    /**
     * Add-to-end-single keeps only the latest showFiles command: two calls while detached, with
     * lists A then B, leave only B queued, and B stays queued after delivery so every reattached
     * view redraws it.
     */
    inner class ShowFilesCommand(val fileModels: List<BaseFileModel>) : ViewCommand<ConferenceFilesView>("showFiles", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.showFiles(fileModels)
        }
    }

    /**
     * The latest paging flag wins and is replayed to any view that attaches, so a recreated view
     * gets the current enabled state.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.onPagingEnabledChanged(isEnabled) }
        viewCommands.afterApply(command)
    }

    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) : ViewCommand<ConferenceFilesView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    /**
     * Also latest-value: only the most recent existMore is kept, apart from the paging-enabled
     * flag because the two commands carry different tags.
     */
    override fun onPagingMoreOldFilesExist(existMore: Boolean) {
        val command = OnPagingMoreOldFilesExistCommand(existMore)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.onPagingMoreOldFilesExist(existMore) }
        viewCommands.afterApply(command)
    }

    inner class OnPagingMoreOldFilesExistCommand(val existMore: Boolean) : ViewCommand<ConferenceFilesView>("onPagingMoreOldFilesExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.onPagingMoreOldFilesExist(existMore)
        }
    }

    /**
     * Toolbar data is replayed to each newly attached view; a new call replaces the stored model.
     */
    override fun setToolbarInfo(toolbarInfo: ToolbarModel) {
        val command = SetToolbarInfoCommand(toolbarInfo)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.setToolbarInfo(toolbarInfo) }
        viewCommands.afterApply(command)
    }

    inner class SetToolbarInfoCommand(val toolbarInfo: ToolbarModel) : ViewCommand<ConferenceFilesView>("setToolbarInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.setToolbarInfo(toolbarInfo)
        }
    }

    /**
     * Skip strategy queues nothing, so with no view attached the open-file request is dropped and
     * never replayed; uri and mimeType may be null and are passed as given.
     */
    override fun onOpenFile(uri: Uri?, mimeType: String?) {
        val command = OnOpenFileCommand(uri, mimeType)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.onOpenFile(uri, mimeType) }
        viewCommands.afterApply(command)
    }

    inner class OnOpenFileCommand(val uri: Uri?, val mimeType: String?) : ViewCommand<ConferenceFilesView>("onOpenFile", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.onOpenFile(uri, mimeType)
        }
    }

    /**
     * Also skipped when detached, so the queue does not hold the bitmap or shared view beyond this
     * call.
     */
    override fun onOpenPicture(
        title: String?,
        subtitle: String?,
        picture: Bitmap?,
        uri: Uri?,
        sharedView: PictureViewer.SharedView?,
        cornerRadius: Float
    ) {
        val command = OnOpenPictureCommand(
                title, subtitle, picture, uri, sharedView, cornerRadius
        )
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius) }
        viewCommands.afterApply(command)
    }

    /**
     * The skip strategy never stores this command, so apply here is not reached through replay;
     * the forwarding loop above is the delivery path.
     */
    inner class OnOpenPictureCommand(
        val title: String?,
        val subtitle: String?,
        val picture: Bitmap?,
        val uri: Uri?,
        val sharedView: PictureViewer.SharedView?,
        val cornerRadius: Float
    ) : ViewCommand<ConferenceFilesView>("onOpenPicture", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius)
        }
    }

    /**
     * The latest visibility of the empty label is kept and replayed, so a recreated view matches
     * the last call.
     */
    override fun showEmptyLabel(isShow: Boolean) {
        val command = ShowEmptyLabelCommand(isShow)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.showEmptyLabel(isShow) }
        viewCommands.afterApply(command)
    }

    inner class ShowEmptyLabelCommand(val isShow: Boolean) : ViewCommand<ConferenceFilesView>("showEmptyLabel", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.showEmptyLabel(isShow)
        }
    }

    /**
     * Preview geometry is nullable and forwarded as given; like the picture viewer, the request is
     * dropped when nothing is attached.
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
        val command = OnOpenAvatarPreviewCommand(
                title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop
        )
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.onOpenAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop) }
        viewCommands.afterApply(command)
    }

    inner class OnOpenAvatarPreviewCommand(
        val title: String?,
        val subtitle: String?,
        val bitmap: Bitmap?,
        val previewWidth: Int?,
        val previewHeight: Int?,
        val previewLeft: Int?,
        val previewTop: Int?
    ) : ViewCommand<ConferenceFilesView>("onOpenAvatarPreview", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.onOpenAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    /**
     * Unlike showProgressBar, avatar progress uses add-to-end-single, so only its last value is
     * replayed: true then false while detached delivers just false.
     */
    override fun onShowAvatarProgress(show: Boolean) {
        val command = OnShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach{ it.onShowAvatarProgress(show) }
        viewCommands.afterApply(command)
    }

    /**
     * Queues a one-shot command that afterApply removes once every attached view has shown the
     * long snack.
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
     * Skipped when detached: with no view the request is lost rather than replayed.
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
     * The text is held in a one-shot command, so a copy requested while detached happens once when
     * a view attaches.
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

    /**
     * The replay strategy is fixed by this class argument, so changing how avatar progress replays
     * means changing it here.
     */
    inner class OnShowAvatarProgressCommand(val show: Boolean) : ViewCommand<ConferenceFilesView>("onShowAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ConferenceFilesView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Carries no data; the skip strategy means it only reaches views attached at call time.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ConferenceFilesView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * One-shot: the text stays queued until a view receives it, then afterApply removes it.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ConferenceFilesView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceFilesView) {
            mvpView.copyToClipboard(text)
        }
    }
}
