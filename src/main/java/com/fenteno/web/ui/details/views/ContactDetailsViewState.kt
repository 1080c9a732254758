/*
 * Moxy view state for the contact details screen. The presenter calls these methods, and each one
 * wraps its arguments in a command object and hands it to viewCommands.beforeApply, which records
 * it as the command's strategy directs. The method then forwards the call to every attached view
 * and finally calls afterApply so the strategy can update the queue. The inner command classes
 * carry the arguments and replay them through apply when a view attaches. One queue is shared by
 * all methods and all views, so the strategy named in each command decides whether a call is kept,
 * replaced or dropped.
 */
package com.fenteno.web.ui.details.views

import android.graphics.Bitmap
import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.details.models.DetailsMenuItem
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements the view interface itself so the presenter can call it as if it were the view.
 * MvpViewState adds views to views when they attach and removes them when they detach, and it
 * replays the queued commands to each view as it attaches.
 */
class `ContactDetailsView$$State`: MvpViewState<ContactDetailsView>(), ContactDetailsView {

    /**
     * The command is queued before the view check, so with no view attached it stays in the queue.
     * Because its strategy is one-execution, it is replayed once to the next view and then
     * removed. For example, showProgressBar(true) called while detached runs once on the next
     * attach and not on later ones.
     */
    override fun showProgressBar(show: Boolean) {
    val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-execution command is not removed and waits for
        // the next view instead of being lost.
        if (hasNotView()) return
        // Each attached view gets the same call in turn, in the order MvpViewState holds them.
        for (view in views) {
            view.showProgressBar(show)
        }
        // One-execution commands leave the queue here, so a view that has already seen the call
        // never gets it replayed.
        viewCommands.afterApply(command)
    }

