/*
 * Implements TicketFilesView as a Moxy view state that sits between the caller and any attached
 * views. Each override wraps its arguments in a named ViewCommand and lets viewCommands apply that
 * command's strategy to the queue in beforeApply. It then forwards the call to every attached view
 * and finishes with afterApply. When no view is attached it returns early, so a view only gets
 * what the strategy left in the queue, replayed through each command's apply when the view
 * attaches. The strategy class named in each command's constructor therefore decides whether a
 * call is kept, replaced or lost.
 */
package com.fenteno.web.ui.tickets.files.views

import android.graphics.Bitmap
import android.net.Uri
import com.fenteno.web.pictureviewer.PictureViewer
import com.fenteno.web.ui.chat.models.BottomSheetMenuItem
import com.fenteno.web.ui.tickets.files.models.TicketFileModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Keeps no state of its own; every override shares the views set and the viewCommands queue
 * inherited from MvpViewState.
 */
class `TicketFilesView$$State` : MvpViewState<TicketFilesView>(), TicketFilesView {
    /**
     * AddToEndSingle: beforeApply drops any earlier queued command of this kind and appends the
     * new one. Two calls with titles A then B while detached leave one command carrying B.
     */
    override fun onToolbarReady(title: String, subtitle: String, canAddFiles: Boolean) {
        val command = OnToolbarReadyCommand(title, subtitle, canAddFiles)
        // Queued before the detached check, so a call made with no view attached is still recorded
        // for later replay.
        viewCommands.beforeApply(command)

        // Returns before afterApply, so a OneExecution command stays queued until a view attaches
        // and consumes it.
        if (hasNotView()) return

        for (view in views) {
            view.onToolbarReady(title, subtitle, canAddFiles)
        }

        // afterApply lets the strategy tidy the queue after delivery; an AddToEndSingle command
        // stays in it so a reattached view gets it again.
        viewCommands.afterApply(command)
    }

