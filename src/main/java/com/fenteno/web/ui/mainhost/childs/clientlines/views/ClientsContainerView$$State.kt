/*
 * Records each call a presenter makes on ClientsContainerView as a Moxy ViewCommand and forwards
 * it to the views attached at that moment. A view that attaches later, for example after
 * recreation, is then brought up to date by replaying the queued commands. Every override follows
 * the same sequence: build the command, hand it to viewCommands.beforeApply so the command's
 * strategy edits the queue, stop if no view is attached, call the method on each attached view,
 * then call afterApply. The strategy named in each command decides what survives in the queue.
 * Skip commands are never kept, OneExecution commands are kept until delivered once,
 * AddToEndSingle keeps only the newest command of that class, and AddToEndSingleTag keeps only the
 * newest command with the same tag string, so commands sharing a tag replace one another.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ProvidedSupportLineModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Subclass of MvpViewState that also implements the view interface, so the presenter calls this
 * object as if it were the view; views and viewCommands are inherited from MvpViewState.
 */
class `ClientsContainerView$$State` : MvpViewState<ClientsContainerView>(), ClientsContainerView {

    /**
     * Captures the arguments so the same graph setup can be replayed on a view attached later; its
     * tag is shared with ClearNavigationGraphCommand, so at most one of the two stays queued.
     */
    inner class CreateNavigationGraphCommand internal constructor(
        val initialSelectedLineID: String,
        val lines: Collection<ProvidedSupportLineModel>,
        val filters: ClientLinesFilterModel
    ) : ViewCommand<ClientsContainerView>("create_navigation_graph", AddToEndSingleTagStrategy::class.java) {

        /**
         * Called when the queue is replayed onto a view; passes the stored arguments to the view
         * method unchanged.
         */
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.createNavigationGraph(initialSelectedLineID, lines, filters)
        }
    }

    override fun createNavigationGraph(
        initialSelectedLineID: String,
        lines: Collection<ProvidedSupportLineModel>,
        filters: ClientLinesFilterModel
    ) {
        // The command keeps the caller's lines collection reference, not a copy, so a replay sees
        // its contents as they are at replay time.
        val command = CreateNavigationGraphCommand(initialSelectedLineID, lines, filters)
        // beforeApply runs first so the queue reflects this call even when no view is attached;
        // the tag strategy removes any earlier command tagged create_navigation_graph, such as a
        // prior clearNavigationGraph, before appending this one.
        viewCommands.beforeApply(command)
        // With no attached view the method ends here and afterApply is not reached, so a kept
        // command waits in the queue for the next view to attach.
        if (hasNotView()) return
        for (view in views) view.createNavigationGraph(initialSelectedLineID, lines, filters)
        // afterApply lets the strategy act after delivery; for OneExecution commands this is where
        // the command leaves the queue, while for the other strategies the queue stays as
        // beforeApply left it.
        viewCommands.afterApply(command)
    }

    /**
     * OneExecution: queued if no view is attached, delivered once to the next attached view and
     * then dropped, so the restore is not repeated on later reattachments.
     */
    inner class RestoreNavigationGraphCommand internal constructor() : ViewCommand<ClientsContainerView>("restoreNavigationGraph", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.restoreNavigationGraph()
        }
    }

    override fun restoreNavigationGraph() {
        val command = RestoreNavigationGraphCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.restoreNavigationGraph()
        viewCommands.afterApply(command)
    }

    /**
     * Uses the same tag as CreateNavigationGraphCommand; createNavigationGraph("A", lines,
     * filters) followed by clearNavigationGraph() while detached leaves only the clear command
     * queued, so the reattached view gets a cleared graph rather than graph A.
     */
    inner class ClearNavigationGraphCommand internal constructor() : ViewCommand<ClientsContainerView>("create_navigation_graph", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.clearNavigationGraph()
        }
    }

    override fun clearNavigationGraph() {
        val command = ClearNavigationGraphCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.clearNavigationGraph()
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle: calling setProvidedSupportLines with L1 and then L2 while detached leaves
     * only the L2 command, so a reattached view receives just the latest list.
     */
    inner class SetProvidedSupportLinesCommand internal constructor(val list: List<ProvidedSupportLineModel>) : ViewCommand<ClientsContainerView>("setProvidedSupportLines", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.setProvidedSupportLines(list)
        }
    }

    override fun setProvidedSupportLines(list: List<ProvidedSupportLineModel>) {
        val command = SetProvidedSupportLinesCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setProvidedSupportLines(list)
        viewCommands.afterApply(command)
    }

    /**
     * Skip: beforeApply does not queue it, so the search screen opens only on views attached at
     * call time; a call made with no view is lost and not replayed.
     */
    inner class OpenSearchFragmentCommand internal constructor(val supportLineID: String, val isBigLine: Boolean) : ViewCommand<ClientsContainerView>("openSearchFragment", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.openSearchFragment(supportLineID, isBigLine)
        }
    }

    override fun openSearchFragment(supportLineID: String, isBigLine: Boolean) {
        val command = OpenSearchFragmentCommand(supportLineID, isBigLine)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openSearchFragment(supportLineID, isBigLine)
        viewCommands.afterApply(command)
    }

    /**
     * Also Skip, so replaying state onto a recreated view does not repeat this transition to the
     * client list.
     */
    inner class OpenClientsListFragmentCommand internal constructor(
        val selectedLineID: String,
        val isSupportLineBig: Boolean,
        val clientLinesFilter: ClientLinesFilterModel
    ) : ViewCommand<ClientsContainerView>("openClientsListFragment", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.openClientsListFragment(selectedLineID, isSupportLineBig, clientLinesFilter)
        }
    }

    override fun openClientsListFragment(
        selectedLineID: String,
        isSupportLineBig: Boolean,
        clientLinesFilter: ClientLinesFilterModel
    ) {
        val command = OpenClientsListFragmentCommand(selectedLineID, isSupportLineBig, clientLinesFilter)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openClientsListFragment(selectedLineID, isSupportLineBig, clientLinesFilter)
        viewCommands.afterApply(command)
    }

    /**
     * Same Skip behaviour: the return to the list for the given line and filter reaches only views
     * attached now.
     */
    inner class NavigateBackToListFragmentCommand internal constructor(
        val selectedLineID: String,
        val clientLinesFilter: ClientLinesFilterModel
    ) : ViewCommand<ClientsContainerView>("navigateBackToListFragment", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.navigateBackToListFragment(selectedLineID, clientLinesFilter)
        }
    }

    override fun navigateBackToListFragment(
        selectedLineID: String,
        clientLinesFilter: ClientLinesFilterModel
    ) {
        val command = NavigateBackToListFragmentCommand(selectedLineID, clientLinesFilter)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.navigateBackToListFragment(selectedLineID, clientLinesFilter)
        viewCommands.afterApply(command)
    }

    /**
     * Only the newest visibility value is kept: show=true then show=false leaves just the false
     * command for replay.
     */
    inner class ShowFilterFabCommand internal constructor(val show: Boolean) : ViewCommand<ClientsContainerView>("showFilterFab", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.showFilterFab(show)
        }
    }

    override fun showFilterFab(show: Boolean) {
        val command = ShowFilterFabCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showFilterFab(show)
        viewCommands.afterApply(command)
    }

    /**
     * Replaced by class rather than by isSearch, so a later call with a different isSearch still
     * removes the earlier one from the queue.
     */
    inner class ShowFiltersCommand internal constructor(val isSearch: Boolean, val clientLinesFilter: ClientLinesFilterModel) : ViewCommand<ClientsContainerView>("showFilters", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.showFilters(isSearch, clientLinesFilter)
        }
    }

    override fun showFilters(isSearch: Boolean, clientLinesFilter: ClientLinesFilterModel) {
        val command = ShowFiltersCommand(isSearch, clientLinesFilter)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showFilters(isSearch, clientLinesFilter)
        viewCommands.afterApply(command)
    }

    /**
     * Not queued; opening the filter screen with no view attached has no effect.
     */
    inner class OpenFilterScreenCommand internal constructor() : ViewCommand<ClientsContainerView>("openFilterScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.openFilterScreen()
        }
    }

    override fun openFilterScreen() {
        val command = OpenFilterScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openFilterScreen()
        viewCommands.afterApply(command)
    }

    /**
     * Shares the no_content_views tag with HideNoContentPlaceholdersCommand, so the queue holds
     * whichever of the two was requested last.
     */
    inner class NoAccessToClientsCommand internal constructor() : ViewCommand<ClientsContainerView>("no_content_views", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.noAccessToClients()
        }
    }

    override fun noAccessToClients() {
        val command = NoAccessToClientsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.noAccessToClients()
        viewCommands.afterApply(command)
    }

    /**
     * Calling this after noAccessToClients removes the queued no-access command, so a reattached
     * view does not get that placeholder again.
     */
    inner class HideNoContentPlaceholdersCommand internal constructor() : ViewCommand<ClientsContainerView>("no_content_views", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.hideNoContentPlaceholders()
        }
    }

    override fun hideNoContentPlaceholders() {
        val command = HideNoContentPlaceholdersCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.hideNoContentPlaceholders()
        viewCommands.afterApply(command)
    }

    /**
     * OneExecution: a filter applied while detached reaches the next attached view exactly once;
     * two such calls both stay queued, because this strategy does not replace earlier commands.
     */
    inner class ApplyFiltersCommand internal constructor(val clientLinesFilterModel: ClientLinesFilterModel) : ViewCommand<ClientsContainerView>("applyFilters", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.applyFilters(clientLinesFilterModel)
        }
    }

    override fun applyFilters(clientLinesFilterModel: ClientLinesFilterModel) {
        val command = ApplyFiltersCommand(clientLinesFilterModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.applyFilters(clientLinesFilterModel)
        viewCommands.afterApply(command)
    }

    /**
     * Skip: the chat opens only on views attached now, and the command is not kept in the queue.
     */
    inner class OpenChatCommand internal constructor(val initialModel: ChatInitialModel) : ViewCommand<ClientsContainerView>("openChat", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.openChat(initialModel)
        }
    }

    override fun openChat(initialModel: ChatInitialModel) {
        val command = OpenChatCommand(initialModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openChat(initialModel)
        viewCommands.afterApply(command)
    }


    /**
     * Toolbar title and subtitle use Skip, so they are not restored on reattach and must be sent
     * again to a new view.
     */
    inner class SetToolbarTitleCommand internal constructor(val title: String) : ViewCommand<ClientsContainerView>("setToolbarTitle", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.setToolbarTitle(title)
        }
    }

    override fun setToolbarTitle(title: String) {
        val command = SetToolbarTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setToolbarTitle(title)
        viewCommands.afterApply(command)
    }

    inner class SetToolbarSubtitleCommand internal constructor(val subtitle: String) : ViewCommand<ClientsContainerView>("setToolbarSubtitle", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.setToolbarSubtitle(subtitle)
        }
    }

    override fun setToolbarSubtitle(subtitle: String) {
        val command = SetToolbarSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setToolbarSubtitle(subtitle)
        viewCommands.afterApply(command)
    }

    /**
     * Search availability is not queued either; a value sent while detached is dropped.
     */
    inner class SetSearchAvailabilityCommand internal constructor(val available: Boolean) : ViewCommand<ClientsContainerView>("setSearchAvailability", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.setSearchAvailability(available)
        }
    }

    override fun setSearchAvailability(available: Boolean) {
        val command = SetSearchAvailabilityCommand(available)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setSearchAvailability(available)
        viewCommands.afterApply(command)
    }

    /**
     * Holds three callbacks as lambdas; while the command waits in the queue for a view, those
     * lambdas and whatever they capture stay referenced.
     */
    inner class ShowMessageCommand internal constructor(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<ClientsContainerView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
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
        // All eight arguments are stored in the order the view method takes them, so the replay in
        // apply and the live call below pass identical values.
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
        if (hasNotView()) return
        for (view in views) view.showMessage(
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
     * Errors and snack messages are OneExecution: one raised while detached is shown once on the
     * next attached view and not again on later reattachments.
     */
    inner class ShowErrorCommand internal constructor(val message: String) : ViewCommand<ClientsContainerView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.showError(message)
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showError(message)
        viewCommands.afterApply(command)
    }

    inner class ShowSnackMessageCommand internal constructor(val message: String) : ViewCommand<ClientsContainerView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.showSnackMessage(message)
        }
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showSnackMessage(message)
        viewCommands.afterApply(command)
    }

    inner class ShowLongSnackMessageCommand internal constructor(val message: String) : ViewCommand<ClientsContainerView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showLongSnackMessage(message)
        viewCommands.afterApply(command)
    }

    /**
     * Progress visibility is also OneExecution, so show(true) then show(false) sent while detached
     * are both queued and replayed in that order.
     */
    inner class ShowProgressBarCommand internal constructor(val show: Boolean) : ViewCommand<ClientsContainerView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showProgressBar(show)
        viewCommands.afterApply(command)
    }

    /**
     * OneExecution: the auth screen opens once, either on the current views or on the next view
     * attached, with event passed through as given.
     */
    inner class OpenAuthScreenCommand internal constructor(val event: Int) : ViewCommand<ClientsContainerView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.openAuthScreen(event)
        }
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.openAuthScreen(event)
        viewCommands.afterApply(command)
    }

    /**
     * Queued as OneExecution, so a transition resume requested while detached is delivered to the
     * next view.
     */
    inner class ResumePostponedTransitionCommand internal constructor() : ViewCommand<ClientsContainerView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsContainerView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * Skip: only views attached at call time receive it; nothing is replayed later.
         */
        inner class OnOpenGooglePlayCommand internal constructor() :
                ViewCommand<ClientsContainerView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: ClientsContainerView) {
                        mvpView.onOpenGooglePlay()
                }
        }

        /**
         * Copy requests are OneExecution: one made while detached is performed when a view
         * attaches, then dropped.
         */
        inner class CopyToClipboardCommand internal constructor(val text: String) :
                ViewCommand<ClientsContainerView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ClientsContainerView) {
                        mvpView.copyToClipboard(text)
                }
        }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.resumePostponedTransition()
        viewCommands.afterApply(command)
    }

        /**
         * The command is built only so beforeApply and afterApply see it; with Skip nothing is
         * stored, so this amounts to calling each attached view.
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
         * text is held by the command, so a copy requested with no view attached still carries its
         * text when replayed.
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
}
