/*
 * Sits between a presenter and every attached TreatmentRerouteFullListView. Each interface call is
 * wrapped in a ViewCommand, handed to viewCommands.beforeApply so its strategy can queue or drop
 * it, forwarded to each attached view, and then handed to afterApply. When a view attaches,
 * MvpViewState replays the queued commands, so each command's strategy decides what a new or
 * recreated view receives. AddToEndSingleStrategy keeps only the latest command per tag,
 * OneExecutionStateStrategy keeps a command until it has reached a view once, and SkipStrategy
 * never queues. The strategy classes named here must stay in step with the interface's
 * annotations.
 */
package com.fenteno.web.ui.treatmentreroute.views

import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Moxy locates the view state by the "$$State" suffix of the view's class name
class `TreatmentRerouteFullListView$$State` : MvpViewState<TreatmentRerouteFullListView>(), TreatmentRerouteFullListView {
    /**
     * Every method below follows the same four steps in the same order. beforeApply must update
     * the queue before the early return, or a call made while no view is attached would be lost
     * even for strategies that queue.
     */
    override fun onShowFiltersSelector(show: Boolean) {
        val command = OnShowFiltersSelectorCommand(show)
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.onShowFiltersSelector(show)
        }
        // For AddToEndSingleStrategy commands, afterApply leaves the queue as it is, so the
        // command stays and any later view is restored with it.
        viewCommands.afterApply(command)
    }

    override fun onCompanyReroutingAvailable() {
        val command = OnCompanyReroutingAvailableCommand()
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.onCompanyReroutingAvailable()
        }
        viewCommands.afterApply(command)
    }

    override fun onBotReroutingAvailable() {
        val command = OnBotReroutingAvailableCommand()
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.onBotReroutingAvailable()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Example: calling onNoResults(true) and then onNoResults(false) leaves one queued command
     * with show = false, because AddToEndSingleStrategy drops earlier commands tagged
     * "onNoResults". A view attaching later receives only false.
     */
    override fun onNoResults(show: Boolean) {
        val command = OnNoResultsCommand(show)
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.onNoResults(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command holds the same list reference that was passed in, so a reattaching view receives
     * that list in whatever state it is in at replay time.
     */
    override fun onListReady(list: MutableList<out TreatmentRerouteTargetModel>) {
        val command = OnListReadyCommand(list)
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.onListReady(list)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy, a call made while no view is attached is lost and is not replayed on
     * attach.
     */
    override fun showNextBotOptionsList(
        supportLineID: String,
        clientAgentID: String,
        messageQuote: String?,
        botFolder: BotOptionToRerouteTreatmentModel
    ) {
        val command = ShowNextBotOptionsListCommand(
            supportLineID,
            clientAgentID,
            messageQuote,
            botFolder
        )
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.showNextBotOptionsList(
                supportLineID,
                clientAgentID,
                messageQuote,
                botFolder
            )
        }
        viewCommands.afterApply(command)
    }

    override fun treatmentRerouted() {
        val command = TreatmentReroutedCommand()
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.treatmentRerouted()
        }
        viewCommands.afterApply(command)
    }

    override fun treatmentRerouteFailed() {
        val command = TreatmentRerouteFailedCommand()
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.treatmentRerouteFailed()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Also uses SkipStrategy, so a review prompt requested while detached is dropped rather than
     * shown on reattach.
     */
    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        val command = LaunchReviewFlowCommand(trigger)
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.launchReviewFlow(trigger)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The three action lambdas are stored in the command, so a dialog replayed to a newly attached
     * view still runs the callbacks captured at call time.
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
            cancelAction,
            cancelable
        )
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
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
        }
        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        // With no view attached, this return skips afterApply, so the error stays queued and the
        // next view to attach shows it once.
        if(hasNotView()) return
        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Under OneExecutionStateStrategy, a showProgressBar(true) delivered to an attached view is
     * removed from the queue, so a view attaching afterwards is not sent it by replay.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * event is stored and forwarded unchanged and is not read here.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if(hasNotView()) return
        for (view in views) {
            view.openAuthScreen(event)
        }
        viewCommands.afterApply(command)
    }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if(hasNotView()) return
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

    /**
     * Like launchReviewFlow, this uses SkipStrategy, so it reaches only views attached at call
     * time.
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
     * The tag string given to ViewCommand is what AddToEndSingleStrategy matches when it replaces
     * earlier commands, so each method needs its own tag. apply is what replay calls on a newly
     * attached view.
     */
    inner class OnShowFiltersSelectorCommand(val show: Boolean) :
        ViewCommand<TreatmentRerouteFullListView>(
            "onShowFiltersSelector",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.onShowFiltersSelector(show)
        }
    }
    inner class OnCompanyReroutingAvailableCommand :
        ViewCommand<TreatmentRerouteFullListView>(
            "onCompanyReroutingAvailable",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.onCompanyReroutingAvailable()
        }
    }
    inner class OnBotReroutingAvailableCommand :
        ViewCommand<TreatmentRerouteFullListView>(
            "onBotReroutingAvailable",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.onBotReroutingAvailable()
        }
    }
    inner class OnNoResultsCommand(val show: Boolean) :
        ViewCommand<TreatmentRerouteFullListView>(
            "onNoResults",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.onNoResults(show)
        }
    }
    inner class OnListReadyCommand(val list: MutableList<out TreatmentRerouteTargetModel>) :
        ViewCommand<TreatmentRerouteFullListView>(
            "onListReady",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.onListReady(list)
        }
    }
    /**
     * SkipStrategy never queues this command, so its apply is not reached through replay. Only the
     * direct loop in showNextBotOptionsList delivers the call.
     */
    inner class ShowNextBotOptionsListCommand(
        val supportLineID: String,
        val clientAgentID: String,
        val messageQuote: String?,
        val botFolder: BotOptionToRerouteTreatmentModel
    ) : ViewCommand<TreatmentRerouteFullListView>(
            "showNextBotOptionsList",
            SkipStrategy::class.java
    ) {
            override fun apply(mvpView: TreatmentRerouteFullListView) {
                mvpView.showNextBotOptionsList(supportLineID, clientAgentID, messageQuote, botFolder)
            }
    }
    /**
     * Kept until delivered once, so a success notice fired while no view is attached is delivered
     * after reattach, but only once.
     */
    inner class TreatmentReroutedCommand :
        ViewCommand<TreatmentRerouteFullListView>(
            "treatmentRerouted",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.treatmentRerouted()
        }
    }
    inner class TreatmentRerouteFailedCommand :
        ViewCommand<TreatmentRerouteFullListView>(
            "treatmentRerouteFailed",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.treatmentRerouteFailed()
        }
    }
    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger) :
        ViewCommand<TreatmentRerouteFullListView>(
            "launchReviewFlow",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.launchReviewFlow(trigger)
        }
    }

    // commands for methods inherited from BaseView
    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<TreatmentRerouteFullListView>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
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
    inner class ShowErrorCommand(val message: String) :
        ViewCommand<TreatmentRerouteFullListView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.showError(message)
        }
    }
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<TreatmentRerouteFullListView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.showProgressBar(show)
        }
    }
    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<TreatmentRerouteFullListView>(
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.openAuthScreen(event)
        }
    }
    inner class ResumePostponedTransitionCommand :
        ViewCommand<TreatmentRerouteFullListView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.resumePostponedTransition()
        }
    }

    /**
     * OneExecutionStateStrategy appends without replacing, so two snack messages sent while
     * detached are both replayed, in call order, to the next view.
     */
    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<TreatmentRerouteFullListView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<TreatmentRerouteFullListView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    inner class OnOpenGooglePlayCommand :
        ViewCommand<TreatmentRerouteFullListView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * A copy request made with no view attached is performed once by the next view to attach,
     * because the command stays queued until it has been delivered.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<TreatmentRerouteFullListView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TreatmentRerouteFullListView) {
            mvpView.copyToClipboard(text)
        }
    }
}