    /**
     * Skip strategy: nothing is queued, so if no view is attached the request is dropped and the
     * early return just ends the method.
     */
    override fun openCallScreen() {
        val command = OpenCallScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.openCallScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Unlike showProgressBar, this command uses add-to-end-single, so only the latest visibility
     * is kept. Calling showAvatarProgress(true) and then (false) while detached leaves only the
     * false command to replay.
     */
    override fun showAvatarProgress(show: Boolean) {
        val command = ShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showAvatarProgress(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Uses skip, so the bitmap and preview bounds are never held in the queue, and a preview
     * requested while no view is attached is not shown later. The nullable size and position
     * values are passed through unchanged.
     */
    override fun showAvatarPreview(title: String, subtitle: String, bitmap: Bitmap, previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?) {
        val command = ShowAvatarPreviewCommand(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The three lambdas travel inside the command. While no view is attached the queue keeps them
     * referenced, until a view attaches and the message is shown once.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution: an error raised while detached is shown once to the next attached view. Each
     * call queues its own command, so two errors raised while detached both replay in order.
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
     * The event number is forwarded unchanged. As a one-execution command it is replayed once if
     * it is raised while no view is attached.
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
     * Queued as one-execution, so a resume requested before a view attaches still runs once when
     * one does.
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
     * Skip strategy: the call goes only to views attached right now. With none attached nothing is
     * started, either now or later, so callers cannot rely on a replay.
     */
    override fun startCall(
        agentID: String,
        callDirection: CallDirection,
        videoAvailable: Boolean,
        videoEnabled: Boolean
    ) {
        val command = StartCallCommand(
            agentID,
            callDirection,
            videoAvailable,
            videoEnabled
        )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.startCall(agentID, callDirection, videoAvailable, videoEnabled)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Also skip: navigation is never queued, so it does not repeat when a view reattaches.
     */
    override fun navigateToMain() {
        val command = NavigateToMainCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.navigateToMain()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Add-to-end-single: each new time replaces the queued one. For example, "10:00" followed by
     * "10:01" leaves only "10:01" for a reattaching view.
     */
    override fun setLocalTime(localTime: String) {
        val command = SetLocalTimeCommand(localTime)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setLocalTime(localTime)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Region text and its visibility are separate commands with separate classes. setRegion and
     * showRegion each keep their own latest value, and both are replayed.
     */
    override fun setRegion(region: String) {
        val command = SetRegionCommand(region)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setRegion(region)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Replayed on attach like the other setters; only the last counterpart string survives in the
     * queue.
     */
    override fun setCounterpart(counterpart: String) {
        val command = SetCounterpartCommand(counterpart)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setCounterpart(counterpart)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The account string is forwarded unchanged and kept as the single latest SetAccountCommand
     * for replay.
     */
    override fun setAccount(account: String) {
        val command = SetAccountCommand(account)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setAccount(account)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Replacement works by command class, not by value. Calling setBirthday twice with the same
     * text still leaves exactly one queued command, moved to the end of the queue.
     */
    override fun setBirthday(birthday: String) {
        val command = SetBirthdayCommand(birthday)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setBirthday(birthday)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Because add-to-end-single moves the newest command to the end, the replay order follows the
     * order of the latest calls. A phone set after the email is reapplied after it.
     */
    override fun setPhone(phone: String) {
        val command = SetPhoneCommand(phone)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setPhone(phone)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Same single-latest rule: an earlier email is discarded from the queue as soon as a new one
     * arrives, even while views are attached.
     */
    override fun setEmail(email: String) {
        val command = SetEmailCommand(email)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setEmail(email)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The department text is kept apart from showDepartment, so hiding the field does not remove
     * the stored text from the queue.
     */
    override fun setDepartment(department: String) {
        val command = SetDepartmentCommand(department)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setDepartment(department)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The post text follows the same pattern; the value last set is the one a new view receives.
     */
    override fun setPost(post: String) {
        val command = SetPostCommand(post)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setPost(post)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command keeps the list reference it was given, without copying it here. A replay
     * therefore hands the attaching view the same list object the presenter passed.
     */
    override fun setMenuItems(items: List<DetailsMenuItem>) {
        val command = SetMenuItemsCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setMenuItems(items)
        }
        viewCommands.afterApply(command)
    }

    /**
     * All three values are stored together in one command, so a replay restores id, url and name
     * from the same call and never mixes values from different calls.
     */
    override fun setAvatar(id: String, url: String, name: String) {
        val command = SetAvatarCommand(id, url, name)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setAvatar(id, url, name)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A null subtitle is queued and replayed like any other value, so it overrides an earlier
     * non-null subtitle for a reattaching view.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        val command = SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setSubtitle(subtitle)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The title keeps one queued command, replaced on each call, so the screen heading is restored
     * on every attach.
     */
    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setTitle(title)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The visibility toggles below each keep one command per field. With showRegion(true) and then
     * showRegion(false), only false is replayed.
     */
    override fun showRegion(show: Boolean) {
        val command = ShowRegionCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showRegion(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The birthday visibility is replayed independently of setBirthday, so either one can be
     * changed without resending the other.
     */
    override fun showBirthday(show: Boolean) {
        val command = ShowBirthdayCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBirthday(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Same rule for the phone row: the newest flag replaces the queued one.
     */
    override fun showPhone(show: Boolean) {
        val command = ShowPhoneCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showPhone(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Email visibility is kept as a single latest flag for reattaching views.
     */
    override fun showEmail(show: Boolean) {
        val command = ShowEmailCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showEmail(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Department visibility follows the same single-latest rule.
     */
    override fun showDepartment(show: Boolean) {
        val command = ShowDepartmentCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDepartment(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Post visibility follows the same single-latest rule.
     */
    override fun showPost(show: Boolean) {
        val command = ShowPostCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showPost(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * One-execution, so a short message raised while detached appears once on the next attach.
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
     * Its command class differs from the short message's, so a short and a long message queued
     * while detached both replay, each once.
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
     * Skip strategy: when no view is attached the request is dropped rather than deferred.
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
     * One-execution: a copy requested while detached happens once, when the next view attaches.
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

    /**
     * The first super argument is the command's tag and the second names the strategy class that
     * governs how viewCommands treats this command in beforeApply and afterApply.
     */
    inner class ShowPostCommand(
        val show: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "showPost",
        AddToEndSingleStrategy::class.java
    ) {
        /**
         * apply is used when the queue replays a stored command to an attaching view; the live
         * calls above call the views directly and bypass it.
         */
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showPost(show)
        }
    }

    inner class ShowDepartmentCommand(
        val show: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "showDepartment",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showDepartment(show)
        }
    }

    inner class ShowEmailCommand(
        val show: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "showEmail",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showEmail(show)
        }
    }

    inner class ShowPhoneCommand(
        val show: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "showPhone",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showPhone(show)
        }
    }

    inner class ShowBirthdayCommand(
        val show: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "showBirthday",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showBirthday(show)
        }
    }

    inner class ShowRegionCommand(
        val show: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "showRegion",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showRegion(show)
        }
    }

    /**
     * Holds the title so a replay can restore it; add-to-end-single keeps at most one instance in
     * the queue.
     */
    inner class SetTitleCommand(
        val title: String
    ) : ViewCommand<ContactDetailsView>(
        "setTitle",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setTitle(title)
        }
    }

    /**
     * The nullable field keeps a null subtitle so that a replay can pass null back to the view.
     */
    inner class SetSubtitleCommand(
        val subtitle: CharSequence?
    ) : ViewCommand<ContactDetailsView>(
        "setSubtitle",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setSubtitle(subtitle)
        }
    }

    /**
     * The three fields mirror setAvatar's parameters in the same order and are replayed in that
     * order.
     */
    inner class SetAvatarCommand(
        val id: String,
        val url: String,
        val name: String
    ) : ViewCommand<ContactDetailsView>(
        "setAvatar",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setAvatar(id, url, name)
        }
    }

    /**
     * Stores the list reference exactly as it was passed to setMenuItems.
     */
    inner class SetMenuItemsCommand(
        val items: List<DetailsMenuItem>
    ) : ViewCommand<ContactDetailsView>(
        "setMenuItems",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setMenuItems(items)
        }
    }

    inner class SetPostCommand(
        val post: String
    ) : ViewCommand<ContactDetailsView>(
        "setPost",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setPost(post)
        }
    }

    inner class SetDepartmentCommand(
        val department: String
    ) : ViewCommand<ContactDetailsView>(
        "setDepartment",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setDepartment(department)
        }
    }

    inner class SetEmailCommand(
        val email: String
    ) : ViewCommand<ContactDetailsView>(
        "setEmail",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setEmail(email)
        }
    }

    inner class SetPhoneCommand(
        val phone: String
    ) : ViewCommand<ContactDetailsView>(
        "setPhone",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setPhone(phone)
        }
    }

    inner class SetBirthdayCommand(
        val birthday: String
    ) : ViewCommand<ContactDetailsView>(
        "setBirthday",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setBirthday(birthday)
        }
    }

    inner class SetAccountCommand(
        val account: String
    ) : ViewCommand<ContactDetailsView>(
        "setAccount",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setAccount(account)
        }
    }

    inner class SetCounterpartCommand(
        val counterpart: String
    ) : ViewCommand<ContactDetailsView>(
        "setCounterpart",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setCounterpart(counterpart)
        }
    }

    inner class SetRegionCommand(
        val region: String
    ) : ViewCommand<ContactDetailsView>(
        "setRegion",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setRegion(region)
        }
    }

    inner class SetLocalTimeCommand(
        val localTime: String
    ) : ViewCommand<ContactDetailsView>(
        "setLocalTime",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.setLocalTime(localTime)
        }
    }

    /**
     * Carries no state. As a skip command it only passes through beforeApply and afterApply, which
     * leave the queue unchanged.
     */
    inner class NavigateToMainCommand : ViewCommand<ContactDetailsView>(
        "navigateToMain",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.navigateToMain()
        }
    }

    /**
     * Holds the full call arguments even though, with skip, apply is not reached through a replay.
     */
    inner class StartCallCommand(
        val agentID: String,
        val callDirection: CallDirection,
        val videoAvailable: Boolean,
        val videoEnabled: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "startCall",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.startCall(agentID, callDirection, videoAvailable, videoEnabled)
        }
    }

    inner class OpenCallScreenCommand : ViewCommand<ContactDetailsView>(
        "openCallScreen",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.openCallScreen()
        }
    }

    /**
     * Holds the bitmap only while the call is forwarded, since skip never stores it in the queue.
     */
    inner class ShowAvatarPreviewCommand(
        val title: String,
        val subtitle: String,
        val bitmap: Bitmap,
        val previewWidth: Int?,
        val previewHeight: Int?,
        val previewLeft: Int?,
        val previewTop: Int?
    ) : ViewCommand<ContactDetailsView>(
        "showAvatarPreview",
        SkipStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showAvatarPreview(title, subtitle, bitmap, previewWidth, previewHeight, previewLeft, previewTop)
        }
    }

    /**
     * Add-to-end-single here, unlike ShowProgressBarCommand, which is one-execution.
     */
    inner class ShowAvatarProgressCommand(
        val show: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "showAvatarProgress",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showAvatarProgress(show)
        }
    }

    /**
     * Keeps the lambdas and the cancelable flag until the single replay, after which afterApply
     * removes the command.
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
    ) : ViewCommand<ContactDetailsView>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * One instance is queued per call, and each is removed after it has been applied once.
     */
    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<ContactDetailsView>(
        "showError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showError(message)
        }
    }

    /**
     * One-execution, so a replayed progress flag is not applied again on later attaches.
     */
    inner class ShowProgressBarCommand(
        val show: Boolean
    ) : ViewCommand<ContactDetailsView>(
        "showProgressBar",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * Carries the event number into the one-time replay.
     */
    inner class OpenAuthScreenCommand(
        val event: Int
    ) : ViewCommand<ContactDetailsView>(
    "openAuthScreen",
    OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * Has no arguments; one-execution means each call still queues its own instance.
     */
    inner class ResumePostponedTransitionCommand : ViewCommand<ContactDetailsView>(
        "resumePostponedTransition",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.resumePostponedTransition()
        }
    }

    /**
     * Queued once per call and removed after its first apply.
     */
    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ContactDetailsView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * Distinct class from ShowSnackMessageCommand, so both kinds can sit in the queue together.
     */
    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ContactDetailsView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Skip strategy, so no instance of this class is ever kept in the queue.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ContactDetailsView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * The text waits in the queue until the one replay and is then dropped.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ContactDetailsView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        /**
         * The replay path calls copyToClipboard on the view with the stored text; afterApply then
         * removes this command.
         */
        override fun apply(mvpView: ContactDetailsView) {
            mvpView.copyToClipboard(text)
        }
    }
}
