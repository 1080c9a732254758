/*
 * Records the calls a presenter makes on the client list screen and replays them to views that
 * attach later. Each override wraps its arguments in a command and lets viewCommands.beforeApply
 * queue or drop it by its strategy. It then calls every attached view directly and passes the
 * command to afterApply. List and empty-state calls keep only their newest instance.
 * openChatScreen and onOpenGooglePlay are dropped when no view is attached, and the remaining
 * calls are delivered once.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements ClientsListView so the presenter can call this object as if it were the screen; views
 * holds the attached screens and viewCommands the replay queue.
 */
class `ClientsListView$$State` : MvpViewState<ClientsListView>(), ClientsListView {
    /**
     * SkipStrategy keeps this command out of the queue, so it is never replayed to a view that
     * attaches later.
     */
    inner class OpenChatScreenCommand(
            val initialModel: ChatInitialModel
    ): ViewCommand<ClientsListView>(
            "openChatScreen", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.openChatScreen(initialModel)
        }
    }

    /**
     * If no view is attached, the chat request is lost: beforeApply does not store it, and the
     * early return stops delivery.
     */
    override fun openChatScreen(initialModel: ChatInitialModel) {
        val command = OpenChatScreenCommand(initialModel)
        // Must run before the view check; otherwise calls made while the screen is detached would
        // never reach the queue.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.openChatScreen(initialModel) }
        // For Skip and AddToEndSingle this step leaves the queue as it is; one-shot strategies
        // remove the command here.
        viewCommands.afterApply(command)
    }

    inner class UpdateClientsListCommand(
            val clientUsers: List<ClientUserModel>
    ): ViewCommand<ClientsListView>(
            "updateClientsList", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.updateClientsList(clientUsers)
        }
    }

    /**
     * Calling updateClientsList(A), showNoClientsText(), updateClientsList(B) while detached
     * leaves the queue as showNoClientsText then updateClientsList(B), so a new view receives
     * both, in that order.
     */
    override fun updateClientsList(clientUsers: List<ClientUserModel>) {
        val command = UpdateClientsListCommand(clientUsers)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.updateClientsList(clientUsers) }
        viewCommands.afterApply(command)
    }

    inner class ShowNoClientsTextCommand: ViewCommand<ClientsListView>(
            "showNoClientsText", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showNoClientsText()
        }
    }

    /**
     * Does not clear a queued updateClientsList or the other empty-state commands; each kind keeps
     * its own entry, and the one called last is replayed last.
     */
    override fun showNoClientsText() {
        val command = ShowNoClientsTextCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showNoClientsText() }
        viewCommands.afterApply(command)
    }

    inner class ShowTooManyClientsCommand: ViewCommand<ClientsListView>(
            "showTooManyClients", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showTooManyClients()
        }
    }

    override fun showTooManyClients() {
        val command = ShowTooManyClientsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showTooManyClients() }
        viewCommands.afterApply(command)
    }

    inner class ShowNoResultsTextByFilterCommand: ViewCommand<ClientsListView>(
            "showNoResultsTextByFilter", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showNoResultsTextByFilter()
        }
    }

    /**
     * Stays queued across every later attach, since only a newer call of the same kind replaces
     * it.
     */
    override fun showNoResultsTextByFilter() {
        val command = ShowNoResultsTextByFilterCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showNoResultsTextByFilter() }
        viewCommands.afterApply(command)
    }

    /**
     * The three callbacks live inside the command until it leaves the queue, so whatever they
     * capture stays reachable while the screen is detached.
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
    ): ViewCommand<ClientsListView>(
        "showMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * A dialog requested while detached is queued and shown once to the next view. A dialog shown
     * to attached views is removed at afterApply and does not reappear on a later attach.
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
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)
        // Returning here leaves this one-shot command queued, because afterApply is the step that
        // would remove it.
        if (hasNotView()) return
        views.forEach { it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }
        viewCommands.afterApply(command)
    }
    
    /**
     * One-shot commands are appended without replacing, so two errors raised while detached are
     * both shown to the next view, in call order.
     */
    inner class ShowErrorCommand(val message: String): ViewCommand<ClientsListView>(
        "showError", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showError(message)
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showError(message) }
        viewCommands.afterApply(command)
    }

    inner class ShowSnackMessageCommand(val message: String): ViewCommand<ClientsListView>(
        "showSnackMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showSnackMessage(message)
        }
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showSnackMessage(message) }
        viewCommands.afterApply(command)
    }
    
    /**
     * Because each call is kept, showProgressBar(true) then showProgressBar(false) while detached
     * replays both, ending with false.
     */
    inner class ShowProgressBarCommand(val show: Boolean): ViewCommand<ClientsListView>(
        "showProgressBar", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showProgressBar(show) }
        viewCommands.afterApply(command)
    }
    
    /**
     * event is an Int passed through unchanged; its meaning lies with the view.
     */
    inner class OpenAuthScreenCommand(val event: Int): ViewCommand<ClientsListView>(
        "openAuthScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.openAuthScreen(event)
        }
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.openAuthScreen(event) }
        viewCommands.afterApply(command)
    }
    
    inner class ResumePostponedTransitionCommand: ViewCommand<ClientsListView>(
        "resumePostponedTransition", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsListView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * Holds the message until a view shows it; unlike the list commands, several queued
         * messages do not replace each other.
         */
        inner class ShowLongSnackMessageCommand(val message: String) :
                ViewCommand<ClientsListView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ClientsListView) {
                        mvpView.showLongSnackMessage(message)
                }
        }

        /**
         * Uses SkipStrategy like openChatScreen, so it is never stored for replay.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<ClientsListView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: ClientsListView) {
                        mvpView.onOpenGooglePlay()
                }
        }

        /**
         * If no view is attached, the text waits in the queue and is copied once, on the next
         * attach.
         */
        inner class CopyToClipboardCommand(val text: String) :
                ViewCommand<ClientsListView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ClientsListView) {
                        mvpView.copyToClipboard(text)
                }
        }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.resumePostponedTransition() }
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

        override fun onOpenGooglePlay() {
                val command = OnOpenGooglePlayCommand()
                viewCommands.beforeApply(command)

                if (hasNotView()) return

                views.forEach { view ->
                        view.onOpenGooglePlay()
                }

                viewCommands.afterApply(command)
        }

        override fun copyToClipboard(text: String) {
                val command = CopyToClipboardCommand(text)
                viewCommands.beforeApply(command)

                if (hasNotView()) return

                views.forEach { view ->
                        view.copyToClipboard(text)
                }

                // Removes the queued command, so a view attaching later does not copy the same
                // text again.
                viewCommands.afterApply(command)
        }
}
