/*
 * Stands between a presenter and the screen listing BaseClientUserSearchModel results, recording
 * each call so that a view attaching later is brought up to date. Every override builds a command
 * holding its arguments and lets viewCommands.beforeApply queue or drop it according to its
 * strategy. It then forwards the call to each attached view and finishes with afterApply.
 * showClients, showProgressForMore, showNoResultsText and the two paging flags keep only their
 * newest value. The three navigation calls and onOpenGooglePlay are lost when no view is attached,
 * and the remaining calls are delivered once.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.views

import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements ClientsSearchView so the presenter talks to this object; views holds the attached
 * screens and viewCommands the queue replayed to them.
 */
class `ClientsSearchView$$State`: MvpViewState<ClientsSearchView>(), ClientsSearchView {

    /**
     * The queue keeps only the newest list, so after showClients(A) and showClients(B) a new view
     * is given just B.
     */
    inner class ShowClientsCommand(
            val list: List<BaseClientUserSearchModel>
    ): ViewCommand<ClientsSearchView>(
            "showClients", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.showClients(list)
        }
    }

    /**
     * After showNoResultsText(true) then showClients(A) while detached, a new view gets the empty
     * text first and then A. Calling showNoResultsText(false) afterwards would replace the true
     * entry and move it after A.
     */
    override fun showClients(list: List<BaseClientUserSearchModel>) {
        val command = ShowClientsCommand(list)
        // Runs before the view check so the call counts towards the replayed state even when no
        // screen is attached.
        viewCommands.beforeApply(command)
        // Skipping afterApply on return costs nothing here, since AddToEndSingle does nothing at
        // that step.
        if (hasNotView()) return
        views.forEach { it.showClients(list) }
        viewCommands.afterApply(command)
    }

    /**
     * Unlike showProgressBar this flag is kept, so showProgressForMore(true) then
     * showProgressForMore(false) leaves only false for the next view.
     */
    inner class ShowProgressForMoreCommand(
            val show: Boolean
    ): ViewCommand<ClientsSearchView>(
            "showProgressForMore", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.showProgressForMore(show)
        }
    }

    override fun showProgressForMore(show: Boolean) {
        val command = ShowProgressForMoreCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showProgressForMore(show) }
        viewCommands.afterApply(command)
    }

    /**
     * The Boolean lets one command type serve both showing and hiding, so the newest value alone
     * decides what a new view shows.
     */
    inner class ShowNoResultsTextCommand(
            val show: Boolean
    ): ViewCommand<ClientsSearchView>(
            "showNoResultsText", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.showNoResultsText(show)
        }
    }

    override fun showNoResultsText(show: Boolean) {
        val command = ShowNoResultsTextCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showNoResultsText(show) }
        viewCommands.afterApply(command)
    }

    /**
     * Stored like the list, so a view attaching later gets back the latest enabled state.
     */
    inner class OnPagingEnabledChangedCommand(
            val isEnabled: Boolean
    ): ViewCommand<ClientsSearchView>(
            "onPagingEnabledChanged", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onPagingEnabledChanged(isEnabled) }
        viewCommands.afterApply(command)
    }

    /**
     * Kept independently of onPagingEnabledChanged; a new view receives the newest value of each,
     * not just of the one called last.
     */
    inner class OnPagingMoreOldClientsExistCommand(
            val existMore: Boolean
    ): ViewCommand<ClientsSearchView>(
            "onPagingMoreOldClientsExist", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.onPagingMoreOldClientsExist(existMore)
        }
    }

    override fun onPagingMoreOldClientsExist(existMore: Boolean) {
        val command = OnPagingMoreOldClientsExistCommand(existMore)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onPagingMoreOldClientsExist(existMore) }
        viewCommands.afterApply(command)
    }

    /**
     * One-shot: if no view is attached, the client waits in the queue, is handed to the first view
     * that attaches, and is then removed.
     */
    inner class ReturnClientCommand(
            val client: BaseClientUserSearchModel
    ): ViewCommand<ClientsSearchView>(
            "returnClient", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.returnClient(client)
        }
    }

    override fun returnClient(client: BaseClientUserSearchModel) {
        val command = ReturnClientCommand(client)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.returnClient(client) }
        // afterApply removes the command here, so a view attaching afterwards is not given the
        // same client again.
        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps it out of the queue, so beforeApply and afterApply both leave the queue
     * unchanged.
     */
    inner class SendNavigateBackToListFragmentEventCommand(
    ): ViewCommand<ClientsSearchView>(
            "sendNavigateBackToListFragmentEvent", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.sendNavigateBackToListFragmentEvent()
        }
    }

    /**
     * Sent while detached, the event is dropped rather than delivered on the next attach.
     */
    override fun sendNavigateBackToListFragmentEvent() {
        val command = SendNavigateBackToListFragmentEventCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.sendNavigateBackToListFragmentEvent() }
        viewCommands.afterApply(command)
    }

    inner class PopBackStackCommand(
    ): ViewCommand<ClientsSearchView>(
            "popBackStack", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.popBackStack()
        }
    }

    /**
     * Not replayed on attach, so a view attaching after this call is never asked to pop.
     */
    override fun popBackStack() {
        val command = PopBackStackCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.popBackStack() }
        viewCommands.afterApply(command)
    }

    /**
     * filters may be null and is passed to the view unchanged, as is supportLineID.
     */
    inner class NavigateToListFragmentCommand(
            val supportLineID: String,
            val filters: ClientLinesFilterModel?
    ): ViewCommand<ClientsSearchView>(
            "navigateToListFragment", SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.navigateToListFragment(supportLineID, filters)
        }
    }

    /**
     * Like the other Skip calls, this navigation reaches only views attached now.
     */
    override fun navigateToListFragment(
            supportLineID: String,
            filters: ClientLinesFilterModel?
    ) {
        val command = NavigateToListFragmentCommand(supportLineID, filters)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.navigateToListFragment(supportLineID, filters) }
        viewCommands.afterApply(command)
    }

    /**
     * The callbacks travel inside the command, so a dialog queued while detached still runs the
     * presenter's actions when shown later.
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
    ): ViewCommand<ClientsSearchView>(
            "showMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * Two dialogs requested while detached are both queued and shown in call order to the next
     * view.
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
        if (hasNotView()) return
        views.forEach { it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }
        viewCommands.afterApply(command)
    }
    
    inner class ShowErrorCommand(val message: String): ViewCommand<ClientsSearchView>(
        "showError", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.showError(message)
        }
    }

    /**
     * An error shown to attached views is removed at afterApply; one raised while detached waits
     * for the next view.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showError(message) }
        viewCommands.afterApply(command)
    }
    
    /**
     * Not the same as showProgressForMore: being one-shot, every showProgressBar call made while
     * detached is replayed, in order.
     */
    inner class ShowProgressBarCommand(val show: Boolean): ViewCommand<ClientsSearchView>(
        "showProgressBar", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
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
     * event is an Int handed to the view as is.
     */
    inner class OpenAuthScreenCommand(val event: Int): ViewCommand<ClientsSearchView>(
        "openAuthScreen", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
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
    
    /**
     * Takes no arguments; queued while detached, it is applied once when a view attaches.
     */
    inner class ResumePostponedTransitionCommand: ViewCommand<ClientsSearchView>(
        "resumePostponedTransition", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ClientsSearchView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * Each snack message is queued separately, so three calls while detached produce three
         * messages on attach.
         */
        inner class ShowSnackMessageCommand(val message: String) :
                ViewCommand<ClientsSearchView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ClientsSearchView) {
                        mvpView.showSnackMessage(message)
                }
        }

        inner class ShowLongSnackMessageCommand(val message: String) :
                ViewCommand<ClientsSearchView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ClientsSearchView) {
                        mvpView.showLongSnackMessage(message)
                }
        }

        /**
         * SkipStrategy: never queued, so only views attached at call time receive it.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<ClientsSearchView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: ClientsSearchView) {
                        mvpView.onOpenGooglePlay()
                }
        }

        /**
         * The text stays in the queue until a view takes it, and it is not copied twice.
         */
        inner class CopyToClipboardCommand(val text: String) :
                ViewCommand<ClientsSearchView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ClientsSearchView) {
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

        override fun showSnackMessage(message: String) {
                val command = ShowSnackMessageCommand(message)
                viewCommands.beforeApply(command)

                if (hasNotView()) return

                views.forEach { view ->
                        view.showSnackMessage(message)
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

                // Drops the queued command once attached views have copied the text.
                viewCommands.afterApply(command)
        }
}
