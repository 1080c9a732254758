/*
 * Records every call on the conference settings screen contract as a ViewCommand and forwards it
 * to each attached view, so that a view attaching later can be brought up to date by replaying the
 * queue. Each public method follows the same order: build the command, let its strategy place it
 * in viewCommands through beforeApply, return early when no view is attached, call every attached
 * view directly, then call afterApply so a strategy such as OneExecutionStateStrategy can drop
 * what was just delivered. The strategy class passed to each command's constructor decides
 * queueing, so it has to agree with the method's annotation for replay to behave as declared.
 */
package com.fenteno.web.ui.details.views

import android.graphics.Bitmap
import android.net.Uri
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Extends MvpViewState, which supplies views (the currently attached views), viewCommands (the
 * replay queue) and hasNotView().
 */
class `ConferenceSettingsDetailsView$$State` :
    MvpViewState<ConferenceSettingsDetailsView>(),
    ConferenceSettingsDetailsView {

    /**
     * Captures the three avatar arguments so the call can be replayed; AddToEndSingleStrategy
     * removes an earlier queued command of this class before adding, so only the latest toolbar
     * avatar survives.
     */
    inner class SetToolbarAvatarCommand(
        val id: String,
        val url: String?,
        val name: String?
    ) : ViewCommand<ConferenceSettingsDetailsView>("setToolbarAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setToolbarAvatar(id, url, name)
        }
    }

    /**
     * Example: with no view attached, the command is queued by beforeApply and the method returns
     * before afterApply; when a view attaches, Moxy replays the queue and applies it. With two
     * views attached, both get the call in iteration order, then afterApply runs once.
     */
    override fun setToolbarAvatar(id: String, url: String?, name: String?) {
        val command = SetToolbarAvatarCommand(id, url, name)
        // Queueing has to happen before the view check; otherwise a call made while detached would
        // be lost instead of replayed on attach.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, which matters for one-shot commands: they stay queued
        // until a view receives them.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setToolbarAvatar(id, url, name)
        }

        // Runs only after delivery so the strategy can clean up, for example by removing a
        // one-shot command that has now reached the view.
        viewCommands.afterApply(command)
    }

    /**
     * Replace-latest rule: calling setTitle("A") and then setTitle("B") while detached leaves only
     * the "B" command queued.
     */
    inner class SetTitleCommand(val title: String)
        : ViewCommand<ConferenceSettingsDetailsView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setTitle(title)
        }
    }

    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setTitle(title)

        viewCommands.afterApply(command)
    }

    /**
     * A null subtitle is queued and forwarded like any other value.
     */
    inner class SetSubtitleCommand(
        val subtitle: CharSequence?
    ) : ViewCommand<ConferenceSettingsDetailsView>("setSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setSubtitle(subtitle)
        }
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        val command = SetSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setSubtitle(subtitle)

        viewCommands.afterApply(command)
    }

    /**
     * The tag "set_avatar" is what AddToEndSingleTagStrategy compares, so this URL command and the
     * bitmap command below evict each other: setting a URL and then a bitmap leaves only the
     * bitmap command queued.
     */
    inner class SetUpdatableAvatarCommand(val avatarURL: String?)
        : ViewCommand<ConferenceSettingsDetailsView>("set_avatar", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setUpdatableAvatar(avatarURL)
        }
    }

    override fun setUpdatableAvatar(avatarURL: String?) {
        val command = SetUpdatableAvatarCommand(avatarURL)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setUpdatableAvatar(avatarURL)

        viewCommands.afterApply(command)
    }

    /**
     * Holds a reference to the Bitmap for as long as the command stays queued, that is, until
     * another command tagged set_avatar replaces it.
     */
    inner class SetUpdatableAvatar1Command(val avatarBitmap: Bitmap?)
        : ViewCommand<ConferenceSettingsDetailsView>("set_avatar", AddToEndSingleTagStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setUpdatableAvatar(avatarBitmap)
        }
    }

    /**
     * Overload resolution on the parameter type picks this method for Bitmap arguments; a bare
     * null literal at a call site is ambiguous between the two overloads.
     */
    override fun setUpdatableAvatar(avatarBitmap: Bitmap?) {
        val command = SetUpdatableAvatar1Command(avatarBitmap)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setUpdatableAvatar(avatarBitmap)

        viewCommands.afterApply(command)
    }

    /**
     * This command has its own class and strategy, so toggling edit mode does not displace the
     * queued avatar command.
     */
    inner class SetUpdatableAvatarInEditModeCommand(val editMode: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("setUpdatableAvatarInEditMode",AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setUpdatableAvatarInEditMode(editMode)
        }
    }

    override fun setUpdatableAvatarInEditMode(editMode: Boolean) {
        val command = SetUpdatableAvatarInEditModeCommand(editMode)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setUpdatableAvatarInEditMode(editMode)

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy keeps the command queued only until a view has received it, after
     * which afterApply removes it; a view re-created afterwards does not get the name again.
     */
    inner class SetNameCommand(val name: String)
        : ViewCommand<ConferenceSettingsDetailsView>("setName", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setName(name)
        }
    }

    override fun setName(name: String) {
        val command = SetNameCommand(name)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setName(name)

        viewCommands.afterApply(command)
    }

    /**
     * isChecked and animate are replayed together, so if delivery happens on attach rather than
     * immediately, animate is still the value given at call time.
     */
    inner class SetShowHistoryToAllMembersCheckedCommand(val isChecked: Boolean, val animate: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("setShowHistoryToAllMembersChecked", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setShowHistoryToAllMembersChecked(isChecked, animate)
        }
    }

    override fun setShowHistoryToAllMembersChecked(isChecked: Boolean, animate: Boolean) {
        val command = SetShowHistoryToAllMembersCheckedCommand(isChecked, animate)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setShowHistoryToAllMembersChecked(isChecked, animate)

        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot rule as the history switch; each switch has its own command class and queues
     * independently.
     */
    inner class SetAllowAddMembersByMembersCheckedCommand(val isChecked: Boolean, val animate: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("setAllowAddMembersByMembersChecked", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setAllowAddMembersByMembersChecked(isChecked, animate)
        }
    }

    override fun setAllowAddMembersByMembersChecked(isChecked: Boolean, animate: Boolean) {
        val command = SetAllowAddMembersByMembersCheckedCommand(isChecked, animate)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setAllowAddMembersByMembersChecked(isChecked, animate)

        viewCommands.afterApply(command)
    }

    /**
     * One-shot as well; two calls while detached are both queued and applied in order, so the
     * later isChecked wins on screen.
     */
    inner class SetAccessByPublicLinkCheckedCommand(val isChecked: Boolean, val animate: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("setAccessByPublicLinkChecked", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setAccessByPublicLinkChecked(isChecked, animate)
        }
    }

    override fun setAccessByPublicLinkChecked(isChecked: Boolean, animate: Boolean) {
        val command = SetAccessByPublicLinkCheckedCommand(isChecked, animate)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setAccessByPublicLinkChecked(isChecked, animate)

        viewCommands.afterApply(command)
    }

    /**
     * Save and close enablement use replace-latest queueing, so a re-created view ends with the
     * last enabled state that was sent.
     */
    inner class SetSaveButtonEnabledCommand(val isEnabled: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("setSaveButtonEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setSaveButtonEnabled(isEnabled)
        }
    }

    override fun setSaveButtonEnabled(isEnabled: Boolean) {
        val command = SetSaveButtonEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setSaveButtonEnabled(isEnabled)

        viewCommands.afterApply(command)
    }

    inner class SetCloseButtonEnabledCommand(val isEnabled: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("setCloseButtonEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.setCloseButtonEnabled(isEnabled)
        }
    }

    override fun setCloseButtonEnabled(isEnabled: Boolean) {
        val command = SetCloseButtonEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.setCloseButtonEnabled(isEnabled)

        viewCommands.afterApply(command)
    }

    /**
     * Visibility of the close button is restored on re-attach from the last queued value.
     */
    inner class ShowCloseButtonCommand(val show: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("showCloseButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.showCloseButton(show)
        }
    }

    override fun showCloseButton(show: Boolean) {
        val command = ShowCloseButtonCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.showCloseButton(show)

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy does not queue, so beforeApply and afterApply leave viewCommands unchanged, and
     * navigateBack while detached is simply dropped.
     */
    inner class NavigateBackCommand
        : ViewCommand<ConferenceSettingsDetailsView>("navigateBack", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.navigateBack()
        }
    }

    override fun navigateBack() {
        val command = NavigateBackCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.navigateBack()

        viewCommands.afterApply(command)
    }

    /**
     * Same drop-when-detached rule as navigateBack.
     */
    inner class NavigateToChatCommand
        : ViewCommand<ConferenceSettingsDetailsView>("navigateToChat", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.navigateToChat()
        }
    }

    override fun navigateToChat() {
        val command = NavigateToChatCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.navigateToChat()

        viewCommands.afterApply(command)
    }

    /**
     * Has no arguments; with one-shot queueing, a call made while detached shows the error once on
     * the next attach.
     */
    inner class ShowEmptyNameErrorCommand
        : ViewCommand<ConferenceSettingsDetailsView>("showEmptyNameError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.showEmptyNameError()
        }
    }

    override fun showEmptyNameError() {
        val command = ShowEmptyNameErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.showEmptyNameError()

        viewCommands.afterApply(command)
    }

    /**
     * Either argument may be null; both are forwarded exactly as given.
     */
    inner class ShowAvatarViewerCommand(
        val pictureBitmap: Bitmap?,
        val pictureUri: Uri?
    ) : ViewCommand<ConferenceSettingsDetailsView>("showAvatarViewer", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.showAvatarViewer(pictureBitmap, pictureUri)
        }
    }

    override fun showAvatarViewer(pictureBitmap: Bitmap?, pictureUri: Uri?) {
        val command = ShowAvatarViewerCommand(pictureBitmap, pictureUri)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.showAvatarViewer(pictureBitmap, pictureUri)

        viewCommands.afterApply(command)
    }

    /**
     * Skipped when detached, so a preview requested while no view is attached is lost; the four
     * nullable preview coordinates are passed through without defaults.
     */
    inner class ShowAvatarPreviewCommand(
        val title: String,
        val subtitle: String,
        val bitmap: Bitmap,
        val previewWidth: Int?,
        val previewHeight: Int?,
        val previewLeft: Int?,
        val previewTop: Int?
    ) : ViewCommand<ConferenceSettingsDetailsView>("showAvatarPreview", SkipStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.showAvatarPreview(
                title,
                subtitle,
                bitmap,
                previewWidth,
                previewHeight,
                previewLeft,
                previewTop
            )
        }
    }

    /**
     * The seven arguments are copied into the command and again into each view call, and their
     * order has to stay aligned with the command's apply, since four share the type Int? and a
     * swap would still compile.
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
        val command = ShowAvatarPreviewCommand(
            title,
            subtitle,
            bitmap,
            previewWidth,
            previewHeight,
            previewLeft,
            previewTop
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.showAvatarPreview(
            title,
            subtitle,
            bitmap,
            previewWidth,
            previewHeight,
            previewLeft,
            previewTop
        )

        viewCommands.afterApply(command)
    }

    /**
     * Unlike showProgressBar, avatar progress uses replace-latest queueing, so its last on/off
     * value is restored to a re-created view.
     */
    inner class ShowAvatarProgressCommand(val show: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("showAvatarProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.showAvatarProgress(show)
        }
    }

    override fun showAvatarProgress(show: Boolean) {
        val command = ShowAvatarProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.showAvatarProgress(show)

        viewCommands.afterApply(command)
    }

    /**
     * The three lambdas are held by the queued command until delivery, so anything they capture
     * stays reachable while the dialog is pending for a detached view.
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
    ) : ViewCommand<ConferenceSettingsDetailsView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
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

    /**
     * Delivered once: a message sent while detached is shown on the next attach and then removed,
     * so re-creation does not show it twice.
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
        val command = ShowMessageCommand(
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
        for (view in views) view.showMessage(
            title,
            message,
            positiveActionText,
            positiveAction,
            neutralActionText,
            neutralAction,
            cancelAction,
            cancelable
        )

        viewCommands.afterApply(command)
    }

    /**
     * One-shot: each error string is shown once, and several errors sent while detached are all
     * queued in call order.
     */
    inner class ShowErrorCommand(val message: String)
        : ViewCommand<ConferenceSettingsDetailsView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.showError(message)
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.showError(message)

        viewCommands.afterApply(command)
    }

    /**
     * With one-shot queueing, showProgressBar(true) followed by showProgressBar(false) while
     * detached queues both, and both run in order on attach, ending hidden.
     */
    inner class ShowProgressBarCommand(val show: Boolean)
        : ViewCommand<ConferenceSettingsDetailsView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.showProgressBar(show)

        viewCommands.afterApply(command)
    }

    /**
     * event is forwarded unchanged to the view and is stored in the queue until a view receives
     * it.
     */
    inner class OpenAuthScreenCommand(val event: Int)
        : ViewCommand<ConferenceSettingsDetailsView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.openAuthScreen(event)
        }
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.openAuthScreen(event)

        viewCommands.afterApply(command)
    }

    /**
     * One-shot with no arguments, so the command only triggers the view once.
     */
    inner class ResumePostponedTransitionCommand
        : ViewCommand<ConferenceSettingsDetailsView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ConferenceSettingsDetailsView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * The snack, clipboard and store command classes are declared together, and their methods
         * follow after resumePostponedTransition; their placement has no effect on behavior.
         */
        inner class ShowSnackMessageCommand(val message: String) :
                ViewCommand<ConferenceSettingsDetailsView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ConferenceSettingsDetailsView) {
                        mvpView.showSnackMessage(message)
                }
        }

        /**
         * Has its own command class, so long and short snack messages queue independently of each
         * other.
         */
        inner class ShowLongSnackMessageCommand(val message: String) :
                ViewCommand<ConferenceSettingsDetailsView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ConferenceSettingsDetailsView) {
                        mvpView.showLongSnackMessage(message)
                }
        }

        /**
         * Skipped when detached, so a request to open Google Play is dropped rather than replayed
         * later.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<ConferenceSettingsDetailsView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: ConferenceSettingsDetailsView) {
                        mvpView.onOpenGooglePlay()
                }
        }

        /**
         * One-shot: the copy is carried out by the view that first receives the command.
         */
        inner class CopyToClipboardCommand(val text: String) :
                ViewCommand<ConferenceSettingsDetailsView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: ConferenceSettingsDetailsView) {
                        mvpView.copyToClipboard(text)
                }
        }

    /**
     * If no view is attached, the command waits in the queue and is applied once on attach.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        for (view in views) view.resumePostponedTransition()

        viewCommands.afterApply(command)
    }

        /**
         * Two snack messages sent while detached are both queued and shown in order on attach,
         * because one-shot queueing does not replace earlier entries.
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
         * The same flow as showSnackMessage, differing only in the view method and the command
         * class.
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
         * Because of SkipStrategy, this reaches only views attached at call time; beforeApply and
         * afterApply do not change the queue.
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
         * The text is held in the queue until delivery and then removed by afterApply once a view
         * has copied it.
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
}
