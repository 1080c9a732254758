/*
 * Forwards a presenter's ContactsListView calls to every attached view and records them so that
 * views attaching later can be brought up to date. Each override wraps its arguments in an inner
 * ViewCommand and hands it to viewCommands.beforeApply. It then stops if no view is attached;
 * otherwise it calls the same method on each view and then calls viewCommands.afterApply. Moxy
 * replays the stored commands through each command's apply when a view attaches. The strategy
 * named in each command decides what is stored: the latest list and no-results flag stay, chat and
 * store opening are never kept, and the remaining calls wait until they have run once.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ContactsListView$$State` : MvpViewState<ContactsListView>(), ContactsListView {

    /**
     * Worked case: sending a 10-item list and then a 12-item list while detached leaves one
     * UpdateListCommand, because AddToEndSingleStrategy removes the queued command of the same
     * class before appending the new one, so the attaching view gets only the 12 items.
     */
    override fun updateList(list: List<BaseContactModel>, restore: Boolean) {
        with(UpdateListCommand(list, restore)) {
            // Recording comes before the view check so that a call made while detached is not
            // lost.
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.updateList(list, restore) }

            // AddToEndSingleStrategy does nothing in afterApply, so the command stays queued after
            // running and is replayed to any view that attaches later.
            viewCommands.afterApply(this)
        }
    }

    /**
     * Keeps the arguments for replay; apply re-issues the call on one view, which is the path Moxy
     * uses on attach instead of the forEach above.
     */
    inner class UpdateListCommand(
        val list: List<BaseContactModel>,
        val restore: Boolean
    ) :
        ViewCommand<ContactsListView>("updateList", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.updateList(list, restore)
        }
    }

    /**
     * SkipStrategy queues nothing, so with no view attached the request is dropped, and a chat
     * already opened is not reopened when a view reattaches.
     */
    override fun openChat(chatInitialModel: ChatInitialModel) {
        with(OpenChatCommand(chatInitialModel)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.openChat(chatInitialModel) }

            viewCommands.afterApply(this)
        }
    }

    inner class OpenChatCommand(val chatInitialModel: ChatInitialModel) :
        ViewCommand<ContactsListView>("openChat", SkipStrategy::class.java) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.openChat(chatInitialModel)
        }
    }

    /**
     * Calling true and then false while detached leaves only the false command, so the attaching
     * view hides the no-results state without ever showing it.
     */
    override fun onNoResults(show: Boolean) {
        with(OnNoResultsCommand(show)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.onNoResults(show) }

            viewCommands.afterApply(this)
        }
    }

    inner class OnNoResultsCommand(val show: Boolean) :
        ViewCommand<ContactsListView>("onNoResults", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.onNoResults(show)
        }
    }

    /**
     * The command holds the three action lambdas, so they stay referenced until the one-shot
     * command is removed after being shown.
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
        ViewCommand<ContactsListView>(
            "showMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.showMessage(
                title, message, positiveActionText,
                positiveAction, neutralActionText, neutralAction, cancelAction, cancelable
            )
        }
    }

    /**
     * OneExecutionStateStrategy appends without replacing, so two errors raised while detached are
     * both queued, both shown on attach in call order, and then each removed.
     */
    override fun showError(message: String) {
        with(ShowErrorCommand(message)) {
            viewCommands.beforeApply(this)

            // Returning here skips afterApply, which is what keeps a one-shot command queued until
            // a view attaches.
            if (hasNotView()) return

            views.forEach { it.showError(message) }

            // Removes the error command once it has run, so a view attaching later does not show
            // it again.
            viewCommands.afterApply(this)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<ContactsListView>(
            "showError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.showError(message)
        }
    }

    /**
     * The progress flag is one-shot here, so a view that attaches after this has run does not get
     * it re-applied.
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
        ViewCommand<ContactsListView>(
            "showProgressBar",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun openAuthScreen(event: Int) {
        with(OpenAuthScreenCommand(event)) {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.openAuthScreen(event) }

            viewCommands.afterApply(this)
        }
    }

    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<ContactsListView>(
            "openAuthScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.openAuthScreen(event)
        }
    }

    /**
     * Even without arguments the command is queued, so a resume requested while detached is
     * delivered once on the next attach.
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
     * Follows the same record, check, forward and finish order, written without with; the local
     * keeps one instance so that afterApply removes exactly the command that beforeApply queued.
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
     * With no attached view the store is never opened, not even later, because SkipStrategy stores
     * nothing.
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
     * A copy requested while detached waits in the queue, runs on the next attach, and is then
     * removed.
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
        ViewCommand<ContactsListView>(
            "resumePostponedTransition",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ContactsListView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ContactsListView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Apart from OpenChatCommand, this is the only command in this class that uses SkipStrategy.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ContactsListView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ContactsListView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ContactsListView) {
            mvpView.copyToClipboard(text)
        }
    }
}
