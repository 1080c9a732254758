/*
 * Acts as the Moxy view state for the conference creation screen. Each ConferenceCreationView call
 * is wrapped in a command object, and the queue's strategy decides whether to keep that command;
 * the call then goes to every attached view, and the strategy is told that delivery happened. The
 * queue in viewCommands is the shared state. Commands left in it are replayed through their apply
 * method when a view attaches, so calls made while no view exists survive unless their strategy
 * discards them. Every public method keeps the same order: beforeApply, the no-view check, direct
 * delivery, afterApply.
 */
package com.fenteno.web.ui.conferencemanagement.views

import android.graphics.Bitmap
import android.net.Uri

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberPreviewModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ConferenceCreationView$$State` : MvpViewState<ConferenceCreationView>(), ConferenceCreationView {
    /**
     * Under AddToEndSingleStrategy the queue keeps one command of this class at most. Calling
     * onDataReady with list A and then list B leaves only the B command, so a view attaching later
     * renders B and never sees A.
     */
    inner class OnDataReadyCommand(val list: List<ConferenceMemberPreviewModel>) : ViewCommand<ConferenceCreationView>("onDataReady", AddToEndSingleStrategy::class.java) {
        /**
         * Reached when the queue is replayed to a newly attached view; live calls in onDataReady
         * go to the views directly and skip this method.
         */
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.onDataReady(list)
        }
    }
    override fun onDataReady(list: List<ConferenceMemberPreviewModel>) {
        val viewCommand = OnDataReadyCommand(list)
        // The strategy runs first so the queue is updated even with no view attached; for this
        // command it removes any earlier OnDataReadyCommand and appends the new one.
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.onDataReady(list)
        }

        // Reached only after delivery. For one-execution commands this is where the strategy
        // removes the command again, so the early return above is what leaves such a command
        // queued for the next view.
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Queued with OneExecutionStateStrategy. If no view is attached when creation finishes, the
     * command waits in the queue; once a view receives it, it is removed, so a later reattach does
     * not get the same ChatInitialModel again.
     */
    inner class OnConferenceCreatedCommand(val chatInitialModel: ChatInitialModel) : ViewCommand<ConferenceCreationView>("onConferenceCreated", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.onConferenceCreated(chatInitialModel)
        }
    }
    override fun onConferenceCreated(chatInitialModel: ChatInitialModel) {
        val viewCommand = OnConferenceCreatedCommand(chatInitialModel)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.onConferenceCreated(chatInitialModel)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The queue holds this Bitmap for as long as the command is the latest avatar command, which
     * lets a recreated view show the stored avatar; the next onAvatarStored call replaces it.
     */
    inner class OnAvatarStoredCommand(val avatarBitmap: Bitmap) : ViewCommand<ConferenceCreationView>("onAvatarStored", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.onAvatarStored(avatarBitmap)
        }
    }
    override fun onAvatarStored(avatarBitmap: Bitmap) {
        val viewCommand = OnAvatarStoredCommand(avatarBitmap)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.onAvatarStored(avatarBitmap)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Carries no data, yet each call still creates its own command, so two onEmptyName calls made
     * while detached are both replayed, in order, when a view attaches.
     */
    inner class OnEmptyNameCommand() : ViewCommand<ConferenceCreationView>("onEmptyName", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.onEmptyName()
        }
    }
    override fun onEmptyName() {
        val viewCommand = OnEmptyNameCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.onEmptyName()
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Example: setTitle("A") then setTitle("B") with no view leaves only the SetTitleCommand for
     * "B" queued, and only that one is applied on attach.
     */
    inner class SetTitleCommand(val title: String) : ViewCommand<ConferenceCreationView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.setTitle(title)
        }
    }
    override fun setTitle(title: String) {
        val viewCommand = SetTitleCommand(title)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.setTitle(title)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * A null subtitle is queued like any other value. As the newest command of this class, it
     * replaces a previously stored non-null subtitle on replay.
     */
    inner class SetSubtitleCommand(val subtitle: CharSequence?) : ViewCommand<ConferenceCreationView>("setSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.setSubtitle(subtitle)
        }
    }
    override fun setSubtitle(subtitle: CharSequence?) {
        val viewCommand = SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.setSubtitle(subtitle)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Only the last flag survives: setDoneButtonEnabled(false) followed by
     * setDoneButtonEnabled(true) gives a recreated view an enabled button.
     */
    inner class SetDoneButtonEnabledCommand(val isEnabled: Boolean) : ViewCommand<ConferenceCreationView>("setDoneButtonEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.setDoneButtonEnabled(isEnabled)
        }
    }
    override fun setDoneButtonEnabled(isEnabled: Boolean) {
        val viewCommand = SetDoneButtonEnabledCommand(isEnabled)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.setDoneButtonEnabled(isEnabled)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Both the Bitmap and the Uri stay referenced by the queued command until a view receives it;
     * afterApply then removes the command.
     */
    inner class ShowAvatarViewerCommand(val pictureBitmap: Bitmap, val pictureUri: Uri) : ViewCommand<ConferenceCreationView>("showAvatarViewer", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.showAvatarViewer(pictureBitmap, pictureUri)
        }
    }
    override fun showAvatarViewer(pictureBitmap: Bitmap, pictureUri: Uri) {
        val viewCommand = ShowAvatarViewerCommand(pictureBitmap, pictureUri)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.showAvatarViewer(pictureBitmap, pictureUri)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The three lambdas are held by the command while it waits for a view. They run, if at all,
     * against whatever state they captured when showMessage was called.
     */
    inner class ShowMessageCommand(val title: String?, val message: String, val positiveActionText: String, val positiveAction: () -> Unit, val neutralActionText: String, val neutralAction: () -> Unit, val cancelAction: () -> Unit, val cancelable: Boolean) : ViewCommand<ConferenceCreationView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val viewCommand = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Each error is delivered once. Errors raised while detached accumulate and are shown in call
     * order on the next attach.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<ConferenceCreationView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.showError(message)
        }
    }
    override fun showError(message: String) {
        val viewCommand = ShowErrorCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Not collapsed like the AddToEndSingle commands: showProgressBar(true) then
     * showProgressBar(false) while detached queues both, and the view receives true then false,
     * ending hidden.
     */
    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<ConferenceCreationView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.showProgressBar(show)
        }
    }
    override fun showProgressBar(show: Boolean) {
        val viewCommand = ShowProgressBarCommand(show)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.showProgressBar(show)
        }

        viewCommands.afterApply(viewCommand)
    }

    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<ConferenceCreationView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.openAuthScreen(event)
        }
    }
    override fun openAuthScreen(event: Int) {
        val viewCommand = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.openAuthScreen(event)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Replayed at most once, so a postponed transition is resumed for the view that attaches next
     * and not again on later reattaches.
     */
    inner class ResumePostponedTransitionCommand() : ViewCommand<ConferenceCreationView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceCreationView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * Short and long snack messages use separate command classes, so neither displaces the
         * other; both are one-execution and wait in the queue while no view is attached.
         */
        inner class ShowSnackMessageCommand(val message: String) :
                ViewCommand<ConferenceCreationView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ConferenceCreationView) {
                        mvpView.showSnackMessage(message)
                }
        }

        inner class ShowLongSnackMessageCommand(val message: String) :
                ViewCommand<ConferenceCreationView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ConferenceCreationView) {
                        mvpView.showLongSnackMessage(message)
                }
        }

        /**
         * SkipStrategy keeps nothing in the queue, so replay never reaches this apply. The call
         * only affects views that are attached at the moment it is made.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<ConferenceCreationView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: ConferenceCreationView) {
                        mvpView.onOpenGooglePlay()
                }
        }

        /**
         * The text is queued until a view attaches, so a copy requested while detached still
         * happens on the next view.
         */
        inner class CopyToClipboardCommand(val text: String) :
                ViewCommand<ConferenceCreationView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ConferenceCreationView) {
                        mvpView.copyToClipboard(text)
                }
        }
    /**
     * Follows the same four steps as the methods above. Its command class is declared further up,
     * alongside the other BaseView command classes.
     */
    override fun resumePostponedTransition() {
        val viewCommand = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) { // Если Вью-шки нет прерываем отрисовку
            return
        }

        for (view in views) {
            view.resumePostponedTransition()
        }

        viewCommands.afterApply(viewCommand)
    }

        override fun showSnackMessage(message: String) {
                val viewCommand = ShowSnackMessageCommand(message)
                viewCommands.beforeApply(viewCommand)

                if (hasNotView()) {
                        return
                }

                for (view in views) {
                        view.showSnackMessage(message)
                }

                viewCommands.afterApply(viewCommand)
        }

        override fun showLongSnackMessage(message: String) {
                val viewCommand = ShowLongSnackMessageCommand(message)
                viewCommands.beforeApply(viewCommand)

                if (hasNotView()) {
                        return
                }

                for (view in views) {
                        view.showLongSnackMessage(message)
                }

                viewCommands.afterApply(viewCommand)
        }

        /**
         * With no view attached, the early return discards the request for good, because
         * beforeApply stored nothing for a later view to replay.
         */
        override fun onOpenGooglePlay() {
                val viewCommand = OnOpenGooglePlayCommand()
                viewCommands.beforeApply(viewCommand)

                if (hasNotView()) {
                        return
                }

                for (view in views) {
                        view.onOpenGooglePlay()
                }

                viewCommands.afterApply(viewCommand)
        }

        /**
         * Views attached at call time get the text directly, and afterApply then removes the
         * command, so the text is not copied again on reattach.
         */
        override fun copyToClipboard(text: String) {
                val viewCommand = CopyToClipboardCommand(text)
                viewCommands.beforeApply(viewCommand)

                if (hasNotView()) {
                        return
                }

                for (view in views) {
                        view.copyToClipboard(text)
                }

                viewCommands.afterApply(viewCommand)
        }
}
