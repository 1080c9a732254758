/*
 * Implements ContactsContainerView as a Moxy view state that sits between the presenter and the
 * real views. Each method wraps its arguments in an inner ViewCommand and lets viewCommands apply
 * that command's strategy. It then forwards the call to every attached view and gives the strategy
 * a second step. When no view is attached, the method returns after the first strategy step, and
 * the queue keeps whatever that step stored so it can be replayed on attach. Each inner command
 * holds a tag and a strategy class, and apply repeats the original call on a given view.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.views

import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.base.strategies.OneExecutionByTagStateStrategy
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ContactsContainerView$$State` : MvpViewState<ContactsContainerView>(), ContactsContainerView {

    /**
     * Every override below follows the same sequence: build the command, run beforeApply, call
     * each attached view directly, then run afterApply. Here AddToEndSingleTagStrategy makes
     * beforeApply remove earlier commands tagged "filter_selection" and append this one, so only
     * the latest saved filter is replayed.
     */
    override fun applySavedFilter(filter: ContactsFilter) {
        val command = ApplySavedFilterCommand(filter)
        // This runs before the no-view check so the strategy can store the command even when
        // nothing is attached. Moving it below the return would lose the saved filter for a view
        // that attaches later.
        viewCommands.beforeApply(command)

        // hasNotView is true when views is empty. Returning here skips afterApply, so the queue
        // stays as beforeApply left it.
        if (hasNotView()) return

        for (view in views) {
            view.applySavedFilter(filter)
        }

        // afterApply lets the strategy act after delivery. For OneExecutionStateStrategy commands,
        // this is where the command leaves the queue.
        viewCommands.afterApply(command)
    }

    override fun onFilterSelected(filter: ContactsFilter) {
        val command = OnFilterSelectedCommand(filter)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onFilterSelected(filter)
        }

        viewCommands.afterApply(command)
    }

    override fun onSearchReady(selectedFilter: ContactsFilter) {
        val command = OnSearchReadyCommand(selectedFilter)
        // SkipStrategy stores nothing, so a call made while no view is attached is lost rather
        // than queued.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onSearchReady(selectedFilter)
        }

        viewCommands.afterApply(command)
    }

    override fun setToolbarTitle(title: String) {
        // Title and subtitle commands use SkipStrategy, so a view that attaches later does not get
        // the last title from this state.
        val command = SetToolbarTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setToolbarTitle(title)
        }

        viewCommands.afterApply(command)
    }

    override fun setToolbarSubtitle(subtitle: String) {
        val command = SetToolbarSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setToolbarSubtitle(subtitle)
        }

        viewCommands.afterApply(command)
    }

    override fun setSearchAvailability(available: Boolean) {
        val command = SetSearchAvailabilityCommand(available)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setSearchAvailability(available)
        }

        viewCommands.afterApply(command)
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
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        // The queued command holds the passed callbacks until it is delivered, so they live as
        // long as the command waits.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showProgressBar(show: Boolean) {
        // OneExecutionStateStrategy means a call made with no view attached is delivered once on
        // the next attach and then dropped; a view attaching after that does not see it.
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showProgressBar(show)
        }

        viewCommands.afterApply(command)
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.openAuthScreen(event)
        }

        viewCommands.afterApply(command)
    }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.resumePostponedTransition()
        }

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

    override fun onOpenGooglePlay() {
        // Like every SkipStrategy command, this reaches only the views attached right now.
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
     * The tag and strategy class passed to ViewCommand decide how the queue treats this command,
     * and both match the interface annotation for applySavedFilter.
     */
    inner class ApplySavedFilterCommand(val filter: ContactsFilter) : ViewCommand<ContactsContainerView>(
        "filter_selection",
        AddToEndSingleTagStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.applySavedFilter(filter)
        }
    }

    /**
     * This shares the "filter_selection" tag with ApplySavedFilterCommand, so saving a filter also
     * removes a queued OnFilterSelectedCommand.
     */
    inner class OnFilterSelectedCommand(val filter: ContactsFilter) : ViewCommand<ContactsContainerView>(
        "filter_selection",
        OneExecutionByTagStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.onFilterSelected(filter)
        }
    }

    /**
     * From here on, each tag equals its method name; only the two filter commands share a tag.
     */
    inner class OnSearchReadyCommand(val selectedFilter: ContactsFilter) : ViewCommand<ContactsContainerView>(
        "onSearchReady",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.onSearchReady(selectedFilter)
        }
    }

    inner class SetToolbarTitleCommand(val title: String) : ViewCommand<ContactsContainerView>(
        "setToolbarTitle",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.setToolbarTitle(title)
        }
    }

    inner class SetToolbarSubtitleCommand(val subtitle: String) : ViewCommand<ContactsContainerView>(
        "setToolbarSubtitle",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.setToolbarSubtitle(subtitle)
        }
    }

    inner class SetSearchAvailabilityCommand(val available: Boolean) : ViewCommand<ContactsContainerView>(
        "setSearchAvailability",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.setSearchAvailability(available)
        }
    }

    /**
     * It carries all eight dialog arguments so apply can repeat the original call unchanged.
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
    ) : ViewCommand<ContactsContainerView>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * This command is queued while no view is attached and is removed after its first delivery, so
     * an error is shown once, not on every reattach.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<ContactsContainerView>(
        "showError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.showError(message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<ContactsContainerView>(
        "showProgressBar",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<ContactsContainerView>(
        "openAuthScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand : ViewCommand<ContactsContainerView>(
        "resumePostponedTransition",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ContactsContainerView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ContactsContainerView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    inner class OnOpenGooglePlayCommand :
        ViewCommand<ContactsContainerView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * The command is queued once while no view is attached, so the copy still happens on the next
     * attach.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ContactsContainerView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsContainerView) {
            mvpView.copyToClipboard(text)
        }
    }
}
