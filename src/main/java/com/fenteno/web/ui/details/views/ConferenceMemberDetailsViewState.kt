/*
 * Sits between a presenter and any number of attached ConferenceMemberDetailsView instances. Each
 * override wraps its arguments in a matching inner ViewCommand and lets the command queue
 * (viewCommands) apply that command's strategy. It then forwards the call to every attached view
 * and lets the strategy update the queue again. The queue is the only shared state: MvpViewState
 * replays the commands it keeps to views that attach later, so the strategy class each command
 * carries decides what survives. Overrides from showAvatarPreview onward cover methods the
 * interface inherits through BaseDetailsView.
 */
package com.fenteno.web.ui.details.views

import android.graphics.Bitmap
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Records view commands and replays them to attached views according to each command's strategy.
class `ConferenceMemberDetailsView$$State` : MvpViewState<ConferenceMemberDetailsView>(),
    ConferenceMemberDetailsView {
    /**
     * Every override follows this order. beforeApply runs first so the strategy can record the
     * command even when no view is attached, and the early return then leaves it queued for
     * replay. With AddToEndSingleStrategy any earlier SetTitleCommand is removed, so setTitle("A")
     * then setTitle("B") while detached leaves one queued command, and a view attaching later
     * shows only "B". afterApply runs only after attached views have received the call.
     */
    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setTitle(title) }
        viewCommands.afterApply(command)
    }

    /**
     * A null subtitle is stored and forwarded unchanged. As with setTitle, only the newest value
     * stays queued for replay.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        val command = SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setSubtitle(subtitle) }
        viewCommands.afterApply(command)
    }

    /**
     * All three arguments travel in one command. A replay therefore restores id, url and name
     * together from the latest call and never mixes values from separate calls.
     */
    override fun setAvatar(id: String, url: String, name: String) {
        val command = SetAvatarCommand(id, url, name)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setAvatar(id, url, name) }
        viewCommands.afterApply(command)
    }

    /**
     * The command stores the list reference it receives, not a copy. If the caller later mutates
     * the underlying list, a replay to a newly attached view shows the mutated contents.
     */
    override fun setMenuItems(items: List<DetailsMenuItem>) {
        val command = SetMenuItemsCommand(items)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setMenuItems(items) }
        viewCommands.afterApply(command)
    }

    /**
     * Each newer call replaces the queued one, so a view attaching later gets only the most recent
     * availability flag.
     */
    override fun setAdministratorChangeAvailable(isAvailable: Boolean) {
        val command = SetAdministratorChangeAvailableCommand(isAvailable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setAdministratorChangeAvailable(isAvailable) }
        viewCommands.afterApply(command)
    }

    /**
     * The animate flag is stored with the checked state, so replay uses the original animate
     * value. For example, setAdministratorChecked(true, true) queued while detached is replayed
     * with animation when a view attaches.
     */
    override fun setAdministratorChecked(isChecked: Boolean, animate: Boolean) {
        val command = SetAdministratorCheckedCommand(isChecked, animate)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setAdministratorChecked(isChecked, animate) }
        viewCommands.afterApply(command)
    }

    /**
     * Field setters and their show toggles are separate command types. Both the text and the
     * visibility of each field survive for replay, and each keeps only its newest value.
     */
    override fun setPost(post: String) {
        val command = SetPostCommand(post)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setPost(post) }
        viewCommands.afterApply(command)
    }

    override fun setDepartment(department: String) {
        val command = SetDepartmentCommand(department)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setDepartment(department) }
        viewCommands.afterApply(command)
    }

    override fun setEmail(email: String) {
        val command = SetEmailCommand(email)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setEmail(email) }
        viewCommands.afterApply(command)
    }

    override fun setPhone(phone: String) {
        val command = SetPhoneCommand(phone)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setPhone(phone) }
        viewCommands.afterApply(command)
    }

    override fun setBirthday(birthday: String) {
        val command = SetBirthdayCommand(birthday)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setBirthday(birthday) }
        viewCommands.afterApply(command)
    }

    /**
     * There is no matching show toggle for the account, so only its text is queued and replayed.
     */
    override fun setAccount(account: String) {
        val command = SetAccountCommand(account)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setAccount(account) }
        viewCommands.afterApply(command)
    }

    /**
     * Visibility replays independently of setPost. showPost(true) then showPost(false) while
     * detached leaves only the false command queued, alongside whatever SetPostCommand is queued.
     */
    override fun showPost(show: Boolean) {
        val command = ShowPostCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showPost(show) }
        viewCommands.afterApply(command)
    }

    override fun showDepartment(show: Boolean) {
        val command = ShowDepartmentCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showDepartment(show) }
        viewCommands.afterApply(command)
    }

    override fun showEmail(show: Boolean) {
        val command = ShowEmailCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showEmail(show) }
        viewCommands.afterApply(command)
    }

    override fun showPhone(show: Boolean) {
        val command = ShowPhoneCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showPhone(show) }
        viewCommands.afterApply(command)
    }

    override fun showBirthday(show: Boolean) {
        val command = ShowBirthdayCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBirthday(show) }
        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy leaves the queue untouched, so this reaches only views attached right now. With
     * none attached, the early return drops the call and it is never replayed.
     */
    override fun startCall(agentID: String, videoAvailable: Boolean, videoEnabled: Boolean) {
        val command = StartCallCommand(agentID, videoAvailable, videoEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.startCall(agentID, videoAvailable, videoEnabled) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot path as startCall: when no view is attached, no view opens the call screen
     * later.
     */
    override fun openCallScreen() {
        val command = OpenCallScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openCallScreen() }
        viewCommands.afterApply(command)
    }

    /**
     * The skip strategy queues nothing, so the model goes straight to the current views and no
     * command keeps it once this returns.
     */
    override fun openChatScreen(chatInitialModel: ChatInitialModel) {
        val command = OpenChatScreenCommand(chatInitialModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openChatScreen(chatInitialModel) }
        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy queues the command and afterApply removes it once delivered. If no
     * view is attached, the early return keeps it queued, so the dialog is shown once on the next
     * attach and not again after that.
     */
    override fun showRemoveMemberDialog(surnameName: String) {
        val command = ShowRemoveMemberDialogCommand(surnameName)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showRemoveMemberDialog(surnameName) }
        viewCommands.afterApply(command)
    }

    /**
     * Not replayed: calling this while detached has no effect on any view that attaches later.
     */
    override fun navigateBack() {
        val command = NavigateBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.navigateBack() }
        viewCommands.afterApply(command)
    }

    /**
     * Like navigateBack, delivered only to views attached at the moment of the call.
     */
    override fun navigateToChat() {
        val command = NavigateToChatCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.navigateToChat() }
        viewCommands.afterApply(command)
    }

    /**
     * The bitmap and the four nullable geometry values are passed through unchanged. Under the
     * skip strategy of ShowAvatarPreviewCommand none of them is held in the queue, so a call made
     * while detached is lost.
     */
    override fun showAvatarPreview(
        title: String,
        subtitle: String,
        bitmap: Bitmap,
        previewWidth: Int?,
        previewHeight: Int?,
        previewLeft: Int?,
        previewTop: Int?
    ) {
        val command = ShowAvatarPreviewCommand(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop) }
        viewCommands.afterApply(command)
    }

    /**
     * Unlike showProgressBar, this uses AddToEndSingleStrategy, so the newest show flag stays
     * queued and is replayed to every view that attaches later.
     */
    override fun showAvatarProgress(show: Boolean) {
        val command = ShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showAvatarProgress(show) }
        viewCommands.afterApply(command)
    }

    /**
     * The queued command keeps references to the three callbacks until it is delivered and
     * removed. A message posted while detached is therefore shown on the next attach with the same
     * actions.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }
        viewCommands.afterApply(command)
    }

    /**
     * Queued once and removed after delivery, so an error raised while detached reaches the next
     * attached view but not views attaching after that.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showError(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-execution path as showError: a snack message posted while detached appears once on
     * the next attach.
     */
    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showSnackMessage(message) }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution delivery: showProgressBar(true) then showProgressBar(false) while detached are
     * both queued and replayed in that order on attach, then removed. A view attaching after that
     * receives neither.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgressBar(show) }
        viewCommands.afterApply(command)
    }

    /**
     * The event number is forwarded unchanged and is queued only until one delivery succeeds.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openAuthScreen(event) }
        viewCommands.afterApply(command)
    }

    /**
     * Queued when no view is attached and applied once on attach, then removed from the queue.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.resumePostponedTransition() }
        viewCommands.afterApply(command)
    }

    /**
     * Same queueing as showSnackMessage, kept as a separate command type so the two do not
     * interfere.
     */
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
     * Its command uses SkipStrategy, so unlike the surrounding overrides nothing is queued and a
     * detached call does nothing.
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
     * The text is queued until one attached view receives it, then removed.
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

    /**
     * Each inner command stores the arguments of one call, and its apply re-invokes the same
     * method on a view during replay. The string is the command tag, and the class argument is the
     * strategy the queue consults in beforeApply and afterApply.
     */
    inner class SetTitleCommand(
            val title: String
    ) : ViewCommand<ConferenceMemberDetailsView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setTitle(title)
        }
    }

    inner class SetSubtitleCommand(
            val subtitle: CharSequence?
    ) : ViewCommand<ConferenceMemberDetailsView>("setSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setSubtitle(subtitle)
        }
    }

    inner class SetAvatarCommand(
            val id: String,
            val url: String,
            val name: String
    ) : ViewCommand<ConferenceMemberDetailsView>("setAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setAvatar(id, url, name)
        }
    }

    /**
     * The strategy classes in these constructors mirror the annotations in
     * ConferenceMemberDetailsView; the setter and toggle commands all use AddToEndSingleStrategy.
     */
    inner class SetMenuItemsCommand(
            val items: List<DetailsMenuItem>
    ) : ViewCommand<ConferenceMemberDetailsView>("setMenuItems", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setMenuItems(items)
        }
    }

    inner class SetAdministratorChangeAvailableCommand(
            val isAvailable: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("setAdministratorChangeAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setAdministratorChangeAvailable(isAvailable)
        }
    }

    /**
     * Both booleans are kept so apply can reproduce the exact call, animation included.
     */
    inner class SetAdministratorCheckedCommand(
            val isChecked: Boolean,
            val animate: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("setAdministratorChecked", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setAdministratorChecked(isChecked, animate)
        }
    }

    inner class SetPostCommand(
            val post: String
    ) : ViewCommand<ConferenceMemberDetailsView>("setPost", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setPost(post)
        }
    }

    inner class SetDepartmentCommand(
            val department: String
    ) : ViewCommand<ConferenceMemberDetailsView>("setDepartment", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setDepartment(department)
        }
    }

    inner class SetEmailCommand(
            val email: String
    ) : ViewCommand<ConferenceMemberDetailsView>("setEmail", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setEmail(email)
        }
    }

    inner class SetPhoneCommand(
            val phone: String
    ) : ViewCommand<ConferenceMemberDetailsView>("setPhone", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setPhone(phone)
        }
    }

    inner class SetBirthdayCommand(
            val birthday: String
    ) : ViewCommand<ConferenceMemberDetailsView>("setBirthday", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setBirthday(birthday)
        }
    }

    inner class SetAccountCommand(
            val account: String
    ) : ViewCommand<ConferenceMemberDetailsView>("setAccount", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.setAccount(account)
        }
    }

    inner class ShowPostCommand(
            val show: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("showPost", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showPost(show)
        }
    }

    inner class ShowDepartmentCommand(
            val show: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("showDepartment", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showDepartment(show)
        }
    }

    inner class ShowEmailCommand(
            val show: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("showEmail", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showEmail(show)
        }
    }

    inner class ShowPhoneCommand(
            val show: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("showPhone", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showPhone(show)
        }
    }

    inner class ShowBirthdayCommand(
            val show: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("showBirthday", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showBirthday(show)
        }
    }

    /**
     * SkipStrategy here matches the startCall annotation, so this command is built and handed to
     * the queue but never stored in it.
     */
    inner class StartCallCommand(
            val agentID: String,
            val videoAvailable: Boolean,
            val videoEnabled: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("startCall", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.startCall(agentID, videoAvailable, videoEnabled)
        }
    }

    inner class OpenCallScreenCommand : ViewCommand<ConferenceMemberDetailsView>("openCallScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.openCallScreen()
        }
    }

    inner class OpenChatScreenCommand(
            val chatInitialModel: ChatInitialModel
    ) : ViewCommand<ConferenceMemberDetailsView>("openChatScreen", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.openChatScreen(chatInitialModel)
        }
    }

    /**
     * The only command declared in this interface that uses OneExecutionStateStrategy, matching
     * the annotation on showRemoveMemberDialog.
     */
    inner class ShowRemoveMemberDialogCommand(
            val surnameName: String
    ) : ViewCommand<ConferenceMemberDetailsView>("showRemoveMemberDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showRemoveMemberDialog(surnameName)
        }
    }

    inner class NavigateBackCommand : ViewCommand<ConferenceMemberDetailsView>("navigateBack", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.navigateBack()
        }
    }

    inner class NavigateToChatCommand : ViewCommand<ConferenceMemberDetailsView>("navigateToChat", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.navigateToChat()
        }
    }

    /**
     * Holds a Bitmap and nullable Int geometry. apply passes the nulls through unchanged to the
     * view.
     */
    inner class ShowAvatarPreviewCommand(
            val title: String,
            val subtitle: String,
            val bitmap: Bitmap,
            val previewWidth: Int?,
            val previewHeight: Int?,
            val previewLeft: Int?,
            val previewTop: Int?
    ) : ViewCommand<ConferenceMemberDetailsView>("showAvatarPreview", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest avatar progress flag, in contrast to
     * ShowProgressBarCommand below.
     */
    inner class ShowAvatarProgressCommand(
            val show: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("showAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showAvatarProgress(show)
        }
    }

    /**
     * The callbacks are plain Kotlin function values held by the command. They stay reachable
     * while the command waits in the queue.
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
    ) : ViewCommand<ConferenceMemberDetailsView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    inner class ShowErrorCommand(
            val message: String
    ) : ViewCommand<ConferenceMemberDetailsView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showError(message)
        }
    }

    inner class ShowSnackMessageCommand(
            val message: String
    ) : ViewCommand<ConferenceMemberDetailsView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * OneExecutionStateStrategy makes every show/hide call its own queued entry until delivered,
     * so order between true and false calls is preserved.
     */
    inner class ShowProgressBarCommand(
            val show: Boolean
    ) : ViewCommand<ConferenceMemberDetailsView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand(
            val event: Int
    ) : ViewCommand<ConferenceMemberDetailsView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * No arguments: the command only re-triggers resumePostponedTransition on the view it is
     * applied to.
     */
    inner class ResumePostponedTransitionCommand : ViewCommand<ConferenceMemberDetailsView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ConferenceMemberDetailsView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * SkipStrategy here differs from the one-execution commands around it.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ConferenceMemberDetailsView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * The copied text stays in the queue only until the first successful delivery.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ConferenceMemberDetailsView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberDetailsView) {
            mvpView.copyToClipboard(text)
        }
    }
}
