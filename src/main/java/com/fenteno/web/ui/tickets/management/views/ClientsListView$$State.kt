/*
 * Sits between a presenter and its attached ClientsListView instances, recording view calls as
 * commands so that views attaching later still get what they missed. Each method builds its
 * command and hands it to viewCommands.beforeApply, then returns early if no view is attached.
 * Otherwise it calls the same method on every attached view and passes the command to afterApply.
 * Each inner command class picks a Moxy strategy. AddToEndSingle keeps the latest command of that
 * kind for replay, OneExecutionState keeps a command only until it has run once, and Skip never
 * stores it.
 */
package com.fenteno.web.ui.tickets.management.views

import com.fenteno.web.ui.tickets.management.models.ClientUserModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ClientsListView$$State` : MvpViewState<ClientsListView>(), ClientsListView {

    /**
     * Replaces any queued list update, so a view attaching later receives only the newest list. A
     * queued no-clients text is a different command and stays as well.
     */
    override fun updateClientsList(clientUsers: List<ClientUserModel>) {
        val command = UpdateClientsListCommand(clientUsers)
        viewCommands.beforeApply(command)

        // beforeApply has already queued the command, so returning here defers it to the next
        // attach rather than losing it. Skip commands are the exception.
        if (hasNotView()) return

        views.forEach { view ->
            view.updateClientsList(clientUsers)
        }

        // Lets the strategy drop commands that only had to run once, now that they have reached
        // the views.
        viewCommands.afterApply(command)
    }

    override fun showNoClientsText() {
        val command = ShowNoClientsTextCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showNoClientsText()
        }

        viewCommands.afterApply(command)
    }

    override fun showTooManyClients() {
        val command = ShowTooManyClientsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showTooManyClients()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses Skip, so with no view attached this navigation is dropped rather than replayed later.
     */
    override fun openTicketDataFragment(supportLineID: String, initiatorID: String) {
        val command = OpenTicketDataFragmentCommand(supportLineID, initiatorID)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.openTicketDataFragment(supportLineID, initiatorID)
        }

        viewCommands.afterApply(command)
    }

    /**
     * One-time commands queue in order while no view is attached. For example,
     * showProgressBar(true) followed by showProgressBar(false) both run on the next attach, in
     * that order.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showProgressBar(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Errors and both snack kinds are one-time commands, so each message is shown once and not
     * again on a later reattach.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The three callbacks stay stored in the command until it runs, so whatever they capture is
     * kept alive while the command is queued.
     */
    override fun showMessage(
        title: String?,
        message: String,
        positiveButton: String,
        positiveAction: () -> Unit,
        negativeButton: String,
        negativeAction: () -> Unit,
        dismissAction: () -> Unit,
        cancelable: Boolean
    ) {
        val command = ShowMessageCommand(title, message, positiveButton, positiveAction, negativeButton, negativeAction, dismissAction, cancelable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showMessage(title, message, positiveButton, positiveAction, negativeButton, negativeAction, dismissAction, cancelable)
        }

        viewCommands.afterApply(command)
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    override fun openAuthScreen(callbackCode: Int) {
        val command = OpenAuthScreenCommand(callbackCode)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.openAuthScreen(callbackCode)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses Skip like the fragment opening, so it reaches only the views attached at call time.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * A clipboard copy queues like a message and runs on the next attach when no view is present.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.resumePostponedTransition()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Holds the list reference it was given, so the view receives that same list object when the
     * command runs.
     */
    inner class UpdateClientsListCommand(val clientUsers: List<ClientUserModel>) :
        ViewCommand<ClientsListView>("updateClientsList", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.updateClientsList(clientUsers)
        }
    }

    inner class ShowNoClientsTextCommand :
        ViewCommand<ClientsListView>("showNoClientsText", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showNoClientsText()
        }
    }

    /**
     * Has its own command kind under AddToEndSingle, so a later list update or no-clients text
     * does not replace it.
     */
    inner class ShowTooManyClientsCommand :
        ViewCommand<ClientsListView>("showTooManyClients", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showTooManyClients()
        }
    }

    inner class OpenTicketDataFragmentCommand(val supportLineID: String, val initiatorID: String) :
        ViewCommand<ClientsListView>("openTicketDataFragment", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.openTicketDataFragment(supportLineID, initiatorID)
        }
    }

    /**
     * Kept until it has executed once, then removed by afterApply or after its replay.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ClientsListView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ClientsListView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showError(message)
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ClientsListView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * Carries every dialog argument, so a replayed command shows the same dialog with the same
     * callbacks.
     */
    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveButton: String,
        val positiveAction: () -> Unit,
        val negativeButton: String,
        val negativeAction: () -> Unit,
        val dismissAction: () -> Unit,
        val cancelable: Boolean
    ) :
        ViewCommand<ClientsListView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showMessage(title, message, positiveButton, positiveAction, negativeButton, negativeAction, dismissAction, cancelable)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ClientsListView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Carries the callback code unchanged to the view when the command runs.
     */
    inner class OpenAuthScreenCommand(val callbackCode: Int) :
        ViewCommand<ClientsListView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.openAuthScreen(callbackCode)
        }
    }

    inner class OnOpenGooglePlayCommand :
        ViewCommand<ClientsListView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ClientsListView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.copyToClipboard(text)
        }
    }

    /**
     * Stays queued until a view runs it, so a resume requested before any view attaches still
     * reaches the first view that does.
     */
    inner class ResumePostponedTransitionCommand :
        ViewCommand<ClientsListView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.resumePostponedTransition()
        }
    }
}
