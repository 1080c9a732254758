/*
 * Fans out each presenter call for the mutual-conferences screen to all attached views, and uses
 * Moxy's command queue to decide what a view that attaches later will see. Each override wraps its
 * arguments in an inner command object and passes it to viewCommands.beforeApply. It then calls
 * every view in views, if any exist, and finally calls viewCommands.afterApply. The strategy class
 * named in each command decides what the queue does with it: keep it as the latest of its kind and
 * replay it, keep it until it has been delivered once, or never store it. The apply methods of the
 * commands are the replay path used when a view reattaches.
 */
package com.fenteno.web.ui.mutualconference.views

import android.graphics.Bitmap
import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mutualconference.models.MutualConferenceModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements MutualConferencesView itself, so a presenter calls it exactly like a real view while
 * the real views come and go.
 */
class `MutualConferencesView$$State`: MvpViewState<MutualConferencesView>(), MutualConferencesView {

    override fun showConferences(conferences: List<MutualConferenceModel>?) {
        // The command is built even when no view is attached, because the queue may need to hold
        // it for later replay.
        val command = ShowConferencesCommand(conferences)
        // This must run before delivery, because here the strategy records or replaces the command
        // in the queue: a new list replaces an older queued list command.
        viewCommands.beforeApply(command)

        // With no view attached, the method stops after queueing and afterApply is skipped, so any
        // command the strategy kept stays queued until a view attaches.
        if (hasNotView()) {
            return
        }

        // Every attached view receives the same list reference, and a null list is passed through
        // unchanged.
        for (view in views) {
            view.showConferences(conferences)
        }

        // After delivery the strategy may drop the command; under AddToEndSingleStrategy it stays,
        // so a recreated view gets the latest list back.
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest isShow and resId pair stays in the queue, so a reattached view shows the
     * final label state rather than every toggle.
     */
    override fun showEmptyLabel(isShow: Boolean, resId: Int) {
        val command = ShowEmptyLabelCommand(isShow, resId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showEmptyLabel(isShow, resId)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Follows the same queue-then-deliver sequence, and the latest toolbar model is the one
     * replayed.
     */
    override fun setToolbarInfo(toolbarInfo: ToolbarModel) {
        val command = SetToolbarInfoCommand(toolbarInfo)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setToolbarInfo(toolbarInfo)
        }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy leaves the queue untouched, so opening a chat while no view is attached does
     * nothing and is not retried later.
     */
    override fun openChat(initialModel: ChatInitialModel) {
        val command = OpenChatCommand(initialModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openChat(initialModel)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Like openChat, this call is lost when no view is attached at the time it is made.
     */
    override fun openSearch() {
        val command = OpenSearchCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openSearch()
        }

        viewCommands.afterApply(command)
    }

    /**
     * All seven preview values are optional and forwarded as given; under SkipStrategy the
     * command, and the bitmap it references, is not kept in the queue.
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

        for (view in views) {
            view.onOpenAvatarPreview(
                title,
                subtitle,
                bitmap,
                previewWidth,
                previewHeight,
                previewLeft,
                previewTop
            )
        }

        viewCommands.afterApply(command)
    }

    /**
     * Kept as the latest of its kind, so a view that attaches after show=true was sent still gets
     * the progress indicator.
     */
    override fun onShowAvatarProgress(show: Boolean) {
        val command = OnShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onShowAvatarProgress(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The three callbacks are captured in the command; under OneExecutionStateStrategy the queue
     * keeps them referenced while no view is attached, until the dialog has been delivered once.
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

        // Under OneExecutionStateStrategy this removes the command, so a later reattach does not
        // show the dialog again.
        viewCommands.afterApply(command)
    }

    /**
     * Queued if it cannot be delivered, then delivered once: an error raised while no view is
     * attached appears on the next attach.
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

    /**
     * Unlike onShowAvatarProgress, this is one-shot: if a view gets show=true and later detaches,
     * a new view starts without that progress state unless the presenter calls again.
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
     * The event code is passed to each view without being interpreted.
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
     * Queued when no view is attached, so a transition request made before attachment is delivered
     * once afterwards.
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
     * Under SkipStrategy this call is dropped, not deferred, when no view is attached.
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
     * The text is delivered once, and if no view is attached it waits in the queue for the next
     * one.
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
     * Command classes hold the arguments for replay; the tag string and strategy class passed to
     * ViewCommand decide how the queue treats them.
     */
    inner class ShowConferencesCommand(
        val conferences: List<MutualConferenceModel>?
    ) : ViewCommand<MutualConferencesView>("showConferences", AddToEndSingleStrategy::class.java) {
        /**
         * Called when queued commands are replayed to a newly attached view, so it must repeat
         * exactly what the direct call does.
         */
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.showConferences(conferences)
        }
    }

    inner class ShowEmptyLabelCommand(
        val isShow: Boolean,
        val resId: Int
    ) : ViewCommand<MutualConferencesView>("showEmptyLabel", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.showEmptyLabel(isShow, resId)
        }
    }

    inner class SetToolbarInfoCommand(
        val toolbarInfo: ToolbarModel
    ) : ViewCommand<MutualConferencesView>("setToolbarInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.setToolbarInfo(toolbarInfo)
        }
    }

    inner class OpenChatCommand(
        val initialModel: ChatInitialModel
    ) : ViewCommand<MutualConferencesView>("openChat", SkipStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.openChat(initialModel)
        }
    }

    inner class OpenSearchCommand : ViewCommand<MutualConferencesView>("openSearch", SkipStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.openSearch()
        }
    }

    inner class OnOpenAvatarPreviewCommand(
        val title: String?,
        val subtitle: String?,
        val bitmap: Bitmap?,
        val previewWidth: Int?,
        val previewHeight: Int?,
        val previewLeft: Int?,
        val previewTop: Int?
    ) : ViewCommand<MutualConferencesView>("onOpenAvatarPreview", SkipStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.onOpenAvatarPreview(
                title,
                subtitle,
                bitmap,
                previewWidth,
                previewHeight,
                previewLeft,
                previewTop
            )
        }
    }

    inner class OnShowAvatarProgressCommand(
        val show: Boolean
    ) : ViewCommand<MutualConferencesView>("onShowAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.onShowAvatarProgress(show)
        }
    }

    /**
     * The lambdas are fields here, so their captured state lives as long as the command sits in
     * the queue.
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
    ) : ViewCommand<MutualConferencesView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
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
    ) : ViewCommand<MutualConferencesView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.showError(message)
        }
    }

    inner class ShowSnackMessageCommand(
        val message: String
    ) : ViewCommand<MutualConferencesView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * Under OneExecutionStateStrategy this one-shot flag is removed after delivery, whereas
     * OnShowAvatarProgressCommand uses AddToEndSingleStrategy and is kept.
     */
    inner class ShowProgressBarCommand(
        val show: Boolean
    ) : ViewCommand<MutualConferencesView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(
        val event: Int
    ) : ViewCommand<MutualConferencesView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand
        : ViewCommand<MutualConferencesView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<MutualConferencesView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Has no arguments, so each call creates a new instance only to pass it through beforeApply
     * and afterApply.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<MutualConferencesView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<MutualConferencesView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MutualConferencesView) {
            mvpView.copyToClipboard(text)
        }
    }
}
