/*
 * Implements the view interface as a Moxy view state that sits between the presenter and any
 * attached views. Each override wraps its arguments in a command and passes it to the queue
 * through beforeApply. If views are attached, it then calls the same method on each view and
 * finally calls afterApply. The strategy class given to each command's constructor decides what
 * stays queued: AddToEndSingle keeps the latest command of its kind, OneExecution is removed once
 * it has run, and Skip is never kept. When a view attaches, the base class replays the queued
 * commands through each command's apply.
 */
package com.fenteno.web.ui.conferencemanagement.views

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberSelectionModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The presenter calls this object instead of a screen directly. Calls made while no screen is
 * attached are recorded rather than lost, within the limits of each command's strategy.
 */
class `ConferenceMemberSelectionView$$State` :
    MvpViewState<ConferenceMemberSelectionView>(),
    ConferenceMemberSelectionView {
    override fun onFabButtonInit(isConferenceCreated: Boolean) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnFabButtonInitCommand(isConferenceCreated)
        // beforeApply runs before the view check, so the command is queued even when the early
        // return below fires. The next view to attach then receives the button state from the
        // queue.
        viewCommands.beforeApply(command)
        // hasNotView is true when no view is attached. Returning here also skips afterApply, which
        // is what keeps OneExecution commands queued until some view receives them.
        if (hasNotView()) return

        // Attached views get the call directly; the queued copy exists only for views that attach
        // later.
        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onFabButtonInit(isConferenceCreated)
        }

        // Under AddToEndSingle, afterApply leaves the command in the queue, so a view recreated
        // after this call receives it again.
        viewCommands.afterApply(command)
    }


    /**
     * Calling this with true and then false leaves only the false command queued, because
     * AddToEndSingle drops the earlier command of the same kind.
     */
    override fun onShowGroupsSelector(show: Boolean) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnShowGroupsSelectorCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onShowGroupsSelector(show)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The command keeps a reference to the given list, so a view attaching later receives that
     * same list object. Changing the list after this call changes what is replayed.
     */
    override fun onListReady(list: List<ConferenceMemberSelectionModel>) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnListReadyCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onListReady(list)
        }

        viewCommands.afterApply(command)
    }


    override fun setTitle(title: String) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            SetTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().setTitle(title)
        }

        viewCommands.afterApply(command)
    }


    /**
     * A null subtitle is queued like any other value and replaces an earlier subtitle on replay.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().setSubtitle(subtitle)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Under Skip, beforeApply keeps nothing. With no view attached, the selected agents array is
     * simply dropped and no navigation happens later.
     */
    override fun proceedToConferenceCreation(selectedAgents: Array<String>) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            ProceedToConferenceCreationCommand(selectedAgents)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().proceedToConferenceCreation(selectedAgents)
        }

        viewCommands.afterApply(command)
    }


    /**
     * With no view attached, each call queues one warning, so two calls show two warnings once a
     * view attaches. With a view attached, afterApply removes the command after delivery, so
     * recreation does not repeat it.
     */
    override fun onTooManyMembersSelected() {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnTooManyMembersSelectedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onTooManyMembersSelected()
        }

        viewCommands.afterApply(command)
    }


    override fun onSetProgressBarMode(isDark: Boolean) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnSetProgressBarModeCommand(isDark)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onSetProgressBarMode(isDark)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Only the most recent filter survives for replay; earlier filter commands are discarded from
     * the queue.
     */
    override fun onFilterChanged(filter: ChatContactType) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnFilterChangedCommand(filter)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onFilterChanged(filter)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Search readiness, search closing and back navigation all use Skip, so each reaches only
     * views attached at the moment of the call.
     */
    override fun onSearchReady() {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnSearchReadyCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onSearchReady()
        }

        viewCommands.afterApply(command)
    }


    override fun onSearchClose() {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnSearchCloseCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onSearchClose()
        }

        viewCommands.afterApply(command)
    }


    override fun onPopBackStack() {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OnPopBackStackCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().onPopBackStack()
        }

        viewCommands.afterApply(command)
    }


    /**
     * The latest visibility value is kept, so a recreated screen restores the menu button state
     * without the presenter resending it.
     */
    override fun setMenuNextBtnVisible(isVisible: Boolean) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            SetMenuNextBtnVisibleCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().setMenuNextBtnVisible(isVisible)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The queued command holds the three callback lambdas until it is delivered. Anything they
     * capture therefore stays reachable while no view is attached.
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
        val command: ViewCommand<ConferenceMemberSelectionView> =
            ShowMessageCommand(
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
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().showMessage(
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


    /**
     * The error text is delivered once. If no view is attached, it waits in the queue and is shown
     * by the next view to attach.
     */
    override fun showError(message: String) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().showError(message)
        }

        viewCommands.afterApply(command)
    }


    /**
     * ShowProgressBarCommand uses OneExecution. A progress state sent with no view attached is
     * shown once by the next view, but it is not restored when that view is later recreated.
     */
    override fun showProgressBar(show: Boolean) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            ShowProgressBarCommand(
                show
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().showProgressBar(show)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The event value is passed to the view unchanged and, under OneExecution, only once.
     */
    override fun openAuthScreen(event: Int) {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            OpenAuthScreenCommand(
                event
            )
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().openAuthScreen(event)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Under OneExecution, a request made before any view attaches is kept and delivered to the
     * first view that does.
     */
    override fun resumePostponedTransition() {
        val command: ViewCommand<ConferenceMemberSelectionView> =
            ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        val iterator: Iterator<ConferenceMemberSelectionView> = views.iterator()
        while (iterator.hasNext()) {
            iterator.next().resumePostponedTransition()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Follows the same beforeApply, view check, dispatch and afterApply sequence as the methods
     * above, using forEach over the attached views.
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
     * OnOpenGooglePlayCommand uses Skip, so this request has no effect when no view is attached.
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
     * Under OneExecution, text sent while detached is copied once a view attaches, and never again
     * on recreation.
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
     * Each command class stores the arguments of one call and replays them in apply. The first
     * constructor argument is the command's tag and the second is the strategy class that the
     * queue consults.
     */
    inner class OnFabButtonInitCommand(val isConferenceCreated: Boolean) :
        ViewCommand<ConferenceMemberSelectionView>(
            "onFabButtonInit",
            AddToEndSingleStrategy::class.java
        ) {
        /**
         * apply is what the queue calls when it replays this command to a newly attached view.
         */
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onFabButtonInit(isConferenceCreated)
        }

    }

    inner class OnShowGroupsSelectorCommand(val show: Boolean) :
        ViewCommand<ConferenceMemberSelectionView>(
            "onShowGroupsSelector",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onShowGroupsSelector(show)
        }

    }

    /**
     * The list is stored by reference, not copied.
     */
    inner class OnListReadyCommand(val list: List<ConferenceMemberSelectionModel>) :
        ViewCommand<ConferenceMemberSelectionView>(
            "onListReady",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onListReady(list)
        }

    }

    inner class SetTitleCommand(val title: String) :
        ViewCommand<ConferenceMemberSelectionView>(
            "setTitle",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.setTitle(title)
        }

    }

    inner class SetSubtitleCommand(val subtitle: CharSequence?) :
        ViewCommand<ConferenceMemberSelectionView>(
            "setSubtitle",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.setSubtitle(subtitle)
        }

    }

    /**
     * Built only so it can pass through beforeApply, which never stores it under Skip.
     */
    inner class ProceedToConferenceCreationCommand(val selectedAgents: Array<String>) :
        ViewCommand<ConferenceMemberSelectionView>(
            "proceedToConferenceCreation",
            SkipStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.proceedToConferenceCreation(selectedAgents)
        }

    }

    /**
     * Has no fields, so each instance carries nothing but the fact that the warning is due.
     */
    inner class OnTooManyMembersSelectedCommand :
        ViewCommand<ConferenceMemberSelectionView>(
            "onTooManyMembersSelected",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onTooManyMembersSelected()
        }

    }

    inner class OnSetProgressBarModeCommand(val isDark: Boolean) :
        ViewCommand<ConferenceMemberSelectionView>(
            "onSetProgressBarMode",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onSetProgressBarMode(isDark)
        }

    }

    inner class OnFilterChangedCommand(val filter: ChatContactType) :
        ViewCommand<ConferenceMemberSelectionView>(
            "onFilterChanged",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onFilterChanged(filter)
        }

    }

    inner class OnSearchReadyCommand :
        ViewCommand<ConferenceMemberSelectionView>("onSearchReady", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onSearchReady()
        }

    }

    inner class OnSearchCloseCommand :
        ViewCommand<ConferenceMemberSelectionView>("onSearchClose", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onSearchClose()
        }

    }

    inner class OnPopBackStackCommand :
        ViewCommand<ConferenceMemberSelectionView>("onPopBackStack", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onPopBackStack()
        }

    }

    inner class SetMenuNextBtnVisibleCommand(val isVisible: Boolean) :
        ViewCommand<ConferenceMemberSelectionView>(
            "setMenuNextBtnVisible",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.setMenuNextBtnVisible(isVisible)
        }

    }

    /**
     * Stores the full dialog description, including its callbacks, so a view attaching later can
     * build the same dialog.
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
    ) : ViewCommand<ConferenceMemberSelectionView>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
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
        ViewCommand<ConferenceMemberSelectionView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.showError(message)
        }

    }

    /**
     * Despite describing ongoing state, this command is removed after its first delivery.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ConferenceMemberSelectionView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.showProgressBar(show)
        }

    }

    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<ConferenceMemberSelectionView>(
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.openAuthScreen(event)
        }

    }

    /**
     * Has no arguments, so it only tells the view to go on with its transition.
     */
    inner class ResumePostponedTransitionCommand :
        ViewCommand<ConferenceMemberSelectionView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.resumePostponedTransition()
        }

    }

    /**
     * OneExecution: the short message is shown once, either immediately or by the next view to
     * attach.
     */
    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ConferenceMemberSelectionView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.showSnackMessage(message)
        }
    }

    /**
     * OneExecution: the long message is shown once, either immediately or by the next view to
     * attach.
     */
    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ConferenceMemberSelectionView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * The only command in this group with Skip, so it is never replayed.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ConferenceMemberSelectionView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * Holds the text until delivery, then the queue removes it after its single run.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ConferenceMemberSelectionView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceMemberSelectionView) {
            mvpView.copyToClipboard(text)
        }
    }
}
