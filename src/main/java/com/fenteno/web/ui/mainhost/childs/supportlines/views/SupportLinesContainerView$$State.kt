/*
 * Moxy view state for SupportLinesContainerView. Every view method builds a command, registers it
 * with the command queue, sends the call to each attached view, and then reports the command as
 * applied. Each command's strategy decides replay. SkipStrategy commands are not queued, so they
 * are lost while no view is attached. OneExecutionStateStrategy commands stay queued until they
 * reach a view once and are then dropped. Toolbar title, subtitle, search availability and opening
 * the store page use SkipStrategy; messages, errors, progress, auth, transition and clipboard
 * calls use OneExecutionStateStrategy.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.views

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

open class `SupportLinesContainerView$$State` : MvpViewState<SupportLinesContainerView>(),
	SupportLinesContainerView {

	/**
	 * Every method here follows the same pattern: the command is registered before the
	 * attached-view check, so a queueing strategy can keep it even when no view is present.
	 */
	override fun setToolbarTitle(title: String) {
		val command = SetToolbarTitleCommand(title)
		viewCommands.beforeApply(command)
		
		// With no view attached the title is dropped, because SkipStrategy never queued it; the
		// presenter's attach sets it again.
		if (hasNotView())
			return
		
		// Every attached view receives the call, not just one.
		views.forEach { it.setToolbarTitle(title) }
		
		viewCommands.afterApply(command)
	}

	
	/**
	 * The command name and strategy class identify it to the queue; apply forwards the stored
	 * title.
	 */
	inner class SetToolbarTitleCommand internal constructor(val title: String) :
		ViewCommand<SupportLinesContainerView>("setToolbarTitle", SkipStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.setToolbarTitle(title)
		}
	}
	
	
	/**
	 * Dropped while detached, like the title.
	 */
	override fun setToolbarSubtitle(subtitle: String) {
		val command = SetToolbarSubtitleCommand(subtitle)
		viewCommands.beforeApply(command)
		
		if (hasNotView())
			return
		
		views.forEach { it.setToolbarSubtitle(subtitle) }
		
		viewCommands.afterApply(command)
	}

	
	inner class SetToolbarSubtitleCommand internal constructor(val subtitle: String) :
		ViewCommand<SupportLinesContainerView>("setToolbarSubtitle", SkipStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.setToolbarSubtitle(subtitle)
		}
	}
	
	
	override fun setSearchAvailability(available: Boolean) {
		val command = SetSearchAvailabilityCommand(available)
		viewCommands.beforeApply(command)
		
		if (hasNotView())
			return
		
		views.forEach { it.setSearchAvailability(available) }
		
		viewCommands.afterApply(command)
	}

	
	/**
	 * Availability set while detached is lost until attach sets it again.
	 */
	inner class SetSearchAvailabilityCommand internal constructor(val available: Boolean) : ViewCommand<SupportLinesContainerView>("setSearchAvailability", SkipStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.setSearchAvailability(available)
		}
	}
	
	
	/**
	 * All eight arguments, including the three callbacks, are captured in the command, so a dialog
	 * requested while detached still appears once a view attaches.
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
		
		// Returning here skips afterApply, so the one-execution command stays queued and is
		// applied when a view attaches.
		if (hasNotView())
			return
		
		views.forEach { it.showMessage(
			title,
			message,
			positiveActionText,
			positiveAction,
			neutralActionText,
			neutralAction,
			cancelAction,
			cancelable
		) }
		
		viewCommands.afterApply(command)
	}

	
	/**
	 * Holds the callbacks until the command is applied, keeping whatever they capture alive while
	 * it is queued.
	 */
	inner class ShowMessageCommand internal constructor(
		val title: String?,
		val message: String,
		val positiveActionText: String,
		val positiveAction: () -> Unit,
		val neutralActionText: String,
		val neutralAction: () -> Unit,
		val cancelAction: () -> Unit,
		val cancelable: Boolean
	) :
		ViewCommand<SupportLinesContainerView>("showMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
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
	
	
	override fun showError(message: String) {
		val command = ShowErrorCommand(message)
		viewCommands.beforeApply(command)
		
		if (hasNotView())
			return
		
		// Shown on each attached view; if none is attached, the error waits in the queue and is
		// shown once.
		views.forEach { it.showError(message) }
		
		viewCommands.afterApply(command)
	}

	
	inner class ShowErrorCommand internal constructor(val message: String) :
		ViewCommand<SupportLinesContainerView>("showError", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.showError(message)
		}
	}
	
	
	/**
	 * A show(true) issued while detached is queued, and a later show(false) also queues, so both
	 * are applied in order on attach.
	 */
	override fun showProgressBar(show: Boolean) {
		val command = ShowProgressBarCommand(show)
		viewCommands.beforeApply(command)
		
		if (hasNotView())
			return
		
		views.forEach { it.showProgressBar(show) }
		
		viewCommands.afterApply(command)
	}

	
	inner class ShowProgressBarCommand internal constructor(val show: Boolean) :
		ViewCommand<SupportLinesContainerView>("showProgressBar", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.showProgressBar(show)
		}
	}
	
	
	override fun openAuthScreen(event: Int) {
		val command = OpenAuthScreenCommand(event)
		viewCommands.beforeApply(command)
		
		if (hasNotView())
			return
		
		// The event code is passed unchanged to every attached view.
		views.forEach { it.openAuthScreen(event) }
		
		viewCommands.afterApply(command)
	}

	
	inner class OpenAuthScreenCommand internal constructor(val event: Int) :
		ViewCommand<SupportLinesContainerView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.openAuthScreen(event)
		}
	}
	
	
	/**
	 * Takes no arguments, so its command only forwards the call.
	 */
	override fun resumePostponedTransition() {
		val command = ResumePostponedTransitionCommand()
		viewCommands.beforeApply(command)
		
		if (hasNotView())
			return
		
		views.forEach { it.resumePostponedTransition() }
		
		viewCommands.afterApply(command)
	}

	/**
	 * Short and long snack messages are separate commands with their own names; both are
	 * one-execution.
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
	 * A request made while no view is attached does nothing and is not retried.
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
	 * The text to copy is queued if no view is attached, so the copy happens after attach.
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
	 * The commands below back the methods above; each apply forwards its stored arguments to the
	 * view it is given.
	 */
	inner class ResumePostponedTransitionCommand internal constructor() :
		ViewCommand<SupportLinesContainerView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.resumePostponedTransition()
		}
	}

	inner class ShowSnackMessageCommand internal constructor(val message: String) :
		ViewCommand<SupportLinesContainerView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.showSnackMessage(message)
		}
	}

	inner class ShowLongSnackMessageCommand internal constructor(val message: String) :
		ViewCommand<SupportLinesContainerView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.showLongSnackMessage(message)
		}
	}

	/**
	 * Unlike the other action commands, this one uses SkipStrategy.
	 */
	inner class OnOpenGooglePlayCommand internal constructor() :
		ViewCommand<SupportLinesContainerView>("onOpenGooglePlay", SkipStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.onOpenGooglePlay()
		}
	}

	inner class CopyToClipboardCommand internal constructor(val text: String) :
		ViewCommand<SupportLinesContainerView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
		override fun apply(mvpView: SupportLinesContainerView) {
			mvpView.copyToClipboard(text)
		}
	}
	
}
