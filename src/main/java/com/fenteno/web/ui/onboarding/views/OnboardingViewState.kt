/*
 * Receives each OnboardingView call from the presenter and forwards it to the attached views. Each
 * method wraps its arguments in a ViewCommand and passes it to viewCommands.beforeApply, so the
 * queue can store it according to the command's strategy. It then calls the same method on every
 * attached view and finally calls afterApply, where one-shot commands are dropped. If no view is
 * attached, the method returns right after beforeApply, and any stored command is replayed through
 * its apply when a view attaches. The strategy named in each command's constructor decides what is
 * kept for that replay.
 */
package com.fenteno.web.ui.onboarding.views

import com.fenteno.web.ui.onboarding.models.OnboardingModel
import com.fenteno.web.ui.onboarding.models.OnboardingScreenModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

open class `OnboardingView$$State` : MvpViewState<OnboardingView>(), OnboardingView {

    /**
     * OneExecutionStateStrategy keeps the command only until it has run once: it is queued while
     * no view is attached, replayed on attach, then removed.
     */
    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<OnboardingView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OnboardingView) {
            view.openAuthScreen(event)
        }
    }


    /**
     * AddToEndSingleStrategy replaces any earlier initOnboarding entry, so a view attaching later
     * receives only the latest model.
     */
    inner class InitOnboardingCommand(
            val onboardingModel: OnboardingModel
    ) : ViewCommand<OnboardingView>("initOnboarding", AddToEndSingleStrategy::class.java) {

        override fun apply(view: OnboardingView) {
            view.initOnboarding(onboardingModel)
        }
    }

    /**
     * Only the last selected screen survives in the queue; after three segment changes, a
     * re-attached view gets just the third screen.
     */
    inner class SetOnboardingScreenCommand(
            val onboardingScreenModel: OnboardingScreenModel
    ) : ViewCommand<OnboardingView>("setOnboardingScreen", AddToEndSingleStrategy::class.java) {

        override fun apply(view: OnboardingView) {
            view.setOnboardingScreen(onboardingScreenModel)
        }
    }

    override fun initOnboarding(onboardingModel: OnboardingModel) {
        val command = InitOnboardingCommand(onboardingModel)
        viewCommands
                .beforeApply(command)
        // With no view attached, returning here leaves the command queued for replay on attach
        // instead of losing it.
        if (hasNotView()) return
        for (view in views) {
            view.initOnboarding(onboardingModel)
        }
        // afterApply lets the strategy keep or drop the command once every attached view has run
        // it.
        viewCommands
                .afterApply(command)
    }

    override fun setOnboardingScreen(onboardingScreenModel: OnboardingScreenModel) {
        val command = SetOnboardingScreenCommand(onboardingScreenModel)
        viewCommands
                .beforeApply(command)
        // The early return skips afterApply, but AddToEndSingleStrategy would keep this command
        // anyway.
        if (hasNotView()) return
        for (view in views) {
            view.setOnboardingScreen(onboardingScreenModel)
        }
        viewCommands
                .afterApply(command)
    }

    /**
     * The three callbacks travel inside the queued command, so a message raised while no view is
     * attached is replayed with the same actions when one attaches.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit,
                             neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction,
                neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands
                .beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMessage(title, message, positiveActionText, positiveAction,
                    neutralActionText, neutralAction, cancelAction, cancelable)
        }
        viewCommands
                .afterApply(command)
    }
    /**
     * Carries all eight showMessage arguments so apply can repeat the call unchanged on a view
     * that attaches later.
     */
    inner class ShowMessageCommand(val title: String?,
                                   val message: String,
                                   val positiveActionText: String,
                                   val positiveAction: () -> Unit,
                                   val neutralActionText: String,
                                   val neutralAction: () -> Unit,
                                   val cancelAction: () -> Unit,
                                   val cancelable: Boolean) : ViewCommand<OnboardingView>("showMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: OnboardingView) {
            view.showMessage(title, message, positiveActionText, positiveAction,
                    neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * The error command is one-shot: it is replayed on the next attach if it was queued while
     * detached, then discarded.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<OnboardingView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OnboardingView) {
            view.showError(message)
        }
    }


    /**
     * A progress toggle is one-shot too, and one-shot commands append rather than replace;
     * showProgressBar(true) then showProgressBar(false) while detached both replay in that order
     * on attach.
     */
    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<OnboardingView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OnboardingView) {
            view.showProgressBar(show)
        }
    }

    /**
     * Takes no arguments; the command only names the call to repeat.
     */
    inner class ResumePostponedTransitionCommand : ViewCommand<OnboardingView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OnboardingView) {
            view.resumePostponedTransition()
        }
    }

        /**
         * Short and long snack messages have separate commands and tags, and both are one-shot.
         */
        inner class ShowSnackMessageCommand(val message: String) :
                ViewCommand<OnboardingView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(view: OnboardingView) {
                        view.showSnackMessage(message)
                }
        }

        inner class ShowLongSnackMessageCommand(val message: String) :
                ViewCommand<OnboardingView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(view: OnboardingView) {
                        view.showLongSnackMessage(message)
                }
        }

        /**
         * SkipStrategy never stores this command, so onOpenGooglePlay reaches only views attached
         * at call time.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<OnboardingView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(view: OnboardingView) {
                        view.onOpenGooglePlay()
                }
        }

        /**
         * The clipboard text is held in the queue until a view attaches and runs the command once.
         */
        inner class CopyToClipboardCommand(val text: String) :
                ViewCommand<OnboardingView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
                override fun apply(view: OnboardingView) {
                        view.copyToClipboard(text)
                }
        }


    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands
                .beforeApply(command)
        // Same pattern: a queued one-shot error waits here for the next attach, and afterApply
        // then removes it.
        if (hasNotView()) return
        for (view in views) {
            view.showError(message)
        }
        viewCommands
                .afterApply(command)
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands
                .beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressBar(show)
        }
        viewCommands
                .afterApply(command)
    }

    /**
     * event is passed through unchanged; the state does not read it.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands
                .beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.openAuthScreen(event)
        }
        viewCommands
                .afterApply(command)
    }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands
                .beforeApply(command)
        // Returning here keeps the one-shot command queued, so the transition resumes on the next
        // attached view.
        if (hasNotView()) return
        for (view in views) {
            view.resumePostponedTransition()
        }
        viewCommands
                .afterApply(command)
    }

        override fun showSnackMessage(message: String) {
                val command = ShowSnackMessageCommand(message)
                viewCommands.beforeApply(command)

                if (hasNotView()) return

                for (view in views) {
                        view.showSnackMessage(message)
                }

                viewCommands.afterApply(command)
        }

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
         * beforeApply stores nothing under SkipStrategy, so when no view is attached the early
         * return below drops the call entirely.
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

        override fun copyToClipboard(text: String) {
                val command = CopyToClipboardCommand(text)
                viewCommands.beforeApply(command)

                // When detached, the clipboard command stays queued because afterApply is never
                // reached.
                if (hasNotView()) return

                for (view in views) {
                        view.copyToClipboard(text)
                }

                // Removes the one-shot command so the copy is not repeated on a later attach.
                viewCommands.afterApply(command)
        }


}
