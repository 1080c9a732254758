/*
 * Implements AppView as a Moxy view state. Each call is wrapped in a command object, passed to the
 * command queue before delivery, forwarded to every attached view and then reported back to the
 * queue. Each nested command class stores its call's arguments and repeats the call on a given
 * view through apply, so the queue can re-run a stored command on a view that attaches later. The
 * strategy class given to each command decides whether it is kept. Only the update-downloaded
 * command uses the one-execution strategy; all the others use SkipStrategy.
 */
package com.fenteno.web.ui.app

import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.share.models.initial.IShareInitialModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Is both the state holder and an AppView, so code holding it calls it exactly like a view whether
 * or not any view is attached.
 */
class `AppView$$State` : MvpViewState<AppView>(), AppView {
    /**
     * The first constructor argument is the command's tag and the second the strategy class the
     * queue applies to it; these must match the annotations on AppView.
     */
    inner class InitiateDefaultFlowCommand : ViewCommand<AppView>(
        "initiateDefaultFlow",
        SkipStrategy::class.java
    ) {
        override fun apply(view: AppView) {
            view.initiateDefaultFlow()
        }
    }

    /**
     * Keeps the model as a field, so apply can replay the same argument later instead of the one
     * from the current call.
     */
    inner class InitiateShareFlowCommand(val shareInitialModel: IShareInitialModel) : ViewCommand<AppView>(
        "initiateShareFlow",
        SkipStrategy::class.java
    ) {
        override fun apply(view: AppView) {
            view.initiateShareFlow(shareInitialModel)
        }
    }

    inner class ProceedToChatCommand(val chatInitialModel: ChatInitialModel) :
        ViewCommand<AppView>("proceedToChat", SkipStrategy::class.java) {
        override fun apply(view: AppView) {
            view.proceedToChat(chatInitialModel)
        }
    }

    inner class ProceedToMainScreenCommand : ViewCommand<AppView>("proceedToMainScreen", SkipStrategy::class.java) {
        override fun apply(view: AppView) {
            view.proceedToMainScreen()
        }
    }

    inner class InitiateFlexibleUpdateCommand(val appUpdateInfo: AppUpdateInfo) : ViewCommand<AppView>(
        "initiateFlexibleUpdate",
        SkipStrategy::class.java
    ) {
        override fun apply(view: AppView) {
            view.initiateFlexibleUpdate(appUpdateInfo)
        }
    }

    inner class InitiateImmediateUpdateCommand(val appUpdateInfo: AppUpdateInfo) : ViewCommand<AppView>(
        "initiateImmediateUpdate",
        SkipStrategy::class.java
    ) {
        override fun apply(view: AppView) {
            view.initiateImmediateUpdate(appUpdateInfo)
        }
    }

    /**
     * Uses OneExecutionStateStrategy, matching the annotation on AppView.onInAppUpdateDownloaded.
     */
    inner class OnInAppUpdateDownloadedCommand : ViewCommand<AppView>(
        "onInAppUpdateDownloaded",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AppView) {
            view.onInAppUpdateDownloaded()
        }
    }

    inner class LaunchReviewFlowCommand(val trigger: InAppReviewTrigger) : ViewCommand<AppView>(
        "launchReviewFlow",
        SkipStrategy::class.java
    ) {
        override fun apply(view: AppView) {
            view.launchReviewFlow(trigger)
        }
    }

    /**
     * Every override below follows this sequence: build the command, notify the queue, deliver to
     * each attached view, then notify the queue again.
     */
    override fun initiateDefaultFlow() {
        val command = InitiateDefaultFlowCommand()
        // beforeApply runs before the view check, so the strategy sees the command even when no
        // view is attached; under SkipStrategy nothing is stored, and with no view the call is
        // simply lost.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so the queue is told about delivery only when at least
        // one view received the call.
        if (hasNotView()) return
        views.forEach {
            it.initiateDefaultFlow()
        }
        // afterApply lets the strategy decide whether the delivered command stays queued.
        viewCommands.afterApply(command)
    }

    override fun initiateShareFlow(shareInitialModel: IShareInitialModel) {
        val command = InitiateShareFlowCommand(shareInitialModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.initiateShareFlow(shareInitialModel)
        }
        viewCommands.afterApply(command)
    }

    override fun proceedToChat(chatInitialModel: ChatInitialModel) {
        val command = ProceedToChatCommand(chatInitialModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.proceedToChat(chatInitialModel)
        }
        viewCommands.afterApply(command)
    }

    override fun proceedToMainScreen() {
        val command = ProceedToMainScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.proceedToMainScreen()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The parameter is named appUpdateInfo while AppView names it info; a caller using named
     * arguments through an AppView reference must write info.
     */
    override fun initiateFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {
        val command = InitiateFlexibleUpdateCommand(appUpdateInfo)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.initiateFlexibleUpdate(appUpdateInfo)
        }
        viewCommands.afterApply(command)
    }

    override fun initiateImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        val command = InitiateImmediateUpdateCommand(appUpdateInfo)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.initiateImmediateUpdate(appUpdateInfo)
        }
        viewCommands.afterApply(command)
    }

    override fun onInAppUpdateDownloaded() {
        val command = OnInAppUpdateDownloadedCommand()
        // With no view attached the strategy keeps this command, so the next view to attach still
        // gets the call once.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.onInAppUpdateDownloaded()
        }
        viewCommands.afterApply(command)
    }

    override fun launchReviewFlow(trigger: InAppReviewTrigger) {
        val command = LaunchReviewFlowCommand(trigger)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.launchReviewFlow(trigger)
        }
        viewCommands.afterApply(command)
    }
}
