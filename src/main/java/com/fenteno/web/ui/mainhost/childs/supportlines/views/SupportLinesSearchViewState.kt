/*
 * Mirrors every SupportLinesSearchView call into Moxy's command queue and forwards it to the
 * attached views. Each override builds an inner command and calls beforeApply so the strategy can
 * record or replace it. It then returns early when no view is attached; otherwise it calls each
 * view and then afterApply. Search results, the no-results flag, the loader for more and both
 * paging flags keep only their latest value, so a view that attaches later is rebuilt from the
 * current search state. One-shot calls wait for the first view and are then dropped, while
 * openChat and onOpenGooglePlay reach only views attached at call time.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel
import kotlin.Unit
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Presenters call this in place of the view; views, viewCommands and hasNotView come from
 * MvpViewState.
 */
class `SupportLinesSearchView$$State` : MvpViewState<SupportLinesSearchView>(), SupportLinesSearchView {

    /**
     * With SkipStrategy neither beforeApply nor afterApply changes the queue, so an open-chat
     * request made while detached is lost.
     */
    override fun openChat(chatInitialModel: ChatInitialModel) {
        val command = OpenChatCommand(chatInitialModel)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.openChat(chatInitialModel)
        viewCommands.afterApply(command)
    }

    /**
     * A new result list replaces any earlier queued one: after two calls with lists of 20 and then
     * 40 items while detached, an attaching view receives only the 40-item list.
     */
    override fun onResultsReady(list: List<SupportLineSearchModel>) {
        val command = OnResultsReadyCommand(list)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.onResultsReady(list)
        // afterApply leaves the result command in place, so it is replayed to each view attached
        // later, not only the first.
        viewCommands.afterApply(command)
    }

    /**
     * Replace semantics here too: calling with true then false while detached leaves only false
     * queued, so a reattached view receives only false.
     */
    override fun onShowNoResultsFound(show: Boolean) {
        val command = OnShowNoResultsFoundCommand(show)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.onShowNoResultsFound(show)
        viewCommands.afterApply(command)
    }

    /**
     * Kept as a single latest flag rather than as a one-shot, unlike showProgressBar below, so a
     * view attaching mid-load still shows the loader for more.
     */
    override fun showProgressForMore(show: Boolean) {
        val command = ShowProgressForMoreCommand(show)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.showProgressForMore(show)
        viewCommands.afterApply(command)
    }

    /**
     * Latest value wins, so a view attached after paging was disabled starts with paging disabled.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.onPagingEnabledChanged(isEnabled)
        viewCommands.afterApply(command)
    }

    /**
     * Same latest-value rule: with true then false, only false is replayed.
     */
    override fun onPagingMoreOldLinesExist(existMore: Boolean) {
        val command = OnPagingMoreOldLinesExistCommand(existMore)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.onPagingMoreOldLinesExist(existMore)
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
        // All eight arguments, the three callbacks included, are stored unchanged, so a dialog
        // requested while detached is shown later with the same actions.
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
        // Returning here skips afterApply, so this one-shot command stays queued until the next
        // attach applies it once and removes it.
        if (this.hasNotView())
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

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.showError(message)
        viewCommands.afterApply(command)
    }

    /**
     * Unlike showProgressForMore, this flag is one-shot: true then false while detached are both
     * queued and applied in order on attach.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.showProgressBar(show)
        viewCommands.afterApply(command)
    }

    /**
     * The event code passes through unchanged.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.openAuthScreen(event)
        viewCommands.afterApply(command)
    }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.resumePostponedTransition()
        viewCommands.afterApply(command)
    }

    /**
     * Two snack messages raised while detached are both kept and shown in call order.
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
     * The only call inherited from BaseView that is built here with SkipStrategy, so it reaches
     * only the views attached when it is called.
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
     * Queued if no view is attached and delivered once to the next attaching view.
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


    inner class OpenChatCommand internal constructor(val chatInitialModel: ChatInitialModel) :
        ViewCommand<SupportLinesSearchView>("openChat", SkipStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.openChat(chatInitialModel)
        }
    }

    /**
     * apply replays the stored list during restore; the strategy class beside the tag decides
     * whether that restore happens.
     */
    inner class OnResultsReadyCommand internal constructor(val list: List<SupportLineSearchModel>) :
        ViewCommand<SupportLinesSearchView>("onResultsReady", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.onResultsReady(list)
        }
    }

    inner class OnShowNoResultsFoundCommand internal constructor(val show: Boolean) :
        ViewCommand<SupportLinesSearchView>("onShowNoResultsFound", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.onShowNoResultsFound(show)
        }
    }

    /**
     * Uses AddToEndSingleStrategy, matching its interface annotation, so only the latest show flag
     * survives.
     */
    inner class ShowProgressForMoreCommand internal constructor(val show: Boolean) :
        ViewCommand<SupportLinesSearchView>("showProgressForMore", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.showProgressForMore(show)
        }
    }

    inner class OnPagingEnabledChangedCommand internal constructor(val isEnabled: Boolean) :
        ViewCommand<SupportLinesSearchView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    /**
     * Holds the flag that the latest-value rule keeps for replay.
     */
    inner class OnPagingMoreOldLinesExistCommand internal constructor(val existMore: Boolean) :
        ViewCommand<SupportLinesSearchView>("onPagingMoreOldLinesExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.onPagingMoreOldLinesExist(existMore)
        }
    }

    /**
     * Holds every showMessage argument so the dialog can be rebuilt once on the first view that
     * attaches after the call.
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
    ) : ViewCommand<SupportLinesSearchView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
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

    inner class ShowErrorCommand internal constructor(val message: String) :
        ViewCommand<SupportLinesSearchView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.showError(message)
        }
    }

    inner class ShowProgressBarCommand internal constructor(val show: Boolean) :
        ViewCommand<SupportLinesSearchView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand internal constructor(val event: Int) :
        ViewCommand<SupportLinesSearchView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * Takes no arguments, yet each call still queues its own instance under the one-shot strategy.
     */
    inner class ResumePostponedTransitionCommand internal constructor() :
        ViewCommand<SupportLinesSearchView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand internal constructor(val message: String) :
        ViewCommand<SupportLinesSearchView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand internal constructor(val message: String) :
        ViewCommand<SupportLinesSearchView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * SkipStrategy keeps it out of the queue, so apply is never reached through restore.
     */
    inner class OnOpenGooglePlayCommand internal constructor() :
        ViewCommand<SupportLinesSearchView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * One-shot: applied to the first attaching view, then removed.
     */
    inner class CopyToClipboardCommand internal constructor(val text: String) :
        ViewCommand<SupportLinesSearchView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesSearchView) {
            mvpView.copyToClipboard(text)
        }
    }

}
