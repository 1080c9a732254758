/*
 * Records every call made to the tickets container screen so it can be forwarded to attached views
 * and replayed to views that attach later. Each method wraps its arguments in an inner ViewCommand
 * subclass and hands it to viewCommands.beforeApply, which places it in the replay queue according
 * to the command's strategy. It then calls the same method on every view in views and finally
 * passes the command to viewCommands.afterApply. The strategy given to each command decides what
 * survives: Skip commands are never queued, AddToEndSingle commands keep only the newest call with
 * their tag, and OneExecution commands stay queued until delivered once. A presenter can call any
 * method whether or not a view is currently attached.
 */
package com.fenteno.web.ui.tickets.list.views

import com.fenteno.web.ui.tickets.filters.models.TicketsFilterStatusModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import kotlin.Unit
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements TicketsContainerView itself, so a presenter can hold this state as its view; views
 * and viewCommands come from MvpViewState.
 */
class `TicketsContainerView$$State` : MvpViewState<TicketsContainerView>(), TicketsContainerView {

    /**
     * Carries no arguments, and because of SkipStrategy beforeApply does not queue it, so a view
     * that attaches later never receives this navigation.
     */
    inner class OpenTicketsFiltersScreenCommand :
        ViewCommand<TicketsContainerView>(
            "openTicketsFiltersScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.openTicketsFiltersScreen()
        }
    }

    /**
     * With no view attached the call is lost entirely, since the skip command was never queued and
     * the early return skips delivery.
     */
    override fun openTicketsFiltersScreen() {
        val command = OpenTicketsFiltersScreenCommand()
        viewCommands.beforeApply(command)
        // beforeApply has to run before this check so the queue is updated even when nothing is
        // attached; returning here also skips afterApply.
        if (hasNotView()) return
        for (view in views) {
            view.openTicketsFiltersScreen()
        }
        // afterApply lets the strategy tidy up after delivery; for OneExecution commands this
        // removes them from the queue.
        viewCommands.afterApply(command)
    }

    /**
     * Also uses SkipStrategy, so it only reaches views that are attached at the moment of the
     * call.
     */
    inner class OpenCreateTicketScreenCommand :
        ViewCommand<TicketsContainerView>(
            "openCreateTicketScreen",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.openCreateTicketScreen()
        }
    }

    /**
     * If views holds several views, each of them receives the call in iteration order.
     */
    override fun openCreateTicketScreen() {
        val command = OpenCreateTicketScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.openCreateTicketScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Tagged "showFilters" with AddToEndSingleStrategy: a new call removes the earlier queued
     * command with this tag and is added at the end of the queue.
     */
    inner class ShowFiltersCommand(val show: Boolean) :
        ViewCommand<TicketsContainerView>(
            "showFilters",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.showFilters(show)
        }
    }

    /**
     * Example: showFilters(true) and then showFilters(false) while detached leave one queued
     * command, so a view attaching afterwards gets only showFilters(false).
     */
    override fun showFilters(show: Boolean) {
        val command = ShowFiltersCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showFilters(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A null text is stored and replayed as null; the command does not interpret the value.
     */
    inner class SetDateIntervalFilterCommand(val text: String?) :
        ViewCommand<TicketsContainerView>(
            "setDateIntervalFilter",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setDateIntervalFilter(text)
        }
    }

    /**
     * Only the latest date interval survives in the queue; values set earlier before a view
     * attaches are dropped, not replayed in sequence.
     */
    override fun setDateIntervalFilter(text: String?) {
        val command = SetDateIntervalFilterCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setDateIntervalFilter(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command keeps the same list instance it was given, so if the caller changes that list
     * later, a replay passes the changed contents.
     */
    inner class SetStatusFiltersCommand(val statuses: List<TicketsFilterStatusModel>) :
        ViewCommand<TicketsContainerView>(
            "setStatusFilters",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setStatusFilters(statuses)
        }
    }

    /**
     * An empty list is queued and delivered like any other value and replaces the previously
     * queued status list.
     */
    override fun setStatusFilters(statuses: List<TicketsFilterStatusModel>) {
        val command = SetStatusFiltersCommand(statuses)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setStatusFilters(statuses)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Text and icon travel in one command, so the priority label and its icon are always replayed
     * as a pair from the same call.
     */
    inner class SetPriorityFilterCommand(val text: CharSequence?, val iconID: Int?) :
        ViewCommand<TicketsContainerView>(
            "setPriorityFilter",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setPriorityFilter(text, iconID)
        }
    }

    /**
     * A call with (null, null) still queues a command and replaces the earlier priority command.
     */
    override fun setPriorityFilter(text: CharSequence?, iconID: Int?) {
        val command = SetPriorityFilterCommand(text, iconID)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setPriorityFilter(text, iconID)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Replay follows queue order, and AddToEndSingle moves the newest command to the end, so the
     * filter set last is restored after the others.
     */
    inner class SetSubscriptionFilterCommand(val text: CharSequence?) :
        ViewCommand<TicketsContainerView>(
            "setSubscriptionFilter",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setSubscriptionFilter(text)
        }
    }

    /**
     * The queued command stays in place after delivery, because only the OneExecution strategy
     * removes commands in afterApply.
     */
    override fun setSubscriptionFilter(text: CharSequence?) {
        val command = SetSubscriptionFilterCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setSubscriptionFilter(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Identifier, label and avatar address are queued as one unit under the tag
     * "setSupportLineFilter".
     */
    inner class SetSupportLineFilterCommand(val id: String?, val text: CharSequence?, val avatarUrl: String?) :
        ViewCommand<TicketsContainerView>(
            "setSupportLineFilter",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: TicketsContainerView) {
            view.setSupportLineFilter(id, text, avatarUrl)
        }
    }

    /**
     * All three nullable values are forwarded and replayed exactly as received.
     */
    override fun setSupportLineFilter(id: String?, text: CharSequence?, avatarUrl: String?) {
        val command = SetSupportLineFilterCommand(id, text, avatarUrl)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setSupportLineFilter(id, text, avatarUrl)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued under the tag "setKindFilter"; a new kind text replaces the queued one.
     */
    inner class SetKindFilterCommand(val text: CharSequence?) :
        ViewCommand<TicketsContainerView>(
            "setKindFilter",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setKindFilter(text)
        }
    }

    /**
     * Forwards the kind text to each attached view, or only updates the queue when none is
     * attached.
     */
    override fun setKindFilter(text: CharSequence?) {
        val command = SetKindFilterCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setKindFilter(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued under the tag "setTypeFilter", separate from the kind filter, so the two never
     * replace each other.
     */
    inner class SetTypeFilterCommand(val text: CharSequence?) :
        ViewCommand<TicketsContainerView>(
            "setTypeFilter",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setTypeFilter(text)
        }
    }

    /**
     * Delivers the type text to every attached view after the queue has been updated.
     */
    override fun setTypeFilter(text: CharSequence?) {
        val command = SetTypeFilterCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setTypeFilter(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps id, text and avatarUrl together so a replay cannot mix values from different calls.
     */
    inner class SetExecutorFilterCommand(val id: String?, val text: CharSequence?, val avatarUrl: String?) :
        ViewCommand<TicketsContainerView>(
            "setExecutorFilter",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: TicketsContainerView) {
            view.setExecutorFilter(id, text, avatarUrl)
        }
    }

    /**
     * The latest executor call replaces the previous queued one; earlier executors are not
     * restored.
     */
    override fun setExecutorFilter(id: String?, text: CharSequence?, avatarUrl: String?) {
        val command = SetExecutorFilterCommand(id, text, avatarUrl)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setExecutorFilter(id, text, avatarUrl)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Queued under the tag "setInitiatorFilter" and replayed to views that attach later.
     */
    inner class SetInitiatorFilterCommand(val text: CharSequence?) :
        ViewCommand<TicketsContainerView>(
            "setInitiatorFilter",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setInitiatorFilter(text)
        }
    }

    /**
     * Forwards the initiator text to every attached view.
     */
    override fun setInitiatorFilter(text: CharSequence?) {
        val command = SetInitiatorFilterCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setInitiatorFilter(text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Uses OneExecutionStateStrategy, so the command stays queued until a view receives it and is
     * then removed; restoring state later does not apply the same filter again.
     */
    inner class ApplyFilterCommand(val filter: TicketsSelectedFiltersModel) :
        ViewCommand<TicketsContainerView>(
            "applyFilter",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: TicketsContainerView) {
            view.applyFilter(filter)
        }
    }

    /**
     * Example: applyFilter(a) while detached stays queued; the next view to attach receives
     * applyFilter(a) once, and the command then leaves the queue.
     */
    override fun applyFilter(filter: TicketsSelectedFiltersModel) {
        val command = ApplyFilterCommand(filter)
        viewCommands.beforeApply(command)
        // Returning before afterApply keeps a OneExecution command in the queue, which is what
        // lets it reach the next view that attaches.
        if (hasNotView()) return
        for (view in views) {
            view.applyFilter(filter)
        }
        viewCommands.afterApply(command)
    }

    /**
     * setToolbarTitle is declared in a supertype, not in TicketsContainerView's own body; its
     * command uses SkipStrategy, so the title is not restored for views attaching later.
     */
    inner class SetToolbarTitleCommand(val title: String) :
        ViewCommand<TicketsContainerView>(
            "setToolbarTitle",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setToolbarTitle(title)
        }
    }

    /**
     * A title set while no view is attached is not delivered later.
     */
    override fun setToolbarTitle(title: String) {
        val command = SetToolbarTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setToolbarTitle(title)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Also a Skip command, so the subtitle is delivered only to views attached at the moment of
     * the call.
     */
    inner class SetToolbarSubtitleCommand(val subtitle: String) :
        ViewCommand<TicketsContainerView>(
            "setToolbarSubtitle",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setToolbarSubtitle(subtitle)
        }
    }

    /**
     * Forwards the subtitle to each attached view; nothing is kept for replay.
     */
    override fun setToolbarSubtitle(subtitle: String) {
        val command = SetToolbarSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setToolbarSubtitle(subtitle)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Search availability uses SkipStrategy, so a view attaching later does not learn the last
     * value from this state.
     */
    inner class SetSearchAvailabilityCommand(val available: Boolean) :
        ViewCommand<TicketsContainerView>(
            "setSearchAvailability",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: TicketsContainerView) {
            mvpView.setSearchAvailability(available)
        }
    }

    /**
     * The boolean is passed straight through to each attached view.
     */
    override fun setSearchAvailability(available: Boolean) {
        val command = SetSearchAvailabilityCommand(available)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setSearchAvailability(available)
        }
        viewCommands.afterApply(command)
    }

    /**
     * All three callbacks are stored inside the command, so they stay referenced while the command
     * waits in the queue for a view.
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
        ViewCommand<TicketsContainerView>(
            "showMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: TicketsContainerView) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * The dialog request is delivered once: with no view it waits in the queue, and after a view
     * receives it the command is removed.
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
        // Arguments are passed by position in the declared order, so each text must stay next to
        // its matching action.
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution error command; its message is kept until a view receives it.
     */
    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<TicketsContainerView>(
        "showError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: TicketsContainerView) {
            view.showError(message)
        }
    }

    /**
     * Several errors raised while detached are all queued and shown in the order they were raised.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Unlike showFilters, every progress change is queued separately rather than replaced.
     */
    inner class ShowProgressBarCommand(
        val show: Boolean
    ) : ViewCommand<TicketsContainerView>(
        "showProgressBar",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: TicketsContainerView) {
            view.showProgressBar(show)
        }
    }

    /**
     * Example: showProgressBar(true) and then showProgressBar(false) while detached are both
     * queued, so a new view receives true followed by false.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The event number is stored unchanged and passed back to the view.
     */
    inner class OpenAuthScreenCommand(
        val event: Int
    ) : ViewCommand<TicketsContainerView>(
        "openAuthScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: TicketsContainerView) {
            view.openAuthScreen(event)
        }
    }

    /**
     * Queued until delivered once, so an auth request made while detached still reaches the next
     * view.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.openAuthScreen(event)
        }
        viewCommands.afterApply(command)
    }

    /**
     * No arguments; delivered once, either now or when a view next attaches.
     */
    inner class ResumePostponedTransitionCommand :
        ViewCommand<TicketsContainerView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: TicketsContainerView) {
            view.resumePostponedTransition()
        }
    }

        /**
         * Short snack message, queued until a view receives it once.
         */
        inner class ShowSnackMessageCommand(val message: String) :
                ViewCommand<TicketsContainerView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: TicketsContainerView) {
                        mvpView.showSnackMessage(message)
                }
        }

        /**
         * Long snack message with the same one-time delivery as the short one.
         */
        inner class ShowLongSnackMessageCommand(val message: String) :
                ViewCommand<TicketsContainerView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: TicketsContainerView) {
                        mvpView.showLongSnackMessage(message)
                }
        }

        /**
         * Skip command: a request made while no view is attached is lost.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<TicketsContainerView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: TicketsContainerView) {
                        mvpView.onOpenGooglePlay()
                }
        }

        /**
         * The text is kept in the queue until a view performs the copy once.
         */
        inner class CopyToClipboardCommand(val text: String) :
                ViewCommand<TicketsContainerView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: TicketsContainerView) {
                        mvpView.copyToClipboard(text)
                }
        }

    /**
     * Forwards the call to every attached view, or leaves it queued when none is attached.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.resumePostponedTransition()
        }
        viewCommands.afterApply(command)
    }

        /**
         * The snack command is queued before delivery, so a message sent while detached still
         * appears later.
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

        /**
         * Follows the same order as showSnackMessage: queue, deliver to each view, then let
         * afterApply remove it.
         */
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
         * The command is never queued, so only currently attached views receive the call.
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
         * Each call queues its own command, so several copies made while detached are delivered in
         * order.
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
