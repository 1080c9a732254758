/*
 * Stands between the presenter and the filter screen as a Moxy view state. Every view method
 * builds a command object holding its arguments, passes it to beforeApply on the shared
 * viewCommands queue, calls it on each attached view, then passes it to afterApply. When no view
 * is attached, the method stops after queuing, and Moxy later replays the queue on a view that
 * attaches, so the queue is what carries state across screen recreation. Each inner command class
 * picks a strategy that decides its fate: AddToEndSingle keeps only the newest command per tag,
 * OneExecution delivers a command once and then removes it, and Skip never stores it.
 */
package com.fenteno.web.ui.tickets.filters.views

import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import kotlin.Unit
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import org.joda.time.DateTime

// Records each view call as a command and forwards it to every attached view.
class `TicketsFilterView$$State` : MvpViewState<TicketsFilterView>(), TicketsFilterView {
    /**
     * Every override below follows the same four steps as this one: build a command carrying the
     * arguments, hand it to the queue, deliver it to each attached view, then let the strategy
     * finish with it. Changing the order of these steps changes what a reattached screen receives.
     */
    override fun setSortBy(sortBy: CharSequence) {
        val command = SetSortByCommand(sortBy)
        // Queuing comes before the view check so that a value set while the screen is detached is
        // kept and replayed when a view attaches, instead of being lost.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-shot command stays in the queue until some
        // view attaches and is given it.
        if (hasNotView()) return
        // More than one view can be attached, and each one receives the same call.
        for (view in views) {
            view.setSortBy(sortBy)
        }
        // For AddToEndSingle this leaves the command queued for replay; for OneExecution it
        // removes the command, so it is not delivered a second time.
        viewCommands.afterApply(command)
    }

    override fun setIntervalType(intervalType: CharSequence) {
        val command = SetIntervalTypeCommand(intervalType)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setIntervalType(intervalType)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Calling showDateInterval(true) and then showDateInterval(false) while detached leaves only
     * the false command, because both share the tag showDateInterval.
     */
    override fun showDateInterval(show: Boolean) {
        val command = ShowDateIntervalCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDateInterval(show)
        }
        viewCommands.afterApply(command)
    }

