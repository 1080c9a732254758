/*
 * Records each call on the client selection screen as a command object and forwards it to every
 * attached view, so that views attaching later can be brought up to date. Every override follows
 * one order: build the command, let the command queue apply its strategy, stop if no view is
 * attached, call each view, then let the queue apply its post-call rule. The inner command classes
 * hold the arguments plus the tag and strategy that decide whether the queue keeps, replaces or
 * discards them. Replay on attach calls their apply method.
 */
package com.fenteno.web.ui.tickets.management.views

import com.fenteno.web.ui.tickets.management.models.ProvidedSupportLineModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Acts both as the view state and as a ClientSelectionView, so a presenter calls it like the real
 * screen. The queue acts on the strategy each command class passes to ViewCommand, not on the
 * interface annotations, so the two must be kept in step when either changes.
 */
class `ClientSelectionView$$State`: MvpViewState<ClientSelectionView>(), ClientSelectionView {

    /**
     * Example: with no view attached, calling this with line A and then clearNavigationGraph
     * leaves only the clear command queued, because both commands carry the tag
     * create_navigation_graph.
     */
    override fun createNavigationGraph(initialSelectedLineID: String, lines: Collection<ProvidedSupportLineModel>) {
        CreateNavigationGraphCommand(initialSelectedLineID, lines).apply {
            // Runs before the view check, so the command is queued even when no view exists; under
            // the tag strategy this also removes any earlier command with the same tag.
            viewCommands.beforeApply(this)

            // When no view is attached the call ends here and the command is left for replay,
            // which calls apply on it when a view attaches.
            if (hasNotView()) return@apply

            // Each attached view gets the same arguments, and the collection is passed through
            // unchanged.
            views.forEach { it.createNavigationGraph(initialSelectedLineID, lines) }

            // Runs only after the views were called; for the tag and single strategies it leaves
            // the command in the queue.
            viewCommands.afterApply(this)
        }
    }

