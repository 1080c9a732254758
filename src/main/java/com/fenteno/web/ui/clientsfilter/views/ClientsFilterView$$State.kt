/*
 * Implements ClientsFilterView as a Moxy view state. Every call wraps its arguments in a command
 * object, lets that command's strategy record it, forwards the call to each attached view, and
 * then lets the strategy update its record. The presenter talks only to this object, so calls made
 * while no view is attached are kept or dropped according to the strategy named in each command.
 * Most commands use OneExecutionStateStrategy, showResetButton uses AddToEndSingleStrategy and
 * onOpenGooglePlay uses SkipStrategy. The methods after closeFiltersScreen are inherited through
 * BaseView.
 */
package com.fenteno.web.ui.clientsfilter.views

import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ClientsFilterView$$State`: MvpViewState<ClientsFilterView>(),
    ClientsFilterView {

    /**
     * Every method below follows the same pattern. beforeApply runs first so the strategy can
     * queue the command even when no view is attached. hasNotView then returns early, leaving the
     * command queued for replay on the next attach. Otherwise each view in views gets the call
     * directly, and afterApply lets the strategy drop or keep the command.
     */
    override fun setFavoritesFilter(enabled: Boolean, desc: String) {
        val command = SetFavoritesFilterCommand(enabled, desc)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.setFavoritesFilter(enabled, desc) }

        viewCommands.afterApply(command)
    }

    /**
     * Under OneExecutionStateStrategy the command is queued in beforeApply and removed in
     * afterApply, so it reaches views at most once. A view that attaches after delivery does not
     * get this favorites state again. The string passed to ViewCommand is the command's tag.
     */
    inner class SetFavoritesFilterCommand(
            val enabled: Boolean,
            val desc: String
    ): ViewCommand<ClientsFilterView>("setFavoritesFilter", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.setFavoritesFilter(enabled, desc)
        }
    }

    /**
     * Uses the same queue-then-deliver flow as setFavoritesFilter, for the open treatments row.
     */
    override fun setOpenTreatmentsFilter(enabled: Boolean, desc: String) {
        val command = SetOpenTreatmentsFilterCommand(enabled, desc)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.setOpenTreatmentsFilter(enabled, desc) }

        viewCommands.afterApply(command)
    }

    inner class SetOpenTreatmentsFilterCommand(
            val enabled: Boolean,
            val desc: String
    ): ViewCommand<ClientsFilterView>("setOpenTreatmentsFilter", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.setOpenTreatmentsFilter(enabled, desc)
        }
    }

    /**
     * Handles the unread row. A call made while detached is delivered once on the next attach.
     */
    override fun setUnreadFilter(enabled: Boolean, desc: String) {
        val command = SetUnreadFilterCommand(enabled, desc)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.setUnreadFilter(enabled, desc) }

        viewCommands.afterApply(command)
    }

    inner class SetUnreadFilterCommand(
            val enabled: Boolean,
            val desc: String
    ): ViewCommand<ClientsFilterView>("setUnreadFilter", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.setUnreadFilter(enabled, desc)
        }
    }

    /**
     * Handles the my clients row, with the same one-time delivery rules as the other filter rows.
     */
    override fun setMyClientsFilter(enabled: Boolean, desc: String) {
        val command = SetMyClientsFilterCommand(enabled, desc)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.setMyClientsFilter(enabled, desc) }

        viewCommands.afterApply(command)
    }

    inner class SetMyClientsFilterCommand(
            val enabled: Boolean,
            val desc: String
    ): ViewCommand<ClientsFilterView>("setMyClientsFilter", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.setMyClientsFilter(enabled, desc)
        }
    }

    /**
     * Under AddToEndSingleStrategy, beforeApply removes any queued ShowResetButtonCommand before
     * adding this one, and afterApply keeps it. Only the latest value is therefore replayed on
     * every reattach: calls with true and then false leave just false.
     */
    override fun showResetButton(isShow: Boolean) {
        val command = ShowResetButtonCommand(isShow)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.showResetButton(isShow) }

        viewCommands.afterApply(command)
    }

    inner class ShowResetButtonCommand(
            val isShow: Boolean
    ): ViewCommand<ClientsFilterView>("showResetButton", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.showResetButton(isShow)
        }
    }

    /**
     * If no view is attached, the close request waits in the queue and runs once when a view
     * attaches. The command holds the model instance until then.
     */
    override fun closeFiltersScreen(clientLinesFilterModel: ClientLinesFilterModel) {
        val command = CloseFiltersScreenCommand(clientLinesFilterModel)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.closeFiltersScreen(clientLinesFilterModel) }

        viewCommands.afterApply(command)
    }

    inner class CloseFiltersScreenCommand(
            val clientLinesFilterModel: ClientLinesFilterModel
    ): ViewCommand<ClientsFilterView>("closeFiltersScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.closeFiltersScreen(clientLinesFilterModel)
        }
    }

    /**
     * The command keeps references to the three lambdas for as long as it is queued, so they run
     * with whatever they captured when a view finally applies it.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }

        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(
            val title:  String?,
            val message:  String,
            val positiveActionText:  String,
            val positiveAction: () -> Unit,
            val neutralActionText: String,
            val neutralAction: () -> Unit,
            val cancelAction: () -> Unit,
            val cancelable: Boolean
    ): ViewCommand<ClientsFilterView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * An error raised while detached is queued under OneExecutionStateStrategy and shown once
     * after attach.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.showError(message) }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(
            val message: String
    ): ViewCommand<ClientsFilterView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.showError(message)
        }
    }

    /**
     * OneExecutionStateStrategy queues every call, so two calls made while detached, such as true
     * and then false, both replay in that order on attach.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.showProgressBar(show) }

        viewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(
            val show: Boolean
    ): ViewCommand<ClientsFilterView>("showProgressBar", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.openAuthScreen(event) }

        viewCommands.afterApply(command)
    }

    inner class OpenAuthScreenCommand(
            val event: Int
    ): ViewCommand<ClientsFilterView>("openAuthScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * This call takes no arguments, so its command class has an empty constructor. It is still
     * queued and applied once like the others.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if(hasNotView())
            return

        views.forEach { view -> view.resumePostponedTransition() }

        viewCommands.afterApply(command)
    }

    /**
     * The short and long snack messages differ only in which view method is called. Each is queued
     * and applied once.
     */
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

    /**
     * Differs from the rest: SkipStrategy neither queues nor keeps the command. If hasNotView is
     * true, the request is lost rather than replayed later.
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
     * The text is captured by CopyToClipboardCommand and passed to each attached view, or to the
     * next view to attach if none is present.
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

    inner class ResumePostponedTransitionCommand(
    ): ViewCommand<ClientsFilterView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ClientsFilterView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ClientsFilterView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsFilterView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ClientsFilterView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsFilterView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    inner class OnOpenGooglePlayCommand :
        ViewCommand<ClientsFilterView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientsFilterView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ClientsFilterView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientsFilterView) {
            mvpView.copyToClipboard(text)
        }
    }
}
