/*
 * Implements TicketsListView as a Moxy view state that sits between a presenter and its attached
 * views. Each method wraps its arguments in a command and passes it to viewCommands.beforeApply,
 * so that command's strategy can queue it or drop it. It then forwards the call to every attached
 * view and last calls afterApply. When no view is attached the method returns before afterApply,
 * so queued commands stay and are replayed when a view attaches later. The inner command classes
 * carry the arguments, a tag and a strategy, and their apply methods repeat the same call on one
 * view during that replay.
 */
package com.fenteno.web.ui.tickets.list.views

import com.fenteno.web.ui.tickets.common.models.TicketModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `TicketsListView$$State` : MvpViewState<TicketsListView>(), TicketsListView {

    /**
     * Example: showTickets(a) and then showTickets(b) while no view is attached leaves only the
     * command for b queued under AddToEndSingleStrategy, so an attaching view receives b alone.
     */
    override fun showTickets(tickets: List<TicketModel>) {
        val command = ShowTicketsCommand(tickets)
        // beforeApply has to run before the no-view check, otherwise a call made while detached
        // would never be stored for replay.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so one-execution commands stay queued until some view
        // receives them.
        if (hasNotView())
            return

        for (view in views)
            view.showTickets(tickets)

        viewCommands.afterApply(command)
    }


    /**
     * Both paging flags use AddToEndSingleStrategy with separate command classes, so each keeps
     * only its own last value, independent of the other.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
            view.onPagingEnabledChanged(isEnabled)

        viewCommands.afterApply(command)
    }


    override fun onPagingMoreOldTicketsExist(existMore: Boolean) {
        val command = OnPagingMoreOldTicketsExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
            view.onPagingMoreOldTicketsExist(existMore)

        viewCommands.afterApply(command)
    }

    override fun setNoContentViewVisibility(isVisible: Boolean) {
        val command = SetNoContentViewVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
            view.setNoContentViewVisibility(isVisible)

        viewCommands.afterApply(command)
    }

    /**
     * OpenTicketCommand uses SkipStrategy, so beforeApply stores nothing. If no view is attached,
     * the navigation is lost, and a later attach does not reopen the ticket.
     */
    override fun openTicket(ticketID: String, supportLineID: String) {
        val command = OpenTicketCommand(ticketID, supportLineID)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
            view.openTicket(ticketID, supportLineID)

        viewCommands.afterApply(command)
    }

    /**
     * The three lambdas are held inside the queued command, so a dialog replayed after reattach
     * invokes the same callbacks that were captured when the presenter made this call.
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
            cancelAction, cancelable
        )
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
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

        viewCommands.afterApply(command)
    }

    /**
     * One-execution: the command stays queued until a view gets it, and then afterApply removes it
     * so the error is not shown again on the next attach.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
            view.showError(message)

        viewCommands.afterApply(command)
    }

    /**
     * This uses OneExecutionStateStrategy rather than AddToEndSingleStrategy, so a delivered show
     * or hide value is not kept, and a view attaching afterwards does not get the last progress
     * state replayed.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
            view.showProgressBar(show)

        viewCommands.afterApply(command)
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
            view.openAuthScreen(event)

        viewCommands.afterApply(command)
    }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views)
            view.resumePostponedTransition()

        viewCommands.afterApply(command)
    }

    /**
     * Short and long snack messages use separate command classes, and each is delivered once.
     */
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
     * Like openTicket, this uses SkipStrategy, so the call has an effect only while a view is
     * attached.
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
     * The strategy is given explicitly here, so changing the interface annotation alone does not
     * change how this class queues the command.
     */
    inner class ShowTicketsCommand(val tickets: List<TicketModel>):
        ViewCommand<TicketsListView>(
            "showTickets",
            AddToEndSingleStrategy::class.java
        ) {
        /**
         * Runs during replay for a single view and repeats the direct call that showTickets makes
         * on attached views.
         */
        override fun apply(mvpView: TicketsListView) {
            mvpView.showTickets(tickets)
        }
    }

    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean):
        ViewCommand<TicketsListView>(
            "onPagingEnabledChanged",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    inner class OnPagingMoreOldTicketsExistCommand(val existMore: Boolean):
        ViewCommand<TicketsListView>(
            "onPagingMoreOldTicketsExist",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.onPagingMoreOldTicketsExist(existMore)
        }
    }

    inner class SetNoContentViewVisibilityCommand(val isVisible: Boolean):
        ViewCommand<TicketsListView>(
            "setNoContentViewVisibility",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.setNoContentViewVisibility(isVisible)
        }
    }

    inner class OpenTicketCommand(val ticketID: String, val supportLineID: String):
        ViewCommand<TicketsListView>(
            "openTicket",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.openTicket(ticketID, supportLineID)
        }
    }

    /**
     * Holds every showMessage argument, including the nullable title, so a replayed dialog matches
     * the original call.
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
    ): ViewCommand<TicketsListView>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketsListView) {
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

    inner class ShowErrorCommand(val message: String):
        ViewCommand<TicketsListView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.showError(message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean):
        ViewCommand<TicketsListView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int):
        ViewCommand<TicketsListView>(
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * Has no arguments. The command only records that the call happened, so it can be delivered
     * once to a view that attaches later.
     */
    inner class ResumePostponedTransitionCommand: ViewCommand<TicketsListView>(
        "resumePostponedTransition",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<TicketsListView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<TicketsListView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * SkipStrategy never stores this command, so its apply is not reached through replay. The call
     * reaches views only through the loop in onOpenGooglePlay.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<TicketsListView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<TicketsListView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsListView) {
            mvpView.copyToClipboard(text)
        }
    }

}