    /**
     * Under the one-execution strategy the command waits in the queue while no view is attached,
     * and afterApply removes it once a view has run it, so a later attach does not restore
     * navigation a second time.
     */
    override fun restoreNavigation() {
        RestoreNavigationCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.restoreNavigation() }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Queued under the same tag as createNavigationGraph, so after a clear a newly attached view
     * gets no graph built, and a later create replaces the clear.
     */
    override fun clearNavigationGraph() {
        ClearNavigationGraphCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.clearNavigationGraph() }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Single strategy: of repeated calls, only the last queued value reaches a view that attaches
     * later, for example false after calls with true and then false.
     */
    override fun changeNavHostFragmentVisibility(isVisible: Boolean) {
        ChangeNavHostFragmentVisibilityCommand(isVisible).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.changeNavHostFragmentVisibility(isVisible) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Calling this with A and then B while detached keeps only B, because the single strategy
     * drops an earlier command of the same class.
     */
    override fun setToolbarTitle(title: String) {
        SetToolbarTitleCommand(title).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.setToolbarTitle(title) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * The subtitle has its own command class, so setting it never removes a queued title, and
     * setting the title never removes a queued subtitle.
     */
    override fun setToolbarSubtitle(subtitle: String) {
        SetToolbarSubtitleCommand(subtitle).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.setToolbarSubtitle(subtitle) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * The list reference is stored in the command and replayed as it is, so a view attaching later
     * sees the list passed on the last call.
     */
    override fun setProvidedSupportLines(list: List<ProvidedSupportLineModel>) {
        SetProvidedSupportLinesCommand(list).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.setProvidedSupportLines(list) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * The latest availability flag wins in the queue, as with the toolbar setters.
     */
    override fun setSearchAvailability(available: Boolean) {
        SetSearchAvailabilityCommand(available).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.setSearchAvailability(available) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Skip strategy: beforeApply stores nothing, so when no view is attached the request is lost
     * instead of being replayed later.
     */
    override fun openSearchFragment(supportLineID: String, isBigLine: Boolean) {
        OpenSearchFragmentCommand(supportLineID, isBigLine).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.openSearchFragment(supportLineID, isBigLine) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * As with openSearchFragment, the list screen is not opened later if no view was attached at
     * the time of the call.
     */
    override fun openClientsListFragment(selectedLineID: String, isSupportLineBig: Boolean) {
        OpenClientsListFragmentCommand(selectedLineID, isSupportLineBig).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.openClientsListFragment(selectedLineID, isSupportLineBig) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Skipped like the other navigation calls; the command class uses SkipStrategy, which matches
     * the alias annotation on the interface.
     */
    override fun navigateBackToListFragment(selectedLineID: String) {
        NavigateBackToListFragmentCommand(selectedLineID).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.navigateBackToListFragment(selectedLineID) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Not kept for replay, so finishing while detached has no effect on a view that attaches
     * afterwards.
     */
    override fun finishSelection() {
        FinishSelectionCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.finishSelection() }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Both IDs go straight to every attached view, and nothing is queued.
     */
    override fun openTicketDataFragment(supportLineID: String, initiatorID: String) {
        OpenTicketDataFragmentCommand(supportLineID, initiatorID).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.openTicketDataFragment(supportLineID, initiatorID) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Its three callbacks are captured in the command and stay referenced until the queue drops
     * it.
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
        // One-execution: if this is called while detached, the dialog appears once on the next
        // attach and the command is then removed from the queue.
        ShowMessageCommand(
            title,
            message,
            positiveActionText,
            positiveAction,
            neutralActionText,
            neutralAction,
            cancelAction,
            cancelable
        ).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach {
                it.showMessage(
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

            viewCommands.afterApply(this)
        }
    }

    /**
     * Queued for one run like showMessage, so an error raised while detached is shown once to the
     * next view.
     */
    override fun showError(message: String) {
        ShowErrorCommand(message).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.showError(message) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Short and long snack messages use separate command classes, and each is queued for one
     * execution.
     */
    override fun showSnackMessage(message: String) {
        ShowSnackMessageCommand(message).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.showSnackMessage(message) }

            viewCommands.afterApply(this)
        }
    }

    override fun showLongSnackMessage(message: String) {
        ShowLongSnackMessageCommand(message).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.showLongSnackMessage(message) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * One-execution: after a view has shown or hidden the bar, a view attaching later gets no
     * progress-bar call from the queue.
     */
    override fun showProgressBar(show: Boolean) {
        ShowProgressBarCommand(show).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.showProgressBar(show) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * The Int event is stored and passed through without being read here.
     */
    override fun openAuthScreen(event: Int) {
        OpenAuthScreenCommand(event).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.openAuthScreen(event) }

            viewCommands.afterApply(this)
        }
    }

    override fun resumePostponedTransition() {
        ResumePostponedTransitionCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.resumePostponedTransition() }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Unlike the other inherited calls, its command uses SkipStrategy, so it is never queued for a
     * later view.
     */
    override fun onOpenGooglePlay() {
        OnOpenGooglePlayCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.onOpenGooglePlay() }

            viewCommands.afterApply(this)
        }
    }

    /**
     * The text is held in the queue until a view runs the command once.
     */
    override fun copyToClipboard(text: String) {
        CopyToClipboardCommand(text).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return@apply

            views.forEach { it.copyToClipboard(text) }

            viewCommands.afterApply(this)
        }
    }



    /**
     * The tag create_navigation_graph is shared with ClearNavigationGraphCommand; the other
     * commands use their method name as their tag.
     */
    inner class CreateNavigationGraphCommand(val initialSelectedLineID: String, val lines: Collection<ProvidedSupportLineModel>):
        ViewCommand<ClientSelectionView>(
            "create_navigation_graph",
            AddToEndSingleTagStrategy::class.java
        ) {
        /**
         * Used when the queue replays the command to a view that attaches; live calls in the
         * overrides above go to the views directly instead.
         */
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.createNavigationGraph(initialSelectedLineID, lines)
        }
    }
    inner class RestoreNavigationCommand:
        ViewCommand<ClientSelectionView>(
            "restoreNavigation",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.restoreNavigation()
        }
    }
    /**
     * Its tag matches CreateNavigationGraphCommand, and that match is what makes the two replace
     * each other under the tag strategy.
     */
    inner class ClearNavigationGraphCommand:
        ViewCommand<ClientSelectionView>(
            "create_navigation_graph",
            AddToEndSingleTagStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.clearNavigationGraph()
        }
    }
    inner class ChangeNavHostFragmentVisibilityCommand(val isVisible: Boolean):
        ViewCommand<ClientSelectionView>(
            "changeNavHostFragmentVisibility",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.changeNavHostFragmentVisibility(isVisible)
        }
    }
    inner class SetToolbarTitleCommand(val title: String):
        ViewCommand<ClientSelectionView>(
            "setToolbarTitle",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.setToolbarTitle(title)
        }
    }
    inner class SetToolbarSubtitleCommand(val subtitle: String):
        ViewCommand<ClientSelectionView>(
            "setToolbarSubtitle",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.setToolbarSubtitle(subtitle)
        }
    }
    inner class SetProvidedSupportLinesCommand(val list: List<ProvidedSupportLineModel>):
        ViewCommand<ClientSelectionView>(
            "setProvidedSupportLines",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.setProvidedSupportLines(list)
        }
    }
    inner class SetSearchAvailabilityCommand(val available: Boolean):
        ViewCommand<ClientSelectionView>(
            "setSearchAvailability",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.setSearchAvailability(available)
        }
    }
    /**
     * With SkipStrategy, apply is never reached through replay, because the command is never
     * stored.
     */
    inner class OpenSearchFragmentCommand(val supportLineID: String, val isBigLine: Boolean):
        ViewCommand<ClientSelectionView>(
            "openSearchFragment",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.openSearchFragment(supportLineID, isBigLine)
        }
    }
    inner class OpenClientsListFragmentCommand(val selectedLineID: String, val isSupportLineBig: Boolean):
        ViewCommand<ClientSelectionView>(
            "openClientsListFragment",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.openClientsListFragment(selectedLineID, isSupportLineBig)
        }
    }
    inner class NavigateBackToListFragmentCommand(val selectedLineID: String):
        ViewCommand<ClientSelectionView>(
            "navigateBackToListFragment",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.navigateBackToListFragment(selectedLineID)
        }
    }
    inner class FinishSelectionCommand:
        ViewCommand<ClientSelectionView>(
            "finishSelection",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.finishSelection()
        }
    }
    inner class OpenTicketDataFragmentCommand(val supportLineID: String, val initiatorID: String):
        ViewCommand<ClientSelectionView>(
            "openTicketDataFragment",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.openTicketDataFragment(supportLineID, initiatorID)
        }
    }

    /**
     * Holds the dialog texts, the cancelable flag and the three callbacks as fields for a single
     * replay.
     */
    inner class ShowMessageCommand(val title: String?,
                                   val message: String,
                                   val positiveActionText: String,
                                   val positiveAction: () -> Unit,
                                   val neutralActionText: String,
                                   val neutralAction: () -> Unit,
                                   val cancelAction: () -> Unit,
                                   val cancelable: Boolean):
        ViewCommand<ClientSelectionView> (
            "showMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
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
        ViewCommand<ClientSelectionView> (
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.showError(message)
        }
    }
    inner class ShowSnackMessageCommand(val message: String):
        ViewCommand<ClientSelectionView> (
            "showSnackMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.showSnackMessage(message)
        }
    }
    inner class ShowLongSnackMessageCommand(val message: String):
        ViewCommand<ClientSelectionView> (
            "showLongSnackMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.showLongSnackMessage(message)
        }
    }
    inner class ShowProgressBarCommand(val show: Boolean):
        ViewCommand<ClientSelectionView> (
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.showProgressBar(show)
        }
    }
    inner class OpenAuthScreenCommand(val event: Int):
        ViewCommand<ClientSelectionView> (
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.openAuthScreen(event)
        }
    }
    inner class ResumePostponedTransitionCommand:
        ViewCommand<ClientSelectionView> (
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class OnOpenGooglePlayCommand :
        ViewCommand<ClientSelectionView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * Uses one-execution, as all the other inherited commands do except OnOpenGooglePlayCommand.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ClientSelectionView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientSelectionView) {
            mvpView.copyToClipboard(text)
        }
    }
}
