/*
 * Records each MainHostView call as a command object and delivers it to the attached views, so a
 * view that attaches later can be brought up to date. Every override follows the same path. It
 * builds the inner command and passes it to viewCommands.beforeApply, so the command's strategy
 * can queue, replace or ignore it. It then calls each attached view, and finally calls afterApply
 * so the strategy can drop one-shot commands. The shared state is the viewCommands queue and the
 * views set inherited from MvpViewState. For methods declared in MainHostView, each command's
 * strategy matches that interface's annotations.
 */
package com.fenteno.web.ui.mainhost.views

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.base.strategies.OneExecutionByTagStateStrategy
import com.fenteno.web.ui.mainhost.models.UnreadChatsModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Moxy resolves the view state class by this name
class `MainHostView$$State` : MvpViewState<MainHostView>(), MainHostView {

    /**
     * Uses AddToEndSingleStrategy: beforeApply removes any queued command of the same type and
     * appends this one. After calls with URLs a then b, only b is replayed to a newly attached
     * view.
     */
    override fun onSetToolbarAvatar(avatarURL: String) {
        val command = OnSetToolbarAvatarCommand(
            avatarURL
        )
        // Recording happens before the view check, so the command is kept according to its
        // strategy even when no view is attached.
        viewCommands.beforeApply(command)

        // With no view, the method returns before afterApply, so one-execution commands stay
        // queued and run when a view attaches; afterApply is then invoked during that replay.
        if (hasNotView()) {
            return
        }

        // Every attached view receives the call directly; the queue is not consulted here.
        for (view in views) {
            view.onSetToolbarAvatar(avatarURL)
        }

        // For OneExecutionStateStrategy this removes the command just queued, since the views
        // already ran it; AddToEndSingleStrategy and SkipStrategy do nothing at this step.
        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionByTagStateStrategy with tag change_status decides, in its own code, how status
     * commands are kept; only the tag and the strategy class are fixed here.
     */
    override fun onSetToolbarStatus(status: XmppStatus) {
        val command = OnSetToolbarStatusCommand(
            status
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetToolbarStatus(status)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Title and subtitle commands are separate types, so each keeps its own latest value in the
     * queue.
     */
    override fun onSetToolbarTitle(title: String) {
        val command = OnSetToolbarTitleCommand(
            title
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetToolbarTitle(title)
        }

        viewCommands.afterApply(command)
    }

    override fun onSetToolbarSubtitle(subtitle: String) {
        val command = OnSetToolbarSubtitleCommand(
            subtitle
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetToolbarSubtitle(subtitle)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the latest search-availability flag is replayed, so true then false leaves just false
     * queued.
     */
    override fun onSearchAvailabilityChanged(isAvailable: Boolean) {
        val command = OnSearchAvailabilityChangedCommand(
            isAvailable
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSearchAvailabilityChanged(isAvailable)
        }

        viewCommands.afterApply(command)
    }

    override fun setBottomMenuVisibility(isVisible: Boolean) {
        val command = SetBottomMenuVisibilityCommand(
            isVisible
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setBottomMenuVisibility(isVisible)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The queued command holds a reference to the model, so a replay delivers that same object;
     * only the newest counters command stays queued.
     */
    override fun onSetChatCounters(unreadChatsModel: UnreadChatsModel) {
        val command = OnSetChatCountersCommand(
            unreadChatsModel
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetChatCounters(unreadChatsModel)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses OneExecutionStateStrategy. Selecting item IDs 1 then 2 with no view queues both, so on
     * attach the view gets 1 then 2 once each, and neither is replayed again.
     */
    override fun onSetBottomNavigationItem(menuItemID: Int) {
        val command = OnSetBottomNavigationItemCommand(
            menuItemID
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onSetBottomNavigationItem(menuItemID)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Clients and tickets menu visibility are separate command types, so each keeps its own newest
     * flag independently.
     */
    override fun setClientsMenuVisibility(isVisible: Boolean) {
        val command = SetClientsMenuVisibilityCommand(
            isVisible
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setClientsMenuVisibility(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun setTicketsMenuVisibility(isVisible: Boolean) {
        val command = SetTicketsMenuVisibilityCommand(
            isVisible
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setTicketsMenuVisibility(isVisible)
        }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy never queues the command, so onboarding is shown only to views attached at the
     * moment of the call and is lost otherwise.
     */
    override fun showOnboarding() {
        val command = ShowOnboardingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showOnboarding()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Queued under OneExecutionStateStrategy, the command keeps all three callbacks until some
     * view runs it; the callbacks themselves run only when the view invokes them.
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
     * Errors are queued while no view is attached, and each is shown once on attach, so several
     * failures during that gap surface one after another.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(
            message
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each call is queued separately: showProgressBar(true) then showProgressBar(false) with no
     * view leaves both queued, and an attaching view gets true then false in that order.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(
            show
        )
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
        val command = OpenAuthScreenCommand(
            event
        )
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
     * Queued if no view is attached, so the view resumes its transition once on attach.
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

    /**
     * Short and long snack variants are distinct commands; both are one-shot and queued while no
     * view is attached.
     */
    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(
            message
        )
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
        val command = ShowLongSnackMessageCommand(
            message
        )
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
     * Like showOnboarding, this uses SkipStrategy, so the call is dropped when no view is
     * attached.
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
     * The text stays in the queued command until a view attaches and copies it once.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(
            text
        )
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
     * Each inner command stores the call's arguments plus a tag and strategy class; apply
     * re-issues the same view call when the queue is replayed to an attaching view.
     */
    inner class OnSetToolbarAvatarCommand(
        val avatarURL: String
    ) :
        ViewCommand<MainHostView>("onSetToolbarAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.onSetToolbarAvatar(avatarURL)
    }

    /**
     * The tag change_status, not the method name, is what the custom strategy sees for this
     * command.
     */
    inner class OnSetToolbarStatusCommand(
        val status: XmppStatus
    ) :
        ViewCommand<MainHostView>("change_status", OneExecutionByTagStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.onSetToolbarStatus(status)
    }

    inner class OnSetToolbarTitleCommand(
        val title: String
    ) :
        ViewCommand<MainHostView>("onSetToolbarTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.onSetToolbarTitle(title)
    }

    inner class OnSetToolbarSubtitleCommand(
        val subtitle: String
    ) :
        ViewCommand<MainHostView>("onSetToolbarSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.onSetToolbarSubtitle(subtitle)
    }

    inner class OnSearchAvailabilityChangedCommand(
        val isAvailable: Boolean
    ) :
        ViewCommand<MainHostView>("onSearchAvailabilityChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.onSearchAvailabilityChanged(isAvailable)
    }

    inner class SetBottomMenuVisibilityCommand(
        val isVisible: Boolean
    ) :
        ViewCommand<MainHostView>("setBottomMenuVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.setBottomMenuVisibility(isVisible)
    }

    inner class OnSetChatCountersCommand(
        val unreadChatsModel: UnreadChatsModel
    ) :
        ViewCommand<MainHostView>("onSetChatCounters", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.onSetChatCounters(unreadChatsModel)
    }

    inner class OnSetBottomNavigationItemCommand(
        val menuItemID: Int
    ) :
        ViewCommand<MainHostView>("onSetBottomNavigationItem", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.onSetBottomNavigationItem(menuItemID)
    }

    inner class SetClientsMenuVisibilityCommand(
        val isVisible: Boolean
    ) :
        ViewCommand<MainHostView>("setClientsMenuVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.setClientsMenuVisibility(isVisible)
    }

    inner class SetTicketsMenuVisibilityCommand(
        val isVisible: Boolean
    ) :
        ViewCommand<MainHostView>("setTicketsMenuVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.setTicketsMenuVisibility(isVisible)
    }

    /**
     * With no arguments to keep and SkipStrategy, instances of this command are never stored in
     * the queue.
     */
    inner class ShowOnboardingCommand : ViewCommand<MainHostView>("showOnboarding", SkipStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.showOnboarding()
    }

    /**
     * Holds the eight arguments in the same order as showMessage; apply passes them back
     * positionally, so this order must stay aligned with the interface.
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
    ) :
        ViewCommand<MainHostView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.showMessage(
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

    inner class ShowErrorCommand(
        val message: String
    ) :
        ViewCommand<MainHostView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.showError(message)
    }

    inner class ShowProgressBarCommand(
        val show: Boolean
    ) :
        ViewCommand<MainHostView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.showProgressBar(show)
    }

    inner class OpenAuthScreenCommand(
        val event: Int
    ) :
        ViewCommand<MainHostView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.openAuthScreen(event)
    }

    inner class ResumePostponedTransitionCommand : ViewCommand<MainHostView>(
        "resumePostponedTransition", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: MainHostView) = mvpView.resumePostponedTransition()
    }

    inner class ShowSnackMessageCommand(
        val message: String
    ) :
        ViewCommand<MainHostView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.showSnackMessage(message)
    }

    inner class ShowLongSnackMessageCommand(
        val message: String
    ) :
        ViewCommand<MainHostView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.showLongSnackMessage(message)
    }

    inner class OnOpenGooglePlayCommand : ViewCommand<MainHostView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.onOpenGooglePlay()
    }

    inner class CopyToClipboardCommand(
        val text: String
    ) :
        ViewCommand<MainHostView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: MainHostView) = mvpView.copyToClipboard(text)
    }

}
