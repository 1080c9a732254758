/*
 * Implements ClientTicketsView as a Moxy view state that sits between the presenter and its
 * attached views. Each method wraps its arguments in a command and passes it to
 * viewCommands.beforeApply, so the command's strategy can store, replace or ignore it. The call is
 * then forwarded to every attached view, and afterApply lets the strategy drop delivered one-shot
 * entries. Commands left in the list are replayed in order to a view when it attaches, which is
 * how a recreated screen regains its state. For the ClientTicketsView methods, the strategy class
 * given to each inner command mirrors that method's annotation on the interface.
 */
package com.fenteno.web.ui.tickets.client.views

import android.graphics.Bitmap
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.tickets.common.models.TicketModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Moxy locates the view state by this exact name
class `ClientTicketsView$$State`: ClientTicketsView, MvpViewState<ClientTicketsView>() {
    /**
     * The command is created and passed to beforeApply before the view check, so the call is
     * recorded even when no view is attached; under AddToEndSingle the new command replaces the
     * earlier showTickets entry and goes to the end of the list, ready to replay when a view
     * attaches.
     */
    override fun showTickets(tickets: List<TicketModel>) {
        val command = ShowTicketsCommand(tickets)
        viewCommands.beforeApply(command)

        // hasNotView is true when no view is attached. Returning here also skips afterApply, which
        // for one-execution commands is the step that removes them, so an undelivered command
        // stays queued instead of being lost.
        if (hasNotView()) return

        // With several attached views, each one receives the same list in this single pass.
        views.forEach { it.showTickets(tickets) }
        // For AddToEndSingle, afterApply leaves the entry in place, so this list is replayed to
        // every view that attaches later.
        viewCommands.afterApply(command)
    }

    /**
     * Example: calling with true and then false while detached stores only the false command, so a
     * newly attached view hides the no-content view once and never sees the true value.
     */
    override fun setNoContentViewVisibility(isVisible: Boolean) {
        val command = SetNoContentViewVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setNoContentViewVisibility(isVisible) }
        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy stores nothing in beforeApply, so a ticket opened while no view is attached is
     * dropped rather than replayed later.
     */
    override fun openTicket(ticketID: String, supportLineID: String) {
        val command = OpenTicketCommand(ticketID, supportLineID)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openTicket(ticketID, supportLineID) }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest avatar model survives in the command list, so a view that attaches after
     * several updates draws just the last one.
     */
    override fun setToolbarAvatar(avatarModel: AvatarModel) {
        val command = SetToolbarAvatarCommand(avatarModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setToolbarAvatar(avatarModel) }
        viewCommands.afterApply(command)
    }