    override fun setDateInterval(dateInterval: CharSequence) {
        val command = SetDateIntervalCommand(dateInterval)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setDateInterval(dateInterval)
        }
        viewCommands.afterApply(command)
    }

    override fun setStatus(status: CharSequence) {
        val command = SetStatusCommand(status)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setStatus(status)
        }
        viewCommands.afterApply(command)
    }

    override fun setPriority(priority: CharSequence) {
        val command = SetPriorityCommand(priority)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setPriority(priority)
        }
        viewCommands.afterApply(command)
    }

    override fun setSupportLine(supportLine: CharSequence) {
        val command = SetSupportLineCommand(supportLine)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setSupportLine(supportLine)
        }
        viewCommands.afterApply(command)
    }

    override fun setKind(kind: CharSequence) {
        val command = SetKindCommand(kind)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setKind(kind)
        }
        viewCommands.afterApply(command)
    }

    override fun setType(type: CharSequence) {
        val command = SetTypeCommand(type)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setType(type)
        }
        viewCommands.afterApply(command)
    }

    override fun setExecutor(executor: CharSequence) {
        val command = SetExecutorCommand(executor)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setExecutor(executor)
        }
        viewCommands.afterApply(command)
    }

    override fun setSubscription(subscription: CharSequence) {
        val command = SetSubscriptionCommand(subscription)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setSubscription(subscription)
        }
        viewCommands.afterApply(command)
    }

    override fun setCounterpartInitiator(initiator: CharSequence) {
        val command = SetCounterpartInitiatorCommand(initiator)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setCounterpartInitiator(initiator)
        }
        viewCommands.afterApply(command)
    }

    override fun setBottomSheetTitle(title: CharSequence) {
        val command = SetBottomSheetTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setBottomSheetTitle(title)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Unlike the text setters above, this command is one-shot: a view attaching after delivery
     * does not get the list again.
     */
    override fun setBottomSheetContent(
        list: List<TicketFilterBaseModel>,
        isMultiSelection: Boolean,
        adjustOnCommit: Boolean
    ) {
        val command = SetBottomSheetContentCommand(list, isMultiSelection, adjustOnCommit)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setBottomSheetContent(list, isMultiSelection, adjustOnCommit)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Either bound may be null; both are passed on as given, and the command is dropped once a
     * view has been asked to show the picker.
     */
    override fun showDateRangePicker(from: DateTime?, to: DateTime?) {
        val command = ShowDateRangePickerCommand(from, to)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDateRangePicker(from, to)
        }
        viewCommands.afterApply(command)
    }

    override fun showBottomSheetSearchButton(show: Boolean) {
        val command = ShowBottomSheetSearchButtonCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBottomSheetSearchButton(show)
        }
        viewCommands.afterApply(command)
    }

    override fun setBottomSheetHeightToMax(max: Boolean) {
        val command = SetBottomSheetHeightToMaxCommand(max)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setBottomSheetHeightToMax(max)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The lock state is replayable, so a recreated sheet comes back locked or unlocked as it last
     * was.
     */
    override fun lockBottomSheetDragging(isLocked: Boolean) {
        val command = LockBottomSheetDraggingCommand(isLocked)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.lockBottomSheetDragging(isLocked)
        }
        viewCommands.afterApply(command)
    }

    override fun enableBottomSheetListItemAnimator(enable: Boolean) {
        val command = EnableBottomSheetListItemAnimatorCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.enableBottomSheetListItemAnimator(enable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * With no view attached, the close request waits in the queue, runs on the next attach, and is
     * then discarded.
     */
    override fun closeFilters() {
        val command = CloseFiltersCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.closeFilters()
        }
        viewCommands.afterApply(command)
    }

    override fun showResetButton(show: Boolean) {
        val command = ShowResetButtonCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showResetButton(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The callbacks travel inside the command, so a dialog requested while detached opens on the
     * next attach with the same handlers.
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
            title, message, positiveActionText, positiveAction,
            neutralActionText, neutralAction, cancelAction, cancelable
        )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMessage(
                title, message, positiveActionText, positiveAction, neutralActionText,
                neutralAction, cancelAction, cancelable
            )
        }
        viewCommands.afterApply(command)
    }

    /**
     * An error raised while the screen is detached is kept and shown once when a view attaches.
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
     * Each show or hide call is queued separately rather than replacing the previous one, because
     * its command is one-shot.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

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
     * When no view is attached, this is queued one-shot, so the transition resumes on the first
     * attach only.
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

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        // With two views attached, each one is asked to show the same snack message.
        for (view in views) {
            view.showSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Same flow as showSnackMessage. Each message is its own queued command, so two long messages
     * sent while detached are both shown on attach, in the order they were sent.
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
     * Its command uses SkipStrategy, so beforeApply and afterApply leave the queue unchanged and a
     * call made with no view attached is lost.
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

        if (hasNotView()) return

        for (view in views) {
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The tag string is what AddToEndSingleStrategy compares when replacing, so two methods
     * sharing a tag would overwrite each other's pending command. Order also shifts: setSortBy,
     * setStatus, setSortBy while detached leaves the queue as setStatus followed by the newer
     * setSortBy.
     */
    inner class SetSortByCommand(val sortBy: CharSequence) :
        ViewCommand<TicketsFilterView>("setSortBy", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setSortBy(sortBy)
        }
    }

    inner class SetIntervalTypeCommand(val intervalType: CharSequence) :
        ViewCommand<TicketsFilterView>("setIntervalType", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setIntervalType(intervalType)
        }
    }

    inner class ShowDateIntervalCommand(val show: Boolean) :
        ViewCommand<TicketsFilterView>("showDateInterval", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showDateInterval(show)
        }
    }

    inner class SetDateIntervalCommand(val dateInterval: CharSequence) :
        ViewCommand<TicketsFilterView>("setDateInterval", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setDateInterval(dateInterval)
        }
    }

    /**
     * Example: setStatus("A") then setStatus("B") with no view attached leaves one command holding
     * "B", so the attaching view gets a single setStatus call.
     */
    inner class SetStatusCommand(val status: CharSequence) :
        ViewCommand<TicketsFilterView>("setStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setStatus(status)
        }
    }

    inner class SetPriorityCommand(val priority: CharSequence) :
        ViewCommand<TicketsFilterView>("setPriority", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setPriority(priority)
        }
    }

    inner class SetSupportLineCommand(val supportLine: CharSequence) :
        ViewCommand<TicketsFilterView>("setSupportLine", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setSupportLine(supportLine)
        }
    }

    inner class SetKindCommand(val kind: CharSequence) :
        ViewCommand<TicketsFilterView>("setKind", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setKind(kind)
        }
    }

    inner class SetTypeCommand(val type: CharSequence) :
        ViewCommand<TicketsFilterView>("setType", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setType(type)
        }
    }

    inner class SetExecutorCommand(val executor: CharSequence) :
        ViewCommand<TicketsFilterView>("setExecutor", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setExecutor(executor)
        }
    }

    inner class SetSubscriptionCommand(val subscription: CharSequence) :
        ViewCommand<TicketsFilterView>("setSubscription", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setSubscription(subscription)
        }
    }

    inner class SetCounterpartInitiatorCommand(val initiator: CharSequence) :
        ViewCommand<TicketsFilterView>("setCounterpartInitiator", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setCounterpartInitiator(initiator)
        }
    }

    /**
     * The title replays under AddToEndSingle, so a recreated sheet shows the newest title.
     */
    inner class SetBottomSheetTitleCommand(val title: CharSequence) :
        ViewCommand<TicketsFilterView>("setBottomSheetTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setBottomSheetTitle(title)
        }
    }

    /**
     * This command is one-shot, so after delivery the list is not replayed on a later attach
     * unless the presenter calls setBottomSheetContent again.
     */
    inner class SetBottomSheetContentCommand(
        val list: List<TicketFilterBaseModel>,
        val isMultiSelection: Boolean,
        val adjustOnCommit: Boolean
    ) :
        ViewCommand<TicketsFilterView>("setBottomSheetContent", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setBottomSheetContent(list, isMultiSelection, adjustOnCommit)
        }
    }

    /**
     * Opening the picker is one-shot, so a screen recreated after delivery does not reopen it on
     * attach.
     */
    inner class ShowDateRangePickerCommand(val from: DateTime?, val to: DateTime?) :
        ViewCommand<TicketsFilterView>("showDateRangePicker", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showDateRangePicker(from, to)
        }
    }

    /**
     * The bottom-sheet layout flags from here on are replayable: after a recreate, the sheet gets
     * the latest search-button, height, drag-lock and animator settings.
     */
    inner class ShowBottomSheetSearchButtonCommand(val show: Boolean) :
        ViewCommand<TicketsFilterView>("showBottomSheetSearchButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showBottomSheetSearchButton(show)
        }
    }

    inner class SetBottomSheetHeightToMaxCommand(val max: Boolean) :
        ViewCommand<TicketsFilterView>("setBottomSheetHeightToMax", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.setBottomSheetHeightToMax(max)
        }
    }

    inner class LockBottomSheetDraggingCommand(val isLocked: Boolean) :
        ViewCommand<TicketsFilterView>("lockBottomSheetDragging", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.lockBottomSheetDragging(isLocked)
        }
    }

    inner class EnableBottomSheetListItemAnimatorCommand(val enable: Boolean) :
        ViewCommand<TicketsFilterView>("enableBottomSheetListItemAnimator", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.enableBottomSheetListItemAnimator(enable)
        }
    }

    /**
     * It carries no arguments. Because it is one-shot, it is dropped after delivery and is not
     * applied again on a later attach.
     */
    inner class CloseFiltersCommand :
        ViewCommand<TicketsFilterView>("closeFilters", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.closeFilters()
        }
    }

    /**
     * Reset button visibility is replayed, and the last value sent wins on attach.
     */
    inner class ShowResetButtonCommand(val show: Boolean) :
        ViewCommand<TicketsFilterView>("showResetButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showResetButton(show)
        }
    }

    /**
     * Holds the three callbacks as well as the texts. Because the strategy is one-shot, the
     * command and the callbacks it references leave the queue once delivered.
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
    ) :
        ViewCommand<TicketsFilterView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showMessage(
                title, message, positiveActionText, positiveAction, neutralActionText,
                neutralAction, cancelAction, cancelable
            )
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<TicketsFilterView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showError(message)
        }
    }

    /**
     * Example: showProgressBar(true) then showProgressBar(false) with no view attached queues
     * both; on attach the view receives true and then false, after which both are removed.
     */
    inner class ShowProgressBarCommand(val show: Boolean) :
        ViewCommand<TicketsFilterView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showProgressBar(show)
        }
    }

    /**
     * The event value is passed to the view unchanged and delivered once.
     */
    inner class OpenAuthScreenCommand(val event: Int) :
        ViewCommand<TicketsFilterView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand :
        ViewCommand<TicketsFilterView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.resumePostponedTransition()
        }
    }

    /**
     * Snack messages are one-shot, so a message already shown is not shown again after recreation.
     */
    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<TicketsFilterView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<TicketsFilterView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * SkipStrategy never queues this command, so it is not replayed on attach; only views attached
     * at call time react.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<TicketsFilterView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * This command is one-shot, so the copy is not repeated when the screen is recreated after
     * delivery.
     */
    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<TicketsFilterView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketsFilterView) {
            mvpView.copyToClipboard(text)
        }
    }
}
