/*
 * Implements the screen contract as a Moxy view state. Each method wraps its arguments in a
 * command object and lets the command queue's strategy decide whether to store it. It then calls
 * the same method on every attached view, and afterwards lets the strategy react to the delivery.
 * Stored commands are replayed through their apply method to views that attach later. Screen state
 * uses AddToEndSingleStrategy, so only the newest call of each kind is kept. One-off effects use
 * OneExecutionStateStrategy and stay queued only until a view has run them. Navigation uses
 * SkipStrategy and is dropped when no view is attached.
 */
package com.fenteno.web.ui.tickets.supportline.views

import android.graphics.Bitmap
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.tickets.common.models.TicketModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Records view commands and forwards them to the attached views according to each command's strategy.
class `SupportLineTicketsView$$State`: MvpViewState<SupportLineTicketsView>(), SupportLineTicketsView {
    /**
     * beforeApply runs before the no-view check, so a list sent while the screen is detached is
     * still queued. For example, two calls made while detached leave only the second list, and the
     * next attached view receives that one.
     */
    override fun showTickets(tickets: List<TicketModel>) {
        val command = ShowTicketsCommand(tickets)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.showTickets(tickets) }

        // afterApply runs only when at least one view received the call. For
        // AddToEndSingleStrategy it leaves the stored command in place, so the command can be
        // replayed on the next attach.
        viewCommands.afterApply(command)
    }

    /**
     * apply is how a stored call reaches a view that attaches later. The list it passes is the one
     * captured when the command was created, not a newer one.
     */
    inner class ShowTicketsCommand(val tickets: List<TicketModel>): ViewCommand<SupportLineTicketsView>("showTickets", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.showTickets(tickets)
        }
    }

    /**
     * This is its own command kind, separate from showTickets, so replay restores both the list
     * and the empty-state flag, in the order each was last called.
     */
    override fun setNoContentViewVisibility(isVisible: Boolean) {
        val command = SetNoContentViewVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.setNoContentViewVisibility(isVisible) }

        viewCommands.afterApply(command)
    }

    inner class SetNoContentViewVisibilityCommand(val isVisible: Boolean): ViewCommand<SupportLineTicketsView>("setNoContentViewVisibility", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.setNoContentViewVisibility(isVisible)
        }
    }

    /**
     * If no view is attached, the early return means the ticket is never opened. SkipStrategy
     * stores nothing in beforeApply, so there is nothing to replay later either.
     */
    override fun openTicket(ticketID: String, supportLineID: String) {
        val command = OpenTicketCommand(ticketID, supportLineID)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.openTicket(ticketID, supportLineID) }

        viewCommands.afterApply(command)
    }

    /**
     * This command is tagged with SkipStrategy. If it were stored, every recreated screen would
     * open the same ticket again.
     */
    inner class OpenTicketCommand(val ticketID: String, val supportLineID: String): ViewCommand<SupportLineTicketsView>("openTicket", SkipStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.openTicket(ticketID, supportLineID)
        }
    }

    override fun setToolbarAvatar(avatarModel: AvatarModel) {
        val command = SetToolbarAvatarCommand(avatarModel)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.setToolbarAvatar(avatarModel) }

        viewCommands.afterApply(command)
    }
    inner class SetToolbarAvatarCommand(val avatarModel: AvatarModel): ViewCommand<SupportLineTicketsView>("setToolbarAvatar", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.setToolbarAvatar(avatarModel)
        }
    }

    /**
     * The avatar, title and subtitle are three separate command kinds. For example,
     * setToolbarTitle("A"), then setToolbarSubtitle("B"), then setToolbarTitle("C") leaves
     * subtitle "B" and title "C" to replay, with the title last.
     */
    override fun setToolbarTitle(title: String) {
        val command = SetToolbarTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.setToolbarTitle(title) }

        viewCommands.afterApply(command)
    }

    inner class SetToolbarTitleCommand(val title: String): ViewCommand<SupportLineTicketsView>("setToolbarTitle", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.setToolbarTitle(title)
        }
    }

    override fun setToolbarSubtitle(subtitle: String) {
        val command = SetToolbarSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.setToolbarSubtitle(subtitle) }

        viewCommands.afterApply(command)
    }

    inner class SetToolbarSubtitleCommand(val subtitle: String): ViewCommand<SupportLineTicketsView>("setToolbarSubtitle", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.setToolbarSubtitle(subtitle)
        }
    }

    /**
     * Only the latest value is kept, so showAvatarProgress(true) followed by
     * showAvatarProgress(false) while detached replays just false.
     */
    override fun showAvatarProgress(isShow: Boolean) {
        val command = ShowAvatarProgressCommand(isShow)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.showAvatarProgress(isShow) }

        viewCommands.afterApply(command)
    }

    inner class ShowAvatarProgressCommand(val isShow: Boolean): ViewCommand<SupportLineTicketsView>("showAvatarProgress", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.showAvatarProgress(isShow)
        }
    }

    /**
     * The call is delivered only to views attached right now. The title, subtitle and bitmap go
     * straight to each view and are not queued.
     */
    override fun openAvatar(title: String, subtitle: String, bitmap: Bitmap) {
        val command = OpenAvatarCommand(title, subtitle, bitmap)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.openAvatar(title, subtitle, bitmap) }

        viewCommands.afterApply(command)
    }

    /**
     * Replay never reaches this apply, because SkipStrategy keeps nothing in the queue. The view
     * call is made directly in openAvatar.
     */
    inner class OpenAvatarCommand(val title: String, val subtitle: String, val bitmap: Bitmap): ViewCommand<SupportLineTicketsView>("openAvatar", SkipStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.openAvatar(title, subtitle, bitmap)
        }
    }

    /**
     * Paging-enabled and more-old-tickets-exist are separate kinds, so each keeps its own latest
     * value for replay.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.onPagingEnabledChanged(isEnabled) }

        viewCommands.afterApply(command)
    }

    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean): ViewCommand<SupportLineTicketsView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    override fun onPagingMoreOldTicketsExist(existMore: Boolean) {
        val command = OnPagingMoreOldTicketsExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.onPagingMoreOldTicketsExist(existMore) }

        viewCommands.afterApply(command)
    }

    inner class OnPagingMoreOldTicketsExistCommand(val existMore: Boolean): ViewCommand<SupportLineTicketsView>("onPagingMoreOldTicketsExist", AddToEndSingleStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.onPagingMoreOldTicketsExist(existMore)
        }
    }

    /**
     * This follows the same flow as openTicket: a call made while no view is attached is lost.
     */
    override fun openSearch() {
        val command = OpenSearchCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.openSearch() }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy stores nothing, so a recreated view does not open the search again. This must
     * stay in step with the interface annotation.
     */
    inner class OpenSearchCommand: ViewCommand<SupportLineTicketsView>("openSearch", SkipStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.openSearch()
        }
    }

    /**
     * All eight arguments, including the three callbacks, are captured in the command. A message
     * requested while detached is therefore shown later by the first view that attaches, and its
     * callbacks run in that view.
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

        if (hasNotView()){
            return
        }

        views.forEach {
            it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy keeps this command only until one view has applied it, so the
     * dialog is not shown again when the screen is recreated.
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
    ): ViewCommand<SupportLineTicketsView>("showMessage", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * Each error gets its own queued entry. Two errors raised while detached are both shown, in
     * order, once a view attaches.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.showError(message) }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String): ViewCommand<SupportLineTicketsView>("showError", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.showError(message)
        }
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.showSnackMessage(message) }

        viewCommands.afterApply(command)
    }

    inner class ShowSnackMessageCommand(val message: String): ViewCommand<SupportLineTicketsView>("showSnackMessage", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * Unlike showAvatarProgress, this uses OneExecutionStateStrategy. So showProgressBar(true)
     * followed by showProgressBar(false) while detached are both queued and replayed in that
     * order, ending hidden.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.showProgressBar(show) }

        viewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean): ViewCommand<SupportLineTicketsView>("showProgressBar", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The command stays queued until it is delivered once. The auth screen therefore opens when a
     * view next attaches, but not again on later recreation.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.openAuthScreen(event) }

        viewCommands.afterApply(command)
    }

    inner class OpenAuthScreenCommand(val event: Int): ViewCommand<SupportLineTicketsView>("openAuthScreen", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * Each call queues its own entry. With no view attached, the call waits in the queue.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }

        views.forEach { it.resumePostponedTransition() }

        viewCommands.afterApply(command)
    }

    /**
     * This has the same one-shot delivery as showSnackMessage and differs only in the view method
     * it calls.
     */
    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command below is built with SkipStrategy, so a call made with no attached view has no
     * effect, unlike the other one-off effects here.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The text is held in the queue until a view attaches, and it is copied once. It is not copied
     * again when the screen is recreated.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command has no arguments, so every queued instance replays the same call.
     */
    inner class ResumePostponedTransitionCommand: ViewCommand<SupportLineTicketsView>("resumePostponedTransition", OneExecutionStateStrategy::class.java){
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<SupportLineTicketsView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    inner class OnOpenGooglePlayCommand :
        ViewCommand<SupportLineTicketsView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<SupportLineTicketsView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLineTicketsView) {
            mvpView.copyToClipboard(text)
        }
    }
}