    override fun setToolbarTitle(title: String) {
        val command = SetToolbarTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setToolbarTitle(title) }
        viewCommands.afterApply(command)
    }

    override fun setToolbarSubtitle(subtitle: String) {
        val command = SetToolbarSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setToolbarSubtitle(subtitle) }
        viewCommands.afterApply(command)
    }

    /**
     * Because each call replaces the stored value, a progress indicator shown and then hidden
     * before attach is never shown to the new view.
     */
    override fun showAvatarProgress(isShow: Boolean) {
        val command = ShowAvatarProgressCommand(isShow)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showAvatarProgress(isShow) }
        viewCommands.afterApply(command)
    }

    /**
     * This command is one-execution: it is queued while no view is attached, delivered once on
     * attach and then removed, so recreating the screen does not reopen the avatar. Until that
     * delivery the command holds the bitmap and the nullable preview bounds.
     */
    override fun openAvatar(title: String, subtitle: String, bitmap: Bitmap?, previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?) {
        val command = OpenAvatarCommand(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openAvatar(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop) }
        viewCommands.afterApply(command)
    }

    /**
     * This value is replayed on attach like the other AddToEndSingle calls, so a recreated view
     * starts with the last enabled flag the presenter sent.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        val command = OnPagingEnabledChangedCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onPagingEnabledChanged(isEnabled) }
        viewCommands.afterApply(command)
    }

    /**
     * The same replacement rule applies as for paging enablement: true followed by false leaves
     * only false for a view that attaches later.
     */
    override fun onPagingMoreOldTicketsExist(existMore: Boolean) {
        val command = OnPagingMoreOldTicketsExistCommand(existMore)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onPagingMoreOldTicketsExist(existMore) }
        viewCommands.afterApply(command)
    }

    override fun openSearch() {
        // Each call builds a new command, and one-execution does not merge entries, so two calls
        // while detached queue two openSearch deliveries.
        val command = OpenSearchCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openSearch() }
        viewCommands.afterApply(command)
    }

    /**
     * The three callbacks are captured in the command, so a message queued while detached keeps
     * them, and everything they reference, until a view receives it.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }
        viewCommands.afterApply(command)
    }

    /**
     * This method and the BaseView calls after it follow the same store, check, deliver and
     * acknowledge sequence as the ticket-specific calls above.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showError(message) }
        viewCommands.afterApply(command)
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showSnackMessage(message) }
        viewCommands.afterApply(command)
    }

    /**
     * The command for this call is one-execution, so a view that attaches after delivery does not
     * get the last progress state again. Only calls made while detached are replayed, each once,
     * in the order they were made.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgressBar(show) }
        viewCommands.afterApply(command)
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openAuthScreen(event) }
        viewCommands.afterApply(command)
    }

    /**
     * A resume requested while detached is kept until a view attaches, then run once.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.resumePostponedTransition() }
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
     * Like openTicket, this command uses SkipStrategy, so the call reaches only the views attached
     * at that moment.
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

    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each inner command stores its call's arguments, and its apply replays them on a given view;
     * the strategy class passed here decides how viewCommands stores the entry.
     */
    inner class ShowTicketsCommand(val tickets: List<TicketModel>): ViewCommand<ClientTicketsView>("showTickets", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.showTickets(tickets)
        }
    }

    inner class SetNoContentViewVisibilityCommand(val isVisible: Boolean): ViewCommand<ClientTicketsView>("setNoContentViewVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.setNoContentViewVisibility(isVisible)
        }
    }

    /**
     * This must stay SkipStrategy to match the interface annotation; a storing strategy would make
     * openTicket fire again when a view re-attaches.
     */
    inner class OpenTicketCommand(val ticketID: String, val supportLineID: String): ViewCommand<ClientTicketsView>("openTicket", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.openTicket(ticketID, supportLineID)
        }
    }

    inner class SetToolbarAvatarCommand(val avatarModel: AvatarModel): ViewCommand<ClientTicketsView>("setToolbarAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.setToolbarAvatar(avatarModel)
        }
    }

    inner class SetToolbarTitleCommand(val title: String): ViewCommand<ClientTicketsView>("setToolbarTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.setToolbarTitle(title)
        }
    }

    inner class SetToolbarSubtitleCommand(val subtitle: String): ViewCommand<ClientTicketsView>("setToolbarSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.setToolbarSubtitle(subtitle)
        }
    }

    inner class ShowAvatarProgressCommand(val isShow: Boolean): ViewCommand<ClientTicketsView>("showAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.showAvatarProgress(isShow)
        }
    }

    /**
     * The seven fields mirror openAvatar's parameters in order, and apply passes the nullable
     * bitmap and preview bounds through untouched.
     */
    inner class OpenAvatarCommand(val title: String, val subtitle: String, val bitmap: Bitmap?, val previewWidth: Int?, val previewHeight: Int?, val previewLeft: Int?, val previewTop: Int?): ViewCommand<ClientTicketsView>("openAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.openAvatar(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean): ViewCommand<ClientTicketsView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    inner class OnPagingMoreOldTicketsExistCommand(val existMore: Boolean): ViewCommand<ClientTicketsView>("onPagingMoreOldTicketsExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.onPagingMoreOldTicketsExist(existMore)
        }
    }

    /**
     * This command is one-execution and is removed after delivery, so a view that attaches
     * later does not receive openSearch again.
     */
    inner class OpenSearchCommand: ViewCommand<ClientTicketsView>("openSearch", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.openSearch()
        }
    }

    /**
     * This command is one-execution, so a queued message survives detaching only until its first
     * delivery.
     */
    inner class ShowMessageCommand(val title: String?, val message: String, val positiveActionText: String, val positiveAction: () -> Unit, val neutralActionText: String, val neutralAction: () -> Unit, val cancelAction: () -> Unit, val cancelable: Boolean): ViewCommand<ClientTicketsView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    inner class ShowErrorCommand(val message: String): ViewCommand<ClientTicketsView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.showError(message)
        }
    }

    inner class ShowSnackMessageCommand(val message: String): ViewCommand<ClientTicketsView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean): ViewCommand<ClientTicketsView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int): ViewCommand<ClientTicketsView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand(): ViewCommand<ClientTicketsView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ClientTicketsView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Unlike the other BaseView commands here, this one uses SkipStrategy and is never stored.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ClientTicketsView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * This command is one-execution like the snack commands, so the text is copied once per call
     * and never again on re-attach.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ClientTicketsView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ClientTicketsView) {
            mvpView.copyToClipboard(text)
        }
    }
}