    /**
     * The fields capture the arguments so apply can repeat the exact call on a view that attaches
     * later.
     */
    inner class OnToolbarReadyCommand internal constructor(
        val title: String, val subtitle: String, val canAddFiles: Boolean
    ) : ViewCommand<TicketFilesView>(
        "onToolbarReady", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onToolbarReady(title, subtitle, canAddFiles)
        }
    }

    /**
     * Same AddToEndSingle handling as the toolbar: after several updates made while detached, an
     * attaching view renders only the newest list.
     */
    override fun onShowFiles(files: List<TicketFileModel>) {
        val command = OnShowFilesCommand(files)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onShowFiles(files)
        }

        viewCommands.afterApply(command)
    }

    inner class OnShowFilesCommand internal constructor(
        val files: List<TicketFileModel>
    ) : ViewCommand<TicketFilesView>(
        "onShowFiles", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onShowFiles(files)
        }
    }

    /**
     * OneExecution: while detached the command waits in the queue, and once delivered afterApply
     * removes it, so the selector opens once and not again after the view is recreated.
     */
    override fun onFilesSelectorOpen() {
        val command = OnFilesSelectorOpenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onFilesSelectorOpen()
        }

        viewCommands.afterApply(command)
    }

    inner class OnFilesSelectorOpenCommand internal constructor() : ViewCommand<TicketFilesView>(
        "onFilesSelectorOpen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onFilesSelectorOpen()
        }
    }

    /**
     * fileID travels with items so the view knows which file the bottom sheet belongs to; each
     * open is delivered at most once.
     */
    override fun onFileMenuOpen(fileID: String, items: List<BottomSheetMenuItem>) {
        val command = OnFileMenuOpenCommand(fileID, items)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onFileMenuOpen(fileID, items)
        }

        viewCommands.afterApply(command)
    }

    inner class OnFileMenuOpenCommand internal constructor(
        val fileID: String, val items: List<BottomSheetMenuItem>
    ) : ViewCommand<TicketFilesView>(
        "onFileMenuOpen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onFileMenuOpen(fileID, items)
        }
    }

    /**
     * Also OneExecution and appended in call order, so an update queued while detached is
     * delivered once on attach, after any open that was queued before it.
     */
    override fun onFileMenuUpdate(fileID: String, items: List<BottomSheetMenuItem>) {
        val command = OnFileMenuUpdateCommand(fileID, items)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onFileMenuUpdate(fileID, items)
        }

        viewCommands.afterApply(command)
    }

    inner class OnFileMenuUpdateCommand internal constructor(
        val fileID: String, val items: List<BottomSheetMenuItem>
    ) : ViewCommand<TicketFilesView>(
        "onFileMenuUpdate", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onFileMenuUpdate(fileID, items)
        }
    }

    /**
     * SkipStrategy leaves the queue unchanged, so a camera request made with no view attached is
     * not replayed.
     */
    override fun onCameraOpen() {
        val command = OnCameraOpenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onCameraOpen()
        }

        viewCommands.afterApply(command)
    }

    inner class OnCameraOpenCommand internal constructor() : ViewCommand<TicketFilesView>(
        "onCameraOpen", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onCameraOpen()
        }
    }

    /**
     * uri and mimeType are forwarded unchanged; like the other Skip commands, the call is dropped
     * when no view is attached.
     */
    override fun onFileOpen(uri: Uri, mimeType: String) {
        val command = OnFileOpenCommand(uri, mimeType)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onFileOpen(uri, mimeType)
        }

        viewCommands.afterApply(command)
    }

    inner class OnFileOpenCommand internal constructor(
        val uri: Uri, val mimeType: String
    ) : ViewCommand<TicketFilesView>(
        "onFileOpen", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onFileOpen(uri, mimeType)
        }
    }

    /**
     * Carries a Bitmap and shared-view data for a transition. Under SkipStrategy the queue does
     * not hold the command, so none of it is replayed to a later view.
     */
    override fun onOpenPicture(
        title: String,
        subtitle: String,
        picture: Bitmap,
        uri: Uri,
        sharedView: PictureViewer.SharedView,
        cornerRadius: Float
    ) {
        val command = OnOpenPictureCommand(title, subtitle, picture, uri, sharedView, cornerRadius)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius)
        }

        viewCommands.afterApply(command)
    }

    inner class OnOpenPictureCommand internal constructor(
        val title: String,
        val subtitle: String,
        val picture: Bitmap,
        val uri: Uri,
        val sharedView: PictureViewer.SharedView,
        val cornerRadius: Float
    ) : ViewCommand<TicketFilesView>(
        "onOpenPicture", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onOpenPicture(title, subtitle, picture, uri, sharedView, cornerRadius)
        }


    }

    override fun onNavigateBack() {
        val command = OnNavigateBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onNavigateBack()
        }

        viewCommands.afterApply(command)
    }

    inner class OnNavigateBackCommand internal constructor() : ViewCommand<TicketFilesView>(
        "onNavigateBack", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onNavigateBack()
        }
    }

    /**
     * Skip as well: an upload error raised while no view is attached is never shown.
     */
    override fun onActiveUploadErrorShow() {
        val command = OnActiveUploadErrorShowCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onActiveUploadErrorShow()
        }

        viewCommands.afterApply(command)
    }

    inner class OnActiveUploadErrorShowCommand internal constructor() : ViewCommand<TicketFilesView>(
        "onActiveUploadErrorShow", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onActiveUploadErrorShow()
        }
    }

    /**
     * The remaining overrides cover BaseView methods. Most use OneExecution, so a dialog, error or
     * snack requested while detached is shown once after a view attaches.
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
        // All three lambdas are stored in the command, so a message queued while detached keeps
        // them, and anything they capture, reachable until a view consumes it.
        val command = ShowMessageCommand(
            title, message,
            positiveActionText, positiveAction,
            neutralActionText, neutralAction,
            cancelAction,
            cancelable
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showMessage(
                title, message,
                positiveActionText, positiveAction,
                neutralActionText, neutralAction,
                cancelAction,
                cancelable
            )
        }

        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand internal constructor(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<TicketFilesView>(
        "showMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.showMessage(
                title, message,
                positiveActionText, positiveAction,
                neutralActionText, neutralAction,
                cancelAction,
                cancelable
            )
        }
    }

    /**
     * showError, showSnackMessage and showLongSnackMessage take the same OneExecution path: two
     * errors raised while detached are both shown, in order, once a view attaches.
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

    inner class ShowErrorCommand internal constructor(
        val message: String
    ) : ViewCommand<TicketFilesView>(
        "showError", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.showError(message)
        }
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

    inner class ShowSnackMessageCommand internal constructor(
        val message: String
    ) : ViewCommand<TicketFilesView>(
        "showSnackMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.showSnackMessage(message)
        }
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowLongSnackMessageCommand internal constructor(
        val message: String
    ) : ViewCommand<TicketFilesView>(
        "showLongSnackMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * OneExecution here rather than AddToEndSingle: show=true then show=false queued while
     * detached both replay on attach in that order, leaving the bar hidden.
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

    inner class ShowProgressBarCommand internal constructor(
        val show: Boolean
    ) : ViewCommand<TicketFilesView>(
        "showProgressBar", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * event is passed through to the view unchanged.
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

    inner class OpenAuthScreenCommand internal constructor(
        val event: Int
    ) : ViewCommand<TicketFilesView>(
        "openAuthScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.openAuthScreen(event)
        }
    }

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
     * Unlike the other BaseView overrides in this class, its command uses SkipStrategy, so the
     * call is lost when no view is attached.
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
     * The command classes for the last three overrides are declared after them; where they sit in
     * the class has no effect on behavior.
     */
    inner class ResumePostponedTransitionCommand internal constructor() :
        ViewCommand<TicketFilesView>(
            "resumePostponedTransition", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class OnOpenGooglePlayCommand internal constructor() :
        ViewCommand<TicketFilesView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * While no view is attached, the text stays in the queue with this command until a view
     * consumes it.
     */
    inner class CopyToClipboardCommand internal constructor(val text: String) :
        ViewCommand<TicketFilesView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketFilesView) {
            mvpView.copyToClipboard(text)
        }
    }

}
