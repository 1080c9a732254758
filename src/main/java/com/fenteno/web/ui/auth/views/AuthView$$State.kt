/*
 * Records every AuthView call as a Moxy command and forwards it to the attached views, so a view
 * that attaches later gets the commands its strategy kept. Each override builds a command, lets
 * viewCommands.beforeApply store or drop it by its strategy, returns early when no view is
 * attached, calls each attached view directly, then calls afterApply. The inner command classes
 * carry the call's arguments with a tag and a strategy class, and their apply repeats the same
 * call on a view being restored. Only onChangeState uses AddToEndSingleStrategy; the rest use
 * OneExecutionStateStrategy or SkipStrategy.
 */
package com.fenteno.web.ui.auth.views

import com.fenteno.web.ui.auth.model.AuthState
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * ViewState для контракта [AuthView] с классами команд Moxy.
 * Moxy находит этот класс по имени, поэтому имя `AuthView$$State` менять нельзя.
 */
class `AuthView$$State` : MvpViewState<AuthView>(), AuthView {

	/**
	 * Under AddToEndSingleStrategy, beforeApply drops any earlier queued onChangeState command and
	 * appends this one, so a recreated view gets only the latest AuthState; for example PROGRESS
	 * followed by LOGIN replays just LOGIN.
	 */
	override fun onChangeState(state: AuthState) {
		val cmd = OnChangeStateCommand(
			state
		)
		// beforeApply runs before the view check so that the command is queued even when no view
		// is attached yet.
		viewCommands.beforeApply(cmd)

		// With no view attached the call ends here and afterApply is not reached; the queued
		// command is applied when a view attaches.
		if (hasNotView()) return

		for (v in views) v.onChangeState(state)

		// AddToEndSingleStrategy leaves the command queued in afterApply, so it is applied again
		// each time a view reattaches.
		viewCommands.afterApply(cmd)
	}

	/**
	 * Under OneExecutionStateStrategy the command is queued while no view is attached and removed
	 * after its first delivery, so a reattached view is not sent to the main screen a second time.
	 */
	override fun startMainScreen() {
		val cmd = StartMainScreenCommand()
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.startMainScreen()

		viewCommands.afterApply(cmd)
	}

	override fun onWrongLogin() {
		val cmd = OnWrongLoginCommand()
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.onWrongLogin()

		viewCommands.afterApply(cmd)
	}

	override fun onWrongPassword() {
		val cmd = OnWrongPasswordCommand()
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.onWrongPassword()

		viewCommands.afterApply(cmd)
	}

	override fun onLimitExceeded() {
		val cmd = OnLimitExceededCommand()
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.onLimitExceeded()

		viewCommands.afterApply(cmd)
	}

	/**
	 * SkipStrategy stores nothing in beforeApply, so if no view is attached this call is lost
	 * instead of being replayed later.
	 */
	override fun openForgotPasswordPage() {
		val cmd = OpenForgotPasswordPageCommand()
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.openForgotPasswordPage()

		viewCommands.afterApply(cmd)
	}

	/**
	 * Both action texts and all three callbacks are captured in the command, so a view that
	 * attaches later receives the same lambdas the caller passed.
	 */
	override fun showMessage(
		title: String?, message: String,
		positiveActionText: String, positiveAction: () -> Unit,
		neutralActionText: String, neutralAction: () -> Unit,
		cancelAction: () -> Unit, cancelable: Boolean
	) {
		val cmd = ShowMessageCommand(
			title, message,
			positiveActionText, positiveAction,
			neutralActionText, neutralAction, cancelAction,
			cancelable
		)
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.showMessage(
			title, message,
			positiveActionText, positiveAction,
			neutralActionText, neutralAction, cancelAction,
			cancelable
		)

		viewCommands.afterApply(cmd)
	}

	override fun showError(message: String) {
		val cmd = ShowErrorCommand(
			message
		)
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.showError(message)

		viewCommands.afterApply(cmd)
	}

	/**
	 * Each call is a separate one-time command; while no view is attached several calls can queue
	 * up and are replayed in call order.
	 */
	override fun showProgressBar(show: Boolean) {
		val cmd = ShowProgressBarCommand(
			show
		)
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.showProgressBar(show)

		viewCommands.afterApply(cmd)
	}

	/**
	 * The event value is passed through unchanged; its meaning is decided by the view.
	 */
	override fun openAuthScreen(event: Int) {
		val cmd = OpenAuthScreenCommand(
			event
		)
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.openAuthScreen(event)

		viewCommands.afterApply(cmd)
	}

