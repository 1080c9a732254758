/*
 * Moxy view state for the message info screen. Each MessageInfoView call is wrapped as a command
 * and handed to the queue through beforeApply. It is then sent to every attached view and passed
 * to afterApply. The strategy of each command decides what the queue keeps while no view is
 * attached, so a view that attaches later can be replayed into the right state. Screen state such
 * as the title and comments keeps only its latest value. One-off actions such as dialogs and
 * errors run once, and skipped commands are dropped when nothing is attached.
 */
package com.fenteno.web.ui.messageinfo.views

import com.fenteno.web.ui.messageinfo.models.IMessageInfoParameter
import com.fenteno.web.ui.messageinfo.models.MessageInfoCommentModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

open class `MessageInfoView$$State` : MvpViewState<MessageInfoView>(), MessageInfoView {
    /**
     * Every method here follows the same order: build the command, let the queue record it, return
     * early if no view is attached, otherwise call each view, then let the queue finish.
     */
    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        viewCommands.beforeApply(command)

        // With no view attached, the command stays in the queue as beforeApply left it, and
        // afterApply is not called. AddToEndSingle, tag and one-execution commands are then
        // replayed on the next attach.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setTitle(title)
        }

        // afterApply runs only after the views have received the call; for one-execution commands,
        // this is the step that removes them from the queue.
        viewCommands.afterApply(command)
    }

    /**
     * Example: setSubtitle("x") then setSubtitle(null) while detached leaves only the null
     * subtitle queued, because the newer command of the same class replaces the older one.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        val command = SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setSubtitle(subtitle)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the newest parameter list is kept while detached, so a reattached view gets only that
     * list.
     */
    override fun setMessageInfo(parameters: List<IMessageInfoParameter>) {
        val command = SetMessageInfoCommand(parameters)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setMessageInfo(parameters)
        }

        viewCommands.afterApply(command)
    }

    override fun showCommentsContainer(show: Boolean) {
        val command = ShowCommentsContainerCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCommentsContainer(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command holds the list it was given and replays that list, as the latest comments, to a
     * view that attaches later.
     */
    override fun setComments(comments: List<MessageInfoCommentModel>) {
        val command = SetCommentsCommand(comments)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setComments(comments)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The menu is a one-off action: with no view attached it waits in the queue, then is shown
     * once on attach and removed.
     */
    override fun showCommentMenu(
        commentID: String,
        isOwn: Boolean,
        forceShow: Boolean,
        editAvailable: Boolean
    ) {
        val command = ShowCommentMenuCommand(commentID, isOwn, forceShow, editAvailable)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCommentMenu(commentID, isOwn, forceShow, editAvailable)
        }

        viewCommands.afterApply(command)
    }

    override fun setInputText(text: String) {
        val command = SetInputTextCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setInputText(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Shares the input_state tag with showEditable, so whichever of the two ran last is the only
     * input state kept for replay.
     */
    override fun clearInputState() {
        val command = ClearInputStateCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.clearInputState()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Example: showEditable(text) followed by clearInputState() while detached leaves only the
     * clear command queued, so a reattached view does not reopen editing.
     */
    override fun showEditable(text: CharSequence) {
        val command = ShowEditableCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showEditable(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses SkipStrategy: when no view is attached the scroll is not kept, so nothing is replayed
     * later.
     */
    override fun scrollCommentsToNewest() {
        val command = ScrollCommentsToNewestCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.scrollCommentsToNewest()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The three callbacks are stored in the command, so when the dialog is replayed on attach, the
     * same lambdas run in the view.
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

        viewCommands.afterApply(command)
    }

    /**
     * Two errors raised while detached are both queued and each is shown once on attach, in call
     * order.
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
     * One-off like the other commands below it: queued if no view is attached, applied once, then
     * removed.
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
     * Skipped when detached, like scrollCommentsToNewest, so the request is lost rather than
     * replayed.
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
     * Each command class stores the call's arguments and calls the same view method in apply,
     * which the queue uses when replaying. The string is the command tag, and the class picks the
     * strategy.
     */
    inner class SetTitleCommand(
        public val title: String
    ) : ViewCommand<MessageInfoView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.setTitle(title)
        }
    }

    inner class SetSubtitleCommand(
        public val subtitle: CharSequence?
    ) : ViewCommand<MessageInfoView>("setSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.setSubtitle(subtitle)
        }
    }

    inner class SetMessageInfoCommand(
        public val parameters: List<IMessageInfoParameter>
    ) : ViewCommand<MessageInfoView>("setMessageInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.setMessageInfo(parameters)
        }
    }

    inner class ShowCommentsContainerCommand(
        public val show: Boolean
    ) : ViewCommand<MessageInfoView>("showCommentsContainer", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.showCommentsContainer(show)
        }
    }

    inner class SetCommentsCommand(
        public val comments: List<MessageInfoCommentModel>
    ) : ViewCommand<MessageInfoView>("setComments", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.setComments(comments)
        }
    }

    inner class ShowCommentMenuCommand(
        public val commentID: String,
        public val isOwn: Boolean,
        public val forceShow: Boolean,
        public val editAvailable: Boolean
    ) : ViewCommand<MessageInfoView>("showCommentMenu", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.showCommentMenu(commentID, isOwn, forceShow, editAvailable)
        }
    }

    inner class SetInputTextCommand(
        public val text: String
    ) : ViewCommand<MessageInfoView>("setInputText", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.setInputText(text)
        }
    }

    /**
     * Takes no arguments. Its tag input_state, not its method name, is what ties it to
     * ShowEditableCommand under AddToEndSingleTagStrategy.
     */
    inner class ClearInputStateCommand : ViewCommand<MessageInfoView>("input_state",
        AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.clearInputState()
        }
    }

    inner class ShowEditableCommand(
        public val text: CharSequence
    ) : ViewCommand<MessageInfoView>("input_state", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.showEditable(text)
        }
    }

    /**
     * SkipStrategy never stores this command, so apply is not reached through replay; attached
     * views get the call directly from the loop in scrollCommentsToNewest.
     */
    inner class ScrollCommentsToNewestCommand : ViewCommand<MessageInfoView>("scrollCommentsToNewest",
        SkipStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.scrollCommentsToNewest()
        }
    }

    /**
     * Holds all eight dialog arguments, callbacks included, until its single execution completes.
     */
    inner class ShowMessageCommand(
        public val title: String?,
        public val message: String,
        public val positiveActionText: String,
        public val positiveAction: () -> Unit,
        public val neutralActionText: String,
        public val neutralAction: () -> Unit,
        public val cancelAction: () -> Unit,
        public val cancelable: Boolean
    ) : ViewCommand<MessageInfoView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    inner class ShowErrorCommand(
        public val message: String
    ) : ViewCommand<MessageInfoView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.showError(message)
        }
    }

    inner class CopyToClipboardCommand(
        public val text: String
    ) : ViewCommand<MessageInfoView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.copyToClipboard(text)
        }
    }

    /**
     * Unlike the title commands, progress calls are not collapsed. While detached,
     * showProgressBar(true) then showProgressBar(false) are both queued and replayed in that
     * order, each once.
     */
    inner class ShowProgressBarCommand(
        public val show: Boolean
    ) : ViewCommand<MessageInfoView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(
        public val event: Int
    ) : ViewCommand<MessageInfoView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand : ViewCommand<MessageInfoView>("resumePostponedTransition",
        OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<MessageInfoView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<MessageInfoView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * With SkipStrategy this command is never queued, so a view that attaches later does not
     * receive it.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<MessageInfoView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: MessageInfoView) {
            mvpView.onOpenGooglePlay()
        }
    }
}
