/*
 * Implements HomeView as a buffer between the presenter and any number of attached views. Each
 * method wraps its arguments in a command and lets the command's strategy update the stored queue
 * in viewCommands. It then forwards the call to every attached view and lets the strategy clean
 * up. That queue is what a view receives when it attaches, so the strategy decides what survives a
 * detach: AddToEndSingle keeps the newest command of its class, OneExecutionState keeps a command
 * until it has run once, and Skip keeps nothing. The inner command classes hold the arguments and
 * call the matching view method again on replay.
 */
package com.fenteno.web.ui.mainhost.childs.home.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter
import com.fenteno.web.ui.mainhost.childs.home.models.HomeBaseModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Name follows Moxy's generated view state convention
class `HomeView$$State` : MvpViewState<HomeView>(), HomeView {

    /**
     * With no view attached, onItemsReady(A) then onItemsReady(B) leaves only the B command
     * queued, because AddToEndSingle's beforeApply removes the earlier command of the same class;
     * a view that attaches later receives B alone.
     */
    override fun onItemsReady(items: List<HomeBaseModel>) {
        val command = OnItemsReadyCommand(items)
        // beforeApply runs before the attachment check so the command is recorded even when no
        // view is present to receive it.
        viewCommands.beforeApply(command)
        // The early return also skips afterApply; for OneExecutionState commands that is what
        // keeps them queued until a view attaches.
        if (hasNotView()) return
        // Every attached view gets the same call, so with two views attached both receive the
        // list.
        for (view in views) view.onItemsReady(items)
        // For AddToEndSingle, afterApply leaves the queue unchanged, so the list stays available
        // for views attached later.
        viewCommands.afterApply(command)
    }
    /**
     * openChat is a Skip command: with no view attached the call is neither stored nor delivered,
     * so navigation requested during a detach is not replayed on return.
     */
    override fun openChat(initialModel: ChatInitialModel) {
        val command = OpenChatCommand(initialModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openChat(initialModel)
        viewCommands.afterApply(command)
    }
    /**
     * Same Skip behaviour as openChat; both identifiers pass through unchanged to each view.
     */
    override fun openTicket(ticketID: String, supportLineID: String) {
        val command = OpenTicketCommand(ticketID, supportLineID)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openTicket(ticketID, supportLineID)
        viewCommands.afterApply(command)
    }
    /**
     * The last filter applied is kept for replay, so a view attaching later receives the filter
     * the presenter set most recently.
     */
    override fun onApplyFilter(filter: HomeFilter) {
        val command = OnApplyFilterCommand(filter)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onApplyFilter(filter)
        viewCommands.afterApply(command)
    }
    /**
     * Only the most recent value is replayed; calling with true then false before a view attaches
     * delivers just false.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onPagingEnabledChanged(isEnabled)
        viewCommands.afterApply(command)
    }
    override fun onPagingMoreOldExist(existMore: Boolean) {
        val command = OnPagingMoreOldExistCommand(existMore)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onPagingMoreOldExist(existMore)
        viewCommands.afterApply(command)
    }
    /**
     * The two visibility commands are separate classes, so each keeps its own latest value in the
     * queue independently of the other.
     */
    override fun onTicketsInProgressVisible(isVisible: Boolean) {
        val command = OnTicketsInProgressVisibleCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onTicketsInProgressVisible(isVisible)
        viewCommands.afterApply(command)
    }
    override fun onTreatmentsInProgressVisible(isVisible: Boolean) {
        val command = OnTreatmentsInProgressVisibleCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onTreatmentsInProgressVisible(isVisible)
        viewCommands.afterApply(command)
    }
    /**
     * The inherited toolbar and search methods use Skip here, so unlike onItemsReady their values
     * are not restored to a view that attaches after the call.
     */
    override fun setToolbarTitle(title: String) {
        val command = SetToolbarTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setToolbarTitle(title)
        viewCommands.afterApply(command)
    }
    override fun setToolbarSubtitle(subtitle: String) {
        val command = SetToolbarSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setToolbarSubtitle(subtitle)
        viewCommands.afterApply(command)
    }
    override fun setSearchAvailability(available: Boolean) {
        val command = SetSearchAvailabilityCommand(available)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setSearchAvailability(available)
        viewCommands.afterApply(command)
    }
    /**
     * The dialog's callbacks are stored inside the command, so while it waits in the queue for a
     * view, the lambdas and anything they capture stay referenced.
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
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showMessage(
            title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable
        )
        viewCommands.afterApply(command)
    }
    /**
     * showError with no view attached is queued; on attach it is replayed once and then removed,
     * so the message appears a single time instead of on every later reattach.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showError(message)
        viewCommands.afterApply(command)
    }
    /**
     * OneExecutionState does not merge repeats: showProgressBar(true) then showProgressBar(false)
     * with no view leaves both queued, and an attaching view receives them in that order, ending
     * hidden.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showProgressBar(show)
        viewCommands.afterApply(command)
    }
    /**
     * The event code is passed through untouched; this class gives it no meaning.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openAuthScreen(event)
        viewCommands.afterApply(command)
    }
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.resumePostponedTransition()
        viewCommands.afterApply(command)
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
     * onOpenGooglePlay uses Skip, unlike the neighbouring snack and clipboard commands, so it is
     * dropped when no view is attached.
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
     * A clipboard copy requested while detached is carried out once, by the next view to attach.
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
     * Holds the list reference it was given without copying it, and replays that same instance.
     */
    inner class OnItemsReadyCommand(val items: List<HomeBaseModel>) : ViewCommand<HomeView>(
        "onItemsReady", AddToEndSingleStrategy::class.java
    ) {
        /**
         * apply runs only when the queue is replayed to an attaching view; the live path calls the
         * view directly, so both need to invoke the same method with the same arguments.
         */
        override fun apply(mvpView: HomeView) = mvpView.onItemsReady(items)
    }
    /**
     * viewCommands consults the strategy class passed here, so keep it matching the annotation on
     * the HomeView method.
     */
    inner class OpenChatCommand(val initialModel: ChatInitialModel) : ViewCommand<HomeView>(
        "openChat", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.openChat(initialModel)
    }
    inner class OpenTicketCommand(val ticketID: String, val supportLineID: String) : ViewCommand<HomeView>(
        "openTicket", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.openTicket(ticketID, supportLineID)
    }
    inner class OnApplyFilterCommand(val filter: HomeFilter) : ViewCommand<HomeView>(
        "onApplyFilter", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.onApplyFilter(filter)
    }
    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) : ViewCommand<HomeView>(
        "onPagingEnabledChanged", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.onPagingEnabledChanged(isEnabled)
    }
    inner class OnPagingMoreOldExistCommand(val existMore: Boolean) : ViewCommand<HomeView>(
        "onPagingMoreOldExist", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.onPagingMoreOldExist(existMore)
    }
    inner class OnTicketsInProgressVisibleCommand(val isVisible: Boolean) : ViewCommand<HomeView>(
        "onTicketsInProgressVisible", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.onTicketsInProgressVisible(isVisible)
    }
    inner class OnTreatmentsInProgressVisibleCommand(val isVisible: Boolean) : ViewCommand<HomeView>(
        "onTreatmentsInProgressVisible", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.onTreatmentsInProgressVisible(isVisible)
    }
    inner class SetToolbarTitleCommand(val title: String) : ViewCommand<HomeView>(
        "setToolbarTitle", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.setToolbarTitle(title)
    }
    inner class SetToolbarSubtitleCommand(val subtitle: String) : ViewCommand<HomeView>(
        "setToolbarSubtitle", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.setToolbarSubtitle(subtitle)
    }
    inner class SetSearchAvailabilityCommand(val available: Boolean) : ViewCommand<HomeView>(
        "setSearchAvailability", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.setSearchAvailability(available)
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
    ) : ViewCommand<HomeView>(
        "showMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.showMessage(
            title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable
        )
    }
    inner class ShowErrorCommand(val message: String) : ViewCommand<HomeView>(
        "showError", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.showError(message)
    }
    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<HomeView>(
        "showProgressBar", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.showProgressBar(show)
    }
    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<HomeView>(
        "openAuthScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.openAuthScreen(event)
    }
    /**
     * Takes no arguments; each call creates a fresh instance, and OneExecutionState queues every
     * one of them.
     */
    inner class ResumePostponedTransitionCommand() : ViewCommand<HomeView>(
        "resumePostponedTransition", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: HomeView) = mvpView.resumePostponedTransition()
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<HomeView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<HomeView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Because Skip never stores this command, its apply has no replay path to run from.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<HomeView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: HomeView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<HomeView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView) {
            mvpView.copyToClipboard(text)
        }
    }
}