	/**
	 * Uses SkipStrategy, so the call reaches only views attached at this moment and is never
	 * replayed.
	 */
	override fun onOpenGooglePlay() {
		val cmd = OnOpenGooglePlayCommand()
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.onOpenGooglePlay()

		viewCommands.afterApply(cmd)
	}

	override fun resumePostponedTransition() {
		val cmd = ResumePostponedTransitionCommand()
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) v.resumePostponedTransition()

		viewCommands.afterApply(cmd)
	}

	override fun showSnackMessage(message: String) {
		val cmd = ShowSnackMessageCommand(message)
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) {
			v.showSnackMessage(message)
		}

		viewCommands.afterApply(cmd)
	}

	override fun showLongSnackMessage(message: String) {
		val cmd = ShowLongSnackMessageCommand(message)
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) {
			v.showLongSnackMessage(message)
		}

		viewCommands.afterApply(cmd)
	}

	override fun copyToClipboard(text: String) {
		val cmd = CopyToClipboardCommand(text)
		viewCommands.beforeApply(cmd)

		if (hasNotView()) return

		for (v in views) {
			v.copyToClipboard(text)
		}

		viewCommands.afterApply(cmd)
	}

	/**
	 * The tag string and strategy class given to ViewCommand are what the strategy uses to match,
	 * keep or drop commands; apply repeats the original call on the given view.
	 */
	inner class OnChangeStateCommand(val state: AuthState) :
		ViewCommand<AuthView>(
			"onChangeState", AddToEndSingleStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.onChangeState(state)
		}
	}

	inner class StartMainScreenCommand :
		ViewCommand<AuthView>(
			"startMainScreen", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.startMainScreen()
		}
	}

	inner class OnWrongLoginCommand :
		ViewCommand<AuthView>(
			"onWrongLogin", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.onWrongLogin()
		}
	}

	inner class OnWrongPasswordCommand :
		ViewCommand<AuthView>(
			"onWrongPassword", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.onWrongPassword()
		}
	}

	inner class OnLimitExceededCommand:
		ViewCommand<AuthView>(
			"onLimitExceeded", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.onLimitExceeded()
		}
	}

	inner class OpenForgotPasswordPageCommand :
		ViewCommand<AuthView>(
			"openForgotPasswordPage", SkipStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.openForgotPasswordPage()
		}
	}

	/**
	 * Holds every argument of showMessage, including the nullable title, so apply can repeat the
	 * call with identical values.
	 */
	inner class ShowMessageCommand(
		val title: String?, val message: String,
		val positiveActionText: String, val positiveAction: () -> Unit,
		val neutralActionText: String, val neutralAction: () -> Unit,
		val cancelAction: () -> Unit, val cancelable: Boolean
	) :
		ViewCommand<AuthView>(
			"showMessage", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.showMessage(
				title, message,
				positiveActionText, positiveAction,
				neutralActionText, neutralAction, cancelAction,
				cancelable
			)
		}
	}

	inner class ShowErrorCommand(
		val message: String
	) :
		ViewCommand<AuthView>(
			"showError", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.showError(message)
		}
	}

	inner class ShowProgressBarCommand(
		val show: Boolean
	) :
		ViewCommand<AuthView>(
			"showProgressBar", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.showProgressBar(show)
		}
	}

	inner class OpenAuthScreenCommand(
		val event: Int
	) :
		ViewCommand<AuthView>(
			"openAuthScreen", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.openAuthScreen(event)
		}
	}

	inner class OnOpenGooglePlayCommand :
		ViewCommand<AuthView>(
			"onOpenGooglePlay", SkipStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.onOpenGooglePlay()
		}
	}

	inner class ResumePostponedTransitionCommand :
		ViewCommand<AuthView>(
			"resumePostponedTransition", OneExecutionStateStrategy::class.java
		) {
		override fun apply(mvpView: AuthView) {
			mvpView.resumePostponedTransition()
		}
	}

	inner class ShowSnackMessageCommand(val message: String) :
		ViewCommand<AuthView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: AuthView) {
			mvpView.showSnackMessage(message)
		}
	}

	inner class ShowLongSnackMessageCommand(val message: String) :
		ViewCommand<AuthView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: AuthView) {
			mvpView.showLongSnackMessage(message)
		}
	}

	/**
	 * Keeps the text so a view attaching later can perform the same copy.
	 */
	inner class CopyToClipboardCommand(val text: String) :
		ViewCommand<AuthView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: AuthView) {
			mvpView.copyToClipboard(text)
		}
	}
}
