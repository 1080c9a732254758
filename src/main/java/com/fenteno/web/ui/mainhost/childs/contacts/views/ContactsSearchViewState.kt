/*
 * Sits between a search presenter and its attached ContactsSearchView instances, forwarding each
 * call and keeping a record in viewCommands for views that attach later. Every override builds an
 * inner ViewCommand and passes it to viewCommands.beforeApply. It returns early when hasNotView()
 * is true; otherwise it calls the same method on all views and finishes with
 * viewCommands.afterApply. When a view attaches, Moxy runs apply for the stored commands in queue
 * order. The seven search setters keep only their latest call each, openChat and onOpenGooglePlay
 * are never stored, and the remaining calls are kept only until they have run once.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ContactsSearchView$$State` : MvpViewState<ContactsSearchView>(), ContactsSearchView {
    /**
     * Queue order follows the latest call: calling setResults, then showNoResultsFound, then
     * setResults again while detached leaves showNoResultsFound first and the newer
     * SetResultsCommand after it, and an attaching view receives them in that order.
     */
    override fun setResults(items: List<ContactSearchModel>) {
        with(SetResultsCommand(items)) {
            viewCommands.beforeApply(this)

            // Without a view the call ends here, and the queued command is what the next view
            // receives.
            if (hasNotView()) return

            views.forEach { it.setResults(items) }

            // Nothing is removed here for this strategy, so the results stay available to every
            // later attach.
            viewCommands.afterApply(this)
        }
    }

    /**
     * Replacement matches on the command class, so any earlier SetResultsCommand is dropped
     * whatever list it held.
     */
    inner class SetResultsCommand(val items: List<ContactSearchModel>) :
        ViewCommand<ContactsSearchView>("setResults", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.setResults(items)
        }
    }

    /**
     * If the last recorded value is true, a view attaching later shows the empty state again
     * without a new search; a later false call replaces it.
     */
    override fun showNoResultsFound(show: Boolean) {
        with(ShowNoResultsFoundCommand(show)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showNoResultsFound(show) }

            viewCommands.afterApply(this)
        }
    }

    inner class ShowNoResultsFoundCommand(val show: Boolean) :
        ViewCommand<ContactsSearchView>("showNoResultsFound", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.showNoResultsFound(show)
        }
    }

    /**
     * Unlike showProgressBar, this paging spinner flag is stored, so a true value that has not
     * been replaced is shown again on every view that attaches.
     */
    override fun showProgressForMore(show: Boolean) {
        with(ShowProgressForMoreCommand(show)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showProgressForMore(show) }

            viewCommands.afterApply(this)
        }
    }

    inner class ShowProgressForMoreCommand(val show: Boolean) :
        ViewCommand<ContactsSearchView>("showProgressForMore", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.showProgressForMore(show)
        }
    }

    /**
     * Each command class has its own slot: paging toggled off and then on while detached leaves
     * one command carrying true, and the other paging flag is unaffected.
     */
    override fun onPagingEnabledChanged(isEnabled: Boolean) {
        with(OnPagingEnabledChangedCommand(isEnabled)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.onPagingEnabledChanged(isEnabled) }

            viewCommands.afterApply(this)
        }
    }

    inner class OnPagingEnabledChangedCommand(val isEnabled: Boolean) :
        ViewCommand<ContactsSearchView>("onPagingEnabledChanged", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.onPagingEnabledChanged(isEnabled)
        }
    }

    /**
     * This flag is also kept in its own slot, so the attaching view gets the last reported
     * existMore value.
     */
    override fun onPagingMoreOldContactsExist(existMore: Boolean) {
        with(OnPagingMoreOldContactsExistCommand(existMore)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.onPagingMoreOldContactsExist(existMore) }

            viewCommands.afterApply(this)
        }
    }

    inner class OnPagingMoreOldContactsExistCommand(val existMore: Boolean) :
        ViewCommand<ContactsSearchView>("onPagingMoreOldContactsExist", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.onPagingMoreOldContactsExist(existMore)
        }
    }

    /**
     * Only the latest value is kept: enable true and then false replays just false.
     */
    override fun setDividersEnabled(enable: Boolean) {
        with(SetDividersEnabledCommand(enable)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.setDividersEnabled(enable) }

            viewCommands.afterApply(this)
        }
    }

    inner class SetDividersEnabledCommand(val enable: Boolean) :
        ViewCommand<ContactsSearchView>("setDividersEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.setDividersEnabled(enable)
        }
    }

    /**
     * Counter updates of 3, 5 and 0 made while detached collapse to one command, so the attaching
     * view receives setCloudCounter(0) alone.
     */
    override fun setCloudCounter(count: Int) {
        with(SetCloudCounterCommand(count)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.setCloudCounter(count) }

            viewCommands.afterApply(this)
        }
    }

    inner class SetCloudCounterCommand(val count: Int) :
        ViewCommand<ContactsSearchView>("setCloudCounter", AddToEndSingleStrategy::class.java) {
        /**
         * apply is the replay path on attach and bypasses the forEach in setCloudCounter.
         */
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.setCloudCounter(count)
        }
    }

    /**
     * SkipStrategy leaves the queue untouched in both beforeApply and afterApply, so the chat
     * opens only on views attached at this moment.
     */
    override fun openChat(initialModel: ChatInitialModel) {
        with(OpenChatCommand(initialModel)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.openChat(initialModel) }

            viewCommands.afterApply(this)
        }
    }

    inner class OpenChatCommand(val initialModel: ChatInitialModel) :
        ViewCommand<ContactsSearchView>("openChat", SkipStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.openChat(initialModel)
        }
    }

    /**
     * A dialog requested while detached waits in the queue with its callbacks and is shown once on
     * attach.
     */
    override fun showMessage(
        title: String?,
        message: String,
        positiveActionText: String,
        positiveAction: () -> Unit,
        neutralActionText: String,
        neutralAction: () -> Unit,
        cancelAction: () -> Unit, cancelable: Boolean
    ) {
        with(
            ShowMessageCommand(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction, cancelAction, cancelable
            )
        ) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach {
                it.showMessage(
                    title,
                    message,
                    positiveActionText,
                    positiveAction,
                    neutralActionText, neutralAction, cancelAction, cancelable
                )
            }

            // Removes the dialog command after it has been shown, so it does not reappear on a
            // later attach.
            viewCommands.afterApply(this)
        }
    }

    inner class ShowMessageCommand(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit, val cancelable: Boolean
    ) :
        ViewCommand<ContactsSearchView>(
            "showMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.showMessage(
                title, message, positiveActionText,
                positiveAction, neutralActionText, neutralAction, cancelAction, cancelable
            )
        }
    }

    /**
     * Errors are never merged: each call adds its own command, which runs once and is then
     * removed.
     */
    override fun showError(message: String) {
        with(ShowErrorCommand(message)) {
            viewCommands.beforeApply(this)

            // Skipping afterApply on this early return is what leaves the one-shot command waiting
            // for a view.
            if (hasNotView()) return

            views.forEach { it.showError(message) }

            viewCommands.afterApply(this)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ContactsSearchView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.showError(message)
        }
    }

    /**
     * This bar is one-shot here, so its state is not restored on reattach, in contrast to
     * showProgressForMore above.
     */
    override fun showProgressBar(show: Boolean) {
        with(ShowProgressBarCommand(show)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showProgressBar(show) }

            viewCommands.afterApply(this)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<ContactsSearchView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The event value is forwarded unchanged to each view and kept with the command for a pending
     * attach.
     */
    override fun openAuthScreen(event: Int) {
        with(OpenAuthScreenCommand(event)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.openAuthScreen(event) }

            viewCommands.afterApply(this)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<ContactsSearchView>(
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * This call is queued like the other one-shot calls, so a transition resumed while detached is
     * delivered on the next attach.
     */
    override fun resumePostponedTransition() {
        with(ResumePostponedTransitionCommand()) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.resumePostponedTransition() }

            viewCommands.afterApply(this)
        }
    }

    /**
     * The command is held in a local so that afterApply removes the very instance that beforeApply
     * queued.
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

    /**
     * Follows the same one-shot flow as showSnackMessage, so two long messages sent while detached
     * are both shown on attach.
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
     * With no view attached the store request is dropped, and it is never replayed.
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
     * A copy requested while detached is carried out once, on the next attach.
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

    inner class ResumePostponedTransitionCommand :
        ViewCommand<ContactsSearchView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ContactsSearchView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ContactsSearchView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Shares SkipStrategy with OpenChatCommand; every other command in this class is stored.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ContactsSearchView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ContactsSearchView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsSearchView) {
            mvpView.copyToClipboard(text)
        }
    }
}
