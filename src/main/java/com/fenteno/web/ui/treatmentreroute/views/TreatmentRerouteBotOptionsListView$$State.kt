/*
 * Records every call a presenter makes on TreatmentRerouteBotOptionsListView as a Moxy command, so
 * that views which attach later still get the right state. Each override wraps its arguments in an
 * inner command and passes it to viewCommands.beforeApply, which lets the command's strategy
 * change the stored queue. It then forwards the call to every attached view and calls afterApply.
 * The strategy class given to each command's ViewCommand constructor decides what is kept:
 * AddToEndSingleStrategy keeps only the newest command of its kind, OneExecutionStateStrategy
 * keeps a command until it has run once, and SkipStrategy never stores it.
 */
package com.fenteno.web.ui.treatmentreroute.views

import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Moxy locates the view state class by this exact name
class `TreatmentRerouteBotOptionsListView$$State` :
    MvpViewState<TreatmentRerouteBotOptionsListView>(),
    TreatmentRerouteBotOptionsListView {

    /**
     * The command keeps the same list reference it was given, and that list is what a view
     * receives if the command is replayed on attach.
     */
    override fun showBotOptions(options: List<BotOptionToRerouteTreatmentModel>) {
        ShowBotOptionsCommand(options).apply {
            viewCommands.beforeApply(this)

            // Returning before afterApply leaves the queue as beforeApply set it. A command kept
            // by its strategy is replayed when a view attaches, while a SkipStrategy command is
            // simply dropped.
            if(hasNotView()) return

            // Attached views get the call directly here; the queued command only matters for views
            // that attach afterwards.
            views.forEach { it.showBotOptions(options) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Under AddToEndSingleStrategy, calling this with "A" and then "B" while detached leaves only
     * the "B" command, so an attaching view sets its title once, to "B".
     */
    override fun setTitle(title: String) {
        SetTitleCommand(title).apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.setTitle(title) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * A null subtitle is queued and replayed like any other value, and it replaces the earlier
     * subtitle command instead of being ignored.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        SetSubtitleCommand(subtitle).apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.setSubtitle(subtitle) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Under SkipStrategy this call is never stored. If it is made with no view attached it is
     * lost, and a view that attaches later will not open the next list.
     */
    override fun showNextBotOptionsList(
        supportLineID: String,
        clientAgentID: String,
        messageQuote: String?,
        botFolder: BotOptionToRerouteTreatmentModel
    ) {
        ShowNextBotOptionsListCommand(supportLineID, clientAgentID, messageQuote, botFolder).apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.showNextBotOptionsList(supportLineID, clientAgentID, messageQuote, botFolder) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * OneExecutionStateStrategy keeps this command queued until a view has run it, and afterApply
     * then removes it. A reroute that finishes while the screen is detached is therefore reported
     * once, on attach, and not again on later reattaches.
     */
    override fun treatmentRerouted() {
        TreatmentReroutedCommand().apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.treatmentRerouted() }

            viewCommands.afterApply(this)
        }
    }

    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        LaunchReviewFlowCommand(trigger).apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.launchReviewFlow(trigger) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * The command holds the three callbacks, so anything they capture stays reachable until a view
     * has shown the message.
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
    ){
        ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable).apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }

            viewCommands.afterApply(this)
        }
    }

    override fun showError(message: String) {
        ShowErrorCommand(message).apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.showError(message) }

            viewCommands.afterApply(this)
        }
    }

    /**
     * Each call is a one-shot command. showProgressBar(true) followed by showProgressBar(false)
     * while detached queues both, and an attaching view replays them in that order, ending with
     * the bar hidden.
     */
    override fun showProgressBar(show: Boolean) {
        ShowProgressBarCommand(show).apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.showProgressBar(show) }

            viewCommands.afterApply(this)
        }
    }

    override fun openAuthScreen(event: Int) {
        OpenAuthScreenCommand(event).apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.openAuthScreen(event) }

            viewCommands.afterApply(this)
        }
    }

    override fun resumePostponedTransition() {
        ResumePostponedTransitionCommand().apply {
            viewCommands.beforeApply(this)

            if(hasNotView()) return

            views.forEach { it.resumePostponedTransition() }

            viewCommands.afterApply(this)
        }
    }

    /**
     * return@apply leaves only the apply block, but nothing follows it there, so this behaves like
     * the plain return in the methods above.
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
     * Under SkipStrategy only views attached at the moment of the call receive it, and it is not
     * replayed later.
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
     * The request is a one-shot command, so one made while detached is delivered once when a view
     * attaches.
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
     * apply is what a newly attached view receives when the queue is replayed.
     * AddToEndSingleStrategy keeps only the latest ShowBotOptionsCommand.
     */
    inner class ShowBotOptionsCommand(val options: List<BotOptionToRerouteTreatmentModel>) : ViewCommand<TreatmentRerouteBotOptionsListView>("showBotOptions", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            return mvpView.showBotOptions(options)
        }
    }

    inner class SetTitleCommand(val title: String) : ViewCommand<TreatmentRerouteBotOptionsListView>("setTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            return mvpView.setTitle(title)
        }
    }

    inner class SetSubtitleCommand(val subtitle: CharSequence?) : ViewCommand<TreatmentRerouteBotOptionsListView>("setSubtitle", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            return mvpView.setSubtitle(subtitle)
        }
    }

    inner class ShowNextBotOptionsListCommand(val supportLineID: String, val clientAgentID: String, val messageQuote: String?, val botFolder: BotOptionToRerouteTreatmentModel) : ViewCommand<TreatmentRerouteBotOptionsListView>("showNextBotOptionsList", SkipStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            return mvpView.showNextBotOptionsList(supportLineID, clientAgentID, messageQuote, botFolder)
        }
    }

    /**
     * The command carries no arguments and only marks that the reroute finished.
     */
    inner class TreatmentReroutedCommand : ViewCommand<TreatmentRerouteBotOptionsListView>("treatmentRerouted", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            return mvpView.treatmentRerouted()
        }
    }

    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger) : ViewCommand<TreatmentRerouteBotOptionsListView>("launchReviewFlow", SkipStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            return mvpView.launchReviewFlow(trigger)
        }
    }

    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<TreatmentRerouteBotOptionsListView>("showMessage", OneExecutionStateStrategy::class.java) {

        /**
         * All eight values are passed in declaration order. Two callbacks share the type () ->
         * Unit, so swapping fields here would still compile but would attach the wrong action.
         */
        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<TreatmentRerouteBotOptionsListView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.showError(message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<TreatmentRerouteBotOptionsListView>("showProgressBar", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<TreatmentRerouteBotOptionsListView>("openAuthScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand : ViewCommand<TreatmentRerouteBotOptionsListView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.resumePostponedTransition()
        }
    }

    /**
     * Snack commands are one-shot, so a message raised while detached is shown once on attach and
     * not again after a later reattach.
     */
    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<TreatmentRerouteBotOptionsListView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<TreatmentRerouteBotOptionsListView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    inner class OnOpenGooglePlayCommand :
        ViewCommand<TreatmentRerouteBotOptionsListView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<TreatmentRerouteBotOptionsListView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TreatmentRerouteBotOptionsListView) {
            mvpView.copyToClipboard(text)
        }
    }
}
