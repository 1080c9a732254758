/*
 * Implements ConferenceDetailsView as a Moxy view state that sits between a presenter and its
 * attached views. Each interface method wraps its arguments in a matching inner ViewCommand and
 * hands it to viewCommands, which records or drops it according to the strategy class the command
 * names. The call is then forwarded to every attached view. Commands kept in viewCommands are
 * replayed to views that attach later, so the strategy on each command decides what a new or
 * recreated view sees. For the methods of ConferenceDetailsView and BaseDetailsView, the strategy
 * passed here matches their annotations.
 */
package com.fenteno.web.ui.details.views

import android.graphics.Bitmap
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.details.models.ConferenceDetailsListModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Open so it can be subclassed. The views field holds the currently attached views, and
 * viewCommands is the queue MvpViewState replays to each view when it attaches.
 */
open class `ConferenceDetailsView$$State` : MvpViewState<ConferenceDetailsView>(),
    ConferenceDetailsView {

    /**
     * Suppose setTitle("A") and then setTitle("B") are called while no view is attached. Only
     * SetTitleCommand("B") stays queued, because AddToEndSingleStrategy removes the earlier
     * command of the same kind before adding. A view that attaches afterwards receives
     * setTitle("B") once.
     */
    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        // beforeApply runs ahead of the hasNotView check, so the command is recorded even when
        // nothing is attached. Moving it below the return would lose updates made while the screen
        // is detached.
        viewCommands.beforeApply(command)
        // With no attached view the method returns here, so afterApply is not reached and any
        // recorded command waits in the queue for the next attach.
        if (hasNotView()) return
        // Attached views get the call directly; the queue only matters for views that attach
        // later.
        for (value in views) {
            value.setTitle(title)
        }
        // afterApply lets the strategy act after delivery. AddToEndSingleStrategy leaves the
        // command queued, so a recreated view still gets the title.
        viewCommands.afterApply(command)
    }

    /**
     * apply replays the stored title to a view that attaches after the command was queued;
     * "setTitle" is the command's tag.
     */
    inner class SetTitleCommand(val title: String) :
        ViewCommand<ConferenceDetailsView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.setTitle(title)
        }
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        val command = SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.setSubtitle(subtitle)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A null subtitle is stored and replayed as null, unchanged.
     */
    inner class SetSubtitleCommand(val subtitle: CharSequence?) :
        ViewCommand<ConferenceDetailsView>("setSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.setSubtitle(subtitle)
        }
    }

    override fun setAvatar(id: String, url: String, name: String) {
        val command = SetAvatarCommand(id, url, name)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.setAvatar(id, url, name)
        }
        viewCommands.afterApply(command)
    }

    inner class SetAvatarCommand(val id: String, val url: String, val name: String) :
        ViewCommand<ConferenceDetailsView>("setAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.setAvatar(id, url, name)
        }
    }

    override fun setMenuItems(items: List<DetailsMenuItem>) {
        val command = SetMenuItemsCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.setMenuItems(items)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command stores the list it was given, not a copy, and a later attached view receives
     * that same instance.
     */
    inner class SetMenuItemsCommand(val items: List<DetailsMenuItem>) :
        ViewCommand<ConferenceDetailsView>("setMenuItems", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.setMenuItems(items)
        }
    }

    override fun showAddMembersButton(show: Boolean) {
        val command = ShowAddMembersButtonCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.showAddMembersButton(show)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowAddMembersButtonCommand(val show: Boolean) :
        ViewCommand<ConferenceDetailsView>("showAddMembersButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showAddMembersButton(show)
        }
    }

    /**
     * A second showList replaces the first in the queue. For example, showList(l1, 3) followed by
     * showList(l2, 5) replays only showList(l2, 5) to a reattached view.
     */
    override fun showList(list: List<ConferenceDetailsListModel>, membersCount: Int) {
        val command = ShowListCommand(list, membersCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.showList(list, membersCount)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowListCommand(val list: List<ConferenceDetailsListModel>, val membersCount: Int) :
        ViewCommand<ConferenceDetailsView>("showList", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showList(list, membersCount)
        }
    }

    /**
     * SkipStrategy records nothing. When no view is attached, the call start request is dropped
     * rather than delivered later, and a view that attaches afterwards never sees it.
     */
    override fun onStartCall(callDirection: CallDirection, conferenceId: String, initiatorId: String,
                    isVideoAvailable: Boolean, isVideoEnabled: Boolean, joinToConference: Boolean) {
        val command = OnStartCallCommand(callDirection, conferenceId, initiatorId, isVideoAvailable, isVideoEnabled, joinToConference)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.onStartCall(callDirection, conferenceId, initiatorId, isVideoAvailable, isVideoEnabled, joinToConference)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy this command only passes through beforeApply and afterApply; viewCommands
     * never holds it for replay.
     */
    inner class OnStartCallCommand(val callDirection: CallDirection, val conferenceId: String,
                                   val initiatorId: String, val isVideoAvailable: Boolean,
                                   val isVideoEnabled: Boolean, val joinToConference: Boolean) :
        ViewCommand<ConferenceDetailsView>("onStartCall", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.onStartCall(callDirection, conferenceId, initiatorId, isVideoAvailable, isVideoEnabled, joinToConference)
        }
    }

    /**
     * Like the other navigation calls in this class, it reaches only views attached right now. A
     * request made while the screen is detached is lost instead of firing again after the view is
     * recreated.
     */
    override fun onOpenCallScreen() {
        val command = OnOpenCallScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.onOpenCallScreen()
        }
        viewCommands.afterApply(command)
    }

    inner class OnOpenCallScreenCommand :
        ViewCommand<ConferenceDetailsView>("onOpenCallScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.onOpenCallScreen()
        }
    }

    override fun navigateBack() {
        val command = NavigateBackCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.navigateBack()
        }
        viewCommands.afterApply(command)
    }

    inner class NavigateBackCommand :
        ViewCommand<ConferenceDetailsView>("navigateBack", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.navigateBack()
        }
    }

    /**
     * Member id, conference id and admin flag go to attached views unchanged; the same Skip rule
     * applies, so nothing is replayed.
     */
    override fun openMemberDetails(id: String, conferenceID: String, isCurrentUserAdmin: Boolean) {
        val command = OpenMemberDetailsCommand(id, conferenceID, isCurrentUserAdmin)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.openMemberDetails(id, conferenceID, isCurrentUserAdmin)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenMemberDetailsCommand(val id: String, val conferenceID: String, val isCurrentUserAdmin: Boolean) :
        ViewCommand<ConferenceDetailsView>("openMemberDetails", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.openMemberDetails(id, conferenceID, isCurrentUserAdmin)
        }
    }

    override fun openSettingsScreen(id: String) {
        val command = OpenSettingsScreenCommand(id)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.openSettingsScreen(id)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenSettingsScreenCommand(val id: String) :
        ViewCommand<ConferenceDetailsView>("openSettingsScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.openSettingsScreen(id)
        }
    }

    /**
     * The member id array is passed through as given, and as a Skip command it is not kept in the
     * queue.
     */
    override fun openAddMembersScreen(conferenceID: String, currentMembersIDs: Array<String>) {
        val command = OpenAddMembersScreenCommand(conferenceID, currentMembersIDs)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.openAddMembersScreen(conferenceID, currentMembersIDs)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenAddMembersScreenCommand(val conferenceID: String, val currentMembersIDs: Array<String>) :
        ViewCommand<ConferenceDetailsView>("openAddMembersScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.openAddMembersScreen(conferenceID, currentMembersIDs)
        }
    }

    override fun openFilesScreen(conferenceID: String) {
        val command = OpenFilesScreenCommand(conferenceID)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.openFilesScreen(conferenceID)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenFilesScreenCommand(val conferenceID: String) :
        ViewCommand<ConferenceDetailsView>("openFilesScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.openFilesScreen(conferenceID)
        }
    }

    /**
     * The bitmap goes straight to attached views. Because the command uses SkipStrategy,
     * viewCommands does not retain it once this call returns.
     */
    override fun showAvatarPreview(title: String, subtitle: String, bitmap: Bitmap, previewWidth: Int?,
                                   previewHeight: Int?, previewLeft: Int?, previewTop: Int?) {
        val command = ShowAvatarPreviewCommand(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The preview size and position are nullable and are forwarded as they are, with no defaults
     * filled in here.
     */
    inner class ShowAvatarPreviewCommand(val title: String, val subtitle: String, val bitmap: Bitmap, val previewWidth: Int?,
                                         val previewHeight: Int?, val previewLeft: Int?, val previewTop: Int?) :
        ViewCommand<ConferenceDetailsView>("showAvatarPreview", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    /**
     * Kept with AddToEndSingleStrategy. For example, showAvatarProgress(true) then
     * showAvatarProgress(false) leaves only the false call queued, so a reattached view does not
     * show a stale avatar spinner.
     */
    override fun showAvatarProgress(show: Boolean) {
        val command = ShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.showAvatarProgress(show)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowAvatarProgressCommand(val show: Boolean) :
        ViewCommand<ConferenceDetailsView>("showAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showAvatarProgress(show)
        }
    }

    /**
     * OneExecutionStateStrategy queues the command, and afterApply removes it once it has been
     * delivered. A message raised while detached is shown once on the next attach and not again on
     * later reattachments.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String,
                             positiveAction: () -> Unit, neutralActionText: String,
                             neutralAction: () -> Unit, cancelAction: () -> Unit,
                             cancelable: Boolean) {
        // The three callbacks are captured in the command and stay referenced for as long as it
        // waits in the queue.
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val title: String?, val message: String, val positiveActionText: String,
                                   val positiveAction: () -> Unit, val neutralActionText: String,
                                   val neutralAction: () -> Unit, val cancelAction: () -> Unit,
                                   val cancelable: Boolean) :
        ViewCommand<ConferenceDetailsView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * Same one-shot rule as showMessage. For example, two errors raised while detached are both
     * queued and both delivered, in order, when a view attaches, then removed.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.showError(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ConferenceDetailsView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showError(message)
        }
    }

    /**
     * One-shot: the copy request is delivered once, to the current views or to the next attached
     * view, and is not repeated afterwards.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.copyToClipboard(text)
        }
        viewCommands.afterApply(command)
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ConferenceDetailsView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.copyToClipboard(text)
        }
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.showLongSnackMessage(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ConferenceDetailsView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Unlike showAvatarProgress, this uses OneExecutionStateStrategy, so the progress flag is
     * removed after its first delivery and is not replayed to views that attach later.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ConferenceDetailsView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The event value is passed through unchanged and, as a one-shot command, is delivered once.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.openAuthScreen(event)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<ConferenceDetailsView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * Queued under OneExecutionStateStrategy, so if no view is attached the resume is held and
     * runs once when one attaches.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (value in views) {
            value.resumePostponedTransition()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Delivered once like the other messages here; a snack raised while detached appears on the
     * next attach.
     */
    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (value in views) {
            value.showSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Its command uses SkipStrategy, so it reaches only views attached at the moment of the call
     * and is never replayed.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (value in views) {
            value.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command classes for the last three methods sit below all of them. Their position has no
     * effect, since each method builds its command by class name.
     */
    inner class ResumePostponedTransitionCommand :
        ViewCommand<ConferenceDetailsView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ConferenceDetailsView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class OnOpenGooglePlayCommand :
        ViewCommand<ConferenceDetailsView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceDetailsView) {
            mvpView.onOpenGooglePlay()
        }
    }

}
