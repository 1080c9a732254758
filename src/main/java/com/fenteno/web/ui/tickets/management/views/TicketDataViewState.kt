/*
 * Buffers and forwards every TicketDataView call through Moxy's view-state mechanism. Each method
 * builds a ViewCommand holding its arguments and the strategy named in the interface, and lets
 * viewCommands record or ignore it through the strategy's beforeApply. It then sends the call to
 * every attached view and calls afterApply. With no view attached the method stops after
 * beforeApply, so only what the strategy kept reaches a view later, through the command's apply
 * when a view attaches. Beyond the inherited command queue and view set the class keeps no state
 * of its own. Each strategy is a literal here and must be kept in line with TicketDataView's
 * annotations by hand.
 */
package com.fenteno.web.ui.tickets.management.views

import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketExecutorModel
import com.fenteno.web.ui.tickets.management.models.TicketInitiatorModel
import com.fenteno.web.ui.tickets.management.models.TicketPriorityModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Moxy view state: records each view command by its strategy and replays it to the attached views
class `TicketDataView$$State` : MvpViewState<TicketDataView>(), TicketDataView {
    /**
     * Every command class in this file has the same shape: constructor values are the captured
     * call arguments, the first ViewCommand argument is the tag (the method name) and the second
     * is the strategy class. Under AddToEndSingleStrategy a new showDataFields command replaces
     * the earlier queued one. For example, after calls (false, true) then (true, false), a view
     * attaching later receives only (true, false).
     */
    inner class ShowDataFieldsCommand(
            val needShowTicketHistory: Boolean,
            val animate: Boolean
    ) : ViewCommand<TicketDataView>("showDataFields", AddToEndSingleStrategy::class.java) {
        /**
         * Moxy calls this when it replays the queued command to a view that attaches after the
         * original call, so it must pass the same arguments in the same order as the live dispatch
         * below.
         */
        override fun apply(mvpView: TicketDataView) {
            mvpView.showDataFields(needShowTicketHistory, animate)
        }
    }

    /**
     * Every method in this class runs the same three steps: record, dispatch, then notify the
     * strategy. Calling beforeApply ahead of the hasNotView check is what lets a call made while
     * detached still be kept for replay.
     */
    override fun showDataFields(needShowTicketHistory: Boolean, animate: Boolean) {
        val command = ShowDataFieldsCommand(needShowTicketHistory, animate)
        viewCommands.beforeApply(command)
        // With no view attached the method returns here without calling afterApply. The command
        // survives only if beforeApply queued it, and OneExecutionStateStrategy commands stay
        // pending until a view attaches.
        if (hasNotView()) return
        views.forEach { it.showDataFields(needShowTicketHistory, animate) }
        // Runs only after all views received the call. For OneExecutionStateStrategy this is where
        // the command leaves the queue; AddToEndSingleStrategy and SkipStrategy leave the queue
        // unchanged here.
        viewCommands.afterApply(command)
    }

    /**
     * The status text is held as the single latest setStatus command, so a recreated view shows
     * only the last status passed in, not every intermediate value.
     */
    inner class SetStatusCommand(val status: String) : ViewCommand<TicketDataView>("setStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setStatus(status)
        }
    }

    /**
     * Same record, dispatch and notify sequence as showDataFields; the queued command replaces any
     * earlier setStatus.
     */
    override fun setStatus(status: String) {
        val command = SetStatusCommand(status)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setStatus(status) }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest channel string stays queued; earlier ones are discarded when a new one
     * arrives.
     */
    inner class SetChannelCommand(val channel: String) : ViewCommand<TicketDataView>("setChannel", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setChannel(channel)
        }
    }

    override fun setChannel(channel: String) {
        val command = SetChannelCommand(channel)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setChannel(channel) }
        viewCommands.afterApply(command)
    }

    /**
     * The command stores a reference to the priority model as given, so replay hands the view that
     * same instance.
     */
    inner class SetPriorityCommand(val priority: TicketPriorityModel) : ViewCommand<TicketDataView>("setPriority", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setPriority(priority)
        }
    }

    /**
     * Live views and a later replay both receive the same priority object.
     */
    override fun setPriority(priority: TicketPriorityModel) {
        val command = SetPriorityCommand(priority)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setPriority(priority) }
        viewCommands.afterApply(command)
    }

    /**
     * Latest kind wins; a view attaching later gets just that one value.
     */
    inner class SetKindCommand(val kind: String) : ViewCommand<TicketDataView>("setKind", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setKind(kind)
        }
    }

    override fun setKind(kind: String) {
        val command = SetKindCommand(kind)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setKind(kind) }
        viewCommands.afterApply(command)
    }

    /**
     * Same single-latest rule as setKind, applied to the type text.
     */
    inner class SetTypeCommand(val type: String) : ViewCommand<TicketDataView>("setType", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setType(type)
        }
    }

    override fun setType(type: String) {
        val command = SetTypeCommand(type)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setType(type) }
        viewCommands.afterApply(command)
    }

    /**
     * The support line name is replayed on attach like the other text setters.
     */
    inner class SetSupportLineNameCommand(val supportLineName: String) : ViewCommand<TicketDataView>("setSupportLineName", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setSupportLineName(supportLineName)
        }
    }

    override fun setSupportLineName(supportLineName: String) {
        val command = SetSupportLineNameCommand(supportLineName)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setSupportLineName(supportLineName) }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps only the most recent description for views that attach later.
     */
    inner class SetDescriptionCommand(val description: String) : ViewCommand<TicketDataView>("setDescription", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setDescription(description)
        }
    }

    override fun setDescription(description: String) {
        val command = SetDescriptionCommand(description)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setDescription(description) }
        viewCommands.afterApply(command)
    }

    /**
     * Stores the initiator model by reference; a view attaching later receives that same object.
     */
    inner class SetInitiatorCommand(val initiator: TicketInitiatorModel) : ViewCommand<TicketDataView>("setInitiator", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setInitiator(initiator)
        }
    }

    override fun setInitiator(initiator: TicketInitiatorModel) {
        val command = SetInitiatorCommand(initiator)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setInitiator(initiator) }
        viewCommands.afterApply(command)
    }

    /**
     * Same reference-holding behaviour as the initiator command, for the executor model.
     */
    inner class SetExecutorCommand(val executor: TicketExecutorModel) : ViewCommand<TicketDataView>("setExecutor", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setExecutor(executor)
        }
    }

    override fun setExecutor(executor: TicketExecutorModel) {
        val command = SetExecutorCommand(executor)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setExecutor(executor) }
        viewCommands.afterApply(command)
    }

    /**
     * The title is kept as the latest toolbar title command and reapplied on attach.
     */
    inner class SetToolbarTitleCommand(val title: String) : ViewCommand<TicketDataView>("setToolbarTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setToolbarTitle(title)
        }
    }

    override fun setToolbarTitle(title: String) {
        val command = SetToolbarTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setToolbarTitle(title) }
        viewCommands.afterApply(command)
    }

    /**
     * Independent of the title command, so title and subtitle are each replayed with their own
     * latest value.
     */
    inner class SetToolbarSubtitleCommand(val subtitle: String) : ViewCommand<TicketDataView>("setToolbarSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setToolbarSubtitle(subtitle)
        }
    }

    override fun setToolbarSubtitle(subtitle: String) {
        val command = SetToolbarSubtitleCommand(subtitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setToolbarSubtitle(subtitle) }
        viewCommands.afterApply(command)
    }

    /**
     * The list reference is stored, not copied, so any later change to that list by its owner also
     * shows up when the command is replayed.
     */
    inner class SetAdditionalFieldsCommand(val additionalFields: List<ITicketAdditionalField>) : ViewCommand<TicketDataView>("setAdditionalFields", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setAdditionalFields(additionalFields)
        }
    }

    /**
     * Live views receive the same list instance the command holds.
     */
    override fun setAdditionalFields(additionalFields: List<ITicketAdditionalField>) {
        val command = SetAdditionalFieldsCommand(additionalFields)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setAdditionalFields(additionalFields) }
        viewCommands.afterApply(command)
    }

    /**
     * Visibility and enabled state are separate commands, so each keeps its own latest value on
     * replay.
     */
    inner class SetCreateButtonVisibilityCommand(val isVisible: Boolean) : ViewCommand<TicketDataView>("setCreateButtonVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setCreateButtonVisibility(isVisible)
        }
    }

    override fun setCreateButtonVisibility(isVisible: Boolean) {
        val command = SetCreateButtonVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setCreateButtonVisibility(isVisible) }
        viewCommands.afterApply(command)
    }

    /**
     * Enabled state of the create button; replayed independently of its visibility.
     */
    inner class SetCreateButtonEnabledCommand(val isEnabled: Boolean) : ViewCommand<TicketDataView>("setCreateButtonEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setCreateButtonEnabled(isEnabled)
        }
    }

    override fun setCreateButtonEnabled(isEnabled: Boolean) {
        val command = SetCreateButtonEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setCreateButtonEnabled(isEnabled) }
        viewCommands.afterApply(command)
    }

    /**
     * Only the last lockUI value is queued, so a lock set while detached is applied on attach
     * unless a later lockUI(false) replaced it.
     */
    inner class LockUICommand(val isLocked: Boolean) : ViewCommand<TicketDataView>("lockUI", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.lockUI(isLocked)
        }
    }

    override fun lockUI(isLocked: Boolean) {
        val command = LockUICommand(isLocked)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.lockUI(isLocked) }
        viewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy nothing is queued, so the fragment is finished only if a view is attached
     * at the moment of the call; a call made while detached is lost.
     */
    inner class FinishTicketFragmentCommand : ViewCommand<TicketDataView>("finishTicketFragment", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.finishTicketFragment()
        }
    }

    /**
     * beforeApply and afterApply do nothing for this strategy; the call only reaches views present
     * right now.
     */
    override fun finishTicketFragment() {
        val command = FinishTicketFragmentCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.finishTicketFragment() }
        viewCommands.afterApply(command)
    }

    /**
     * Also skipped when detached, so the ticket id result is delivered only to views attached at
     * call time.
     */
    inner class FinishTicketFragmentWithResultCommand(val ticketID: String) : ViewCommand<TicketDataView>("finishTicketFragmentWithResult", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.finishTicketFragmentWithResult(ticketID)
        }
    }

    override fun finishTicketFragmentWithResult(ticketID: String) {
        val command = FinishTicketFragmentWithResultCommand(ticketID)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.finishTicketFragmentWithResult(ticketID) }
        viewCommands.afterApply(command)
    }

    /**
     * Summary text follows the single-latest replay rule.
     */
    inner class SetSummaryCommand(val summary: String) : ViewCommand<TicketDataView>("setSummary", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setSummary(summary)
        }
    }

    override fun setSummary(summary: String) {
        val command = SetSummaryCommand(summary)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setSummary(summary) }
        viewCommands.afterApply(command)
    }

    /**
     * The three values travel as one command and are restored as a set. For example, calls (true,
     * 3, true) then (false, 0, false) leave only the second set for a later view.
     */
    inner class SetHistoryUnreadCountCommand(
            val showUnreadCount: Boolean,
            val unreadCount: Int,
            val isEnabled: Boolean
    ) : ViewCommand<TicketDataView>("setHistoryUnreadCount", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setHistoryUnreadCount(showUnreadCount, unreadCount, isEnabled)
        }
    }

    /**
     * All three arguments go to live views in one call, in the same order as in the command.
     */
    override fun setHistoryUnreadCount(showUnreadCount: Boolean, unreadCount: Int, isEnabled: Boolean) {
        val command = SetHistoryUnreadCountCommand(showUnreadCount, unreadCount, isEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setHistoryUnreadCount(showUnreadCount, unreadCount, isEnabled) }
        viewCommands.afterApply(command)
    }

    /**
     * Deadline text is replayed on attach as its latest value.
     */
    inner class SetDeadlineCommand(val deadline: String) : ViewCommand<TicketDataView>("setDeadline", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setDeadline(deadline)
        }
    }

    override fun setDeadline(deadline: String) {
        val command = SetDeadlineCommand(deadline)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setDeadline(deadline) }
        viewCommands.afterApply(command)
    }

    /**
     * Latest solution text is kept; cleanSolutionField further down is a separate command with its
     * own queue entry.
     */
    inner class SetSolutionCommand(val solution: String) : ViewCommand<TicketDataView>("setSolution", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setSolution(solution)
        }
    }

    override fun setSolution(solution: String) {
        val command = SetSolutionCommand(solution)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setSolution(solution) }
        viewCommands.afterApply(command)
    }

    /**
     * Whether refreshing is allowed is remembered and reapplied to views that attach later.
     */
    inner class SetRefreshingEnabledCommand(val isEnabled: Boolean) : ViewCommand<TicketDataView>("setRefreshingEnabled", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setRefreshingEnabled(isEnabled)
        }
    }

    override fun setRefreshingEnabled(isEnabled: Boolean) {
        val command = SetRefreshingEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setRefreshingEnabled(isEnabled) }
        viewCommands.afterApply(command)
    }

    /**
     * Carries no data, but as an AddToEndSingleStrategy command it stays queued after dispatch, so
     * every view that attaches later also receives cancelRefreshing.
     */
    inner class CancelRefreshingCommand : ViewCommand<TicketDataView>("cancelRefreshing", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.cancelRefreshing()
        }
    }

    override fun cancelRefreshing() {
        val command = CancelRefreshingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.cancelRefreshing() }
        viewCommands.afterApply(command)
    }

    /**
     * Alert commands under SkipStrategy are not re-shown after a view is recreated and are never
     * queued while detached.
     */
    inner class ShowNotSavedDataAlertForUpdateCommand : ViewCommand<TicketDataView>("showNotSavedDataAlertForUpdate", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showNotSavedDataAlertForUpdate()
        }
    }

    override fun showNotSavedDataAlertForUpdate() {
        val command = ShowNotSavedDataAlertForUpdateCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showNotSavedDataAlertForUpdate() }
        viewCommands.afterApply(command)
    }

    /**
     * Same skip behaviour as the update alert, for the exit case.
     */
    inner class ShowNotSavedDataAlertForExitCommand : ViewCommand<TicketDataView>("showNotSavedDataAlertForExit", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showNotSavedDataAlertForExit()
        }
    }

    override fun showNotSavedDataAlertForExit() {
        val command = ShowNotSavedDataAlertForExitCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showNotSavedDataAlertForExit() }
        viewCommands.afterApply(command)
    }

    /**
     * Same skip behaviour, for the go-to-chat case.
     */
    inner class ShowNotSavedDataAlertForGoToChatCommand : ViewCommand<TicketDataView>("showNotSavedDataAlertForGoToChat", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showNotSavedDataAlertForGoToChat()
        }
    }

    override fun showNotSavedDataAlertForGoToChat() {
        val command = ShowNotSavedDataAlertForGoToChatCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showNotSavedDataAlertForGoToChat() }
        viewCommands.afterApply(command)
    }

    /**
     * Back navigation happens only for views attached at call time.
     */
    inner class NavigateBackCommand : ViewCommand<TicketDataView>("navigateBack", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.navigateBack()
        }
    }

    override fun navigateBack() {
        val command = NavigateBackCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.navigateBack() }
        viewCommands.afterApply(command)
    }

    /**
     * The chat model reaches only views attached right now; with none attached the open request is
     * dropped.
     */
    inner class OpenChatCommand(val chatInitialModel: ChatInitialModel) : ViewCommand<TicketDataView>("openChat", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.openChat(chatInitialModel)
        }
    }

    override fun openChat(chatInitialModel: ChatInitialModel) {
        val command = OpenChatCommand(chatInitialModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.openChat(chatInitialModel) }
        viewCommands.afterApply(command)
    }

    /**
     * Six flags in one command, so the menu is restored from the most recent full call and no
     * single flag is queued on its own.
     */
    inner class UpdateMenuCommand(
            val showGoToChatMenu: Boolean,
            val showSaveTicketMenu: Boolean,
            val showTicketSubscriptionMenu: Boolean,
            val isSaveTicketMenuEnabled: Boolean,
            val isTicketSubscriptionOn: Boolean,
            val isTicketSubscriptionBtnEnabled: Boolean
    ) : ViewCommand<TicketDataView>("updateMenu", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.updateMenu(
                    showGoToChatMenu,
                    showSaveTicketMenu,
                    showTicketSubscriptionMenu,
                    isSaveTicketMenuEnabled,
                    isTicketSubscriptionOn,
                    isTicketSubscriptionBtnEnabled
            )
        }
    }

    override fun updateMenu(
            showGoToChatMenu: Boolean,
            showSaveTicketMenu: Boolean,
            showTicketSubscriptionMenu: Boolean,
            isSaveTicketMenuEnabled: Boolean,
            isTicketSubscriptionOn: Boolean,
            isTicketSubscriptionBtnEnabled: Boolean
    ) {
        // All six arguments are captured in the same order the view method takes them, which apply
        // relies on.
        val command = UpdateMenuCommand(
                showGoToChatMenu,
                showSaveTicketMenu,
                showTicketSubscriptionMenu,
                isSaveTicketMenuEnabled,
                isTicketSubscriptionOn,
                isTicketSubscriptionBtnEnabled
        )
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // Each attached view receives the whole flag set in one call.
        views.forEach {
            it.updateMenu(
                    showGoToChatMenu,
                    showSaveTicketMenu,
                    showTicketSubscriptionMenu,
                    isSaveTicketMenuEnabled,
                    isTicketSubscriptionOn,
                    isTicketSubscriptionBtnEnabled
            )
        }
        viewCommands.afterApply(command)
    }

    /**
     * Failure alert is skipped when detached, so it never appears on a view that attaches
     * afterwards.
     */
    inner class ShowFailedToOpenTicketAlertCommand : ViewCommand<TicketDataView>("showFailedToOpenTicketAlert", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showFailedToOpenTicketAlert()
        }
    }

    override fun showFailedToOpenTicketAlert() {
        val command = ShowFailedToOpenTicketAlertCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showFailedToOpenTicketAlert() }
        viewCommands.afterApply(command)
    }

    /**
     * Access error follows the same skip rule as the failure alert above.
     */
    inner class ShowNoAccessToTicketErrorCommand : ViewCommand<TicketDataView>("showNoAccessToTicketError", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showNoAccessToTicketError()
        }
    }

    override fun showNoAccessToTicketError() {
        val command = ShowNoAccessToTicketErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showNoAccessToTicketError() }
        viewCommands.afterApply(command)
    }

    /**
     * Queued as the latest highlightKind, so a view attaching later is highlighted again, with
     * focus if withFocus was true.
     */
    inner class HighlightKindCommand(val withFocus: Boolean) : ViewCommand<TicketDataView>("highlightKind", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.highlightKind(withFocus)
        }
    }

    override fun highlightKind(withFocus: Boolean) {
        val command = HighlightKindCommand(withFocus)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.highlightKind(withFocus) }
        viewCommands.afterApply(command)
    }

    /**
     * Same replay rule as highlightKind, for the type field.
     */
    inner class HighlightTypeCommand(val withFocus: Boolean) : ViewCommand<TicketDataView>("highlightType", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.highlightType(withFocus)
        }
    }

    override fun highlightType(withFocus: Boolean) {
        val command = HighlightTypeCommand(withFocus)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.highlightType(withFocus) }
        viewCommands.afterApply(command)
    }

    /**
     * Same replay rule, for the solution field.
     */
    inner class HighlightSolutionCommand(val withFocus: Boolean) : ViewCommand<TicketDataView>("highlightSolution", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.highlightSolution(withFocus)
        }
    }

    override fun highlightSolution(withFocus: Boolean) {
        val command = HighlightSolutionCommand(withFocus)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.highlightSolution(withFocus) }
        viewCommands.afterApply(command)
    }

    /**
     * Bottom sheet title is kept and replayed like the other text setters.
     */
    inner class SetBottomSheetTitleCommand(val title: String) : ViewCommand<TicketDataView>("setBottomSheetTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setBottomSheetTitle(title)
        }
    }

    override fun setBottomSheetTitle(title: String) {
        val command = SetBottomSheetTitleCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setBottomSheetTitle(title) }
        viewCommands.afterApply(command)
    }

    /**
     * The dragging lock state is remembered and reapplied on attach.
     */
    inner class LockBottomSheetDraggingCommand(val lock: Boolean) : ViewCommand<TicketDataView>("lockBottomSheetDragging", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.lockBottomSheetDragging(lock)
        }
    }

    override fun lockBottomSheetDragging(lock: Boolean) {
        val command = LockBottomSheetDraggingCommand(lock)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.lockBottomSheetDragging(lock) }
        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy delivers the list once. If no view is attached it waits in the
     * queue and is removed after the first view gets it, so a recreated view does not receive the
     * list again.
     */
    inner class SetBottomSheetContentCommand(val content: List<ITicketDataSelectionItem>) : ViewCommand<TicketDataView>("setBottomSheetContent", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setBottomSheetContent(content)
        }
    }

    /**
     * When views are attached, afterApply removes the command right after delivery, so it never
     * reaches a later attach.
     */
    override fun setBottomSheetContent(content: List<ITicketDataSelectionItem>) {
        val command = SetBottomSheetContentCommand(content)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setBottomSheetContent(content) }
        viewCommands.afterApply(command)
    }

    /**
     * Animator switch is remembered independently of the content command, so it is replayed even
     * though the list itself is not.
     */
    inner class EnableBottomSheetItemAnimatorCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enableBottomSheetItemAnimator", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enableBottomSheetItemAnimator(enable)
        }
    }

    override fun enableBottomSheetItemAnimator(enable: Boolean) {
        val command = EnableBottomSheetItemAnimatorCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enableBottomSheetItemAnimator(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the ticket entity by reference; under SkipStrategy the command is never queued, so the
     * reference is kept only during this call.
     */
    inner class ShowHistoryCommand(val ticket: TicketEntity) : ViewCommand<TicketDataView>("showHistory", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showHistory(ticket)
        }
    }

    override fun showHistory(ticket: TicketEntity) {
        val command = ShowHistoryCommand(ticket)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showHistory(ticket) }
        viewCommands.afterApply(command)
    }

    /**
     * File screen opens only for views attached at call time.
     */
    inner class ShowFilesCommand(val ticketID: String) : ViewCommand<TicketDataView>("showFiles", SkipStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showFiles(ticketID)
        }
    }

    override fun showFiles(ticketID: String) {
        val command = ShowFilesCommand(ticketID)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showFiles(ticketID) }
        viewCommands.afterApply(command)
    }

    /**
     * The duration is passed through in seconds, e.g. 5400 reaches the view as 5400; no conversion
     * is done here.
     */
    inner class SetDurationCommand(val durationInSeconds: Int) : ViewCommand<TicketDataView>("setDuration", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.setDuration(durationInSeconds)
        }
    }

    override fun setDuration(durationInSeconds: Int) {
        val command = SetDurationCommand(durationInSeconds)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.setDuration(durationInSeconds) }
        viewCommands.afterApply(command)
    }

    /**
     * The enable-state commands from here to the executor button each keep their own latest
     * boolean, so a view attaching later gets every button's last state.
     */
    inner class EnableStatusButtonCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enableStatusButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enableStatusButton(enable)
        }
    }

    override fun enableStatusButton(enable: Boolean) {
        val command = EnableStatusButtonCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enableStatusButton(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * Channel button state, replayed independently of the status button.
     */
    inner class EnableChannelButtonCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enableChannelButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enableChannelButton(enable)
        }
    }

    override fun enableChannelButton(enable: Boolean) {
        val command = EnableChannelButtonCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enableChannelButton(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * Priority button state, replayed independently.
     */
    inner class EnablePriorityButtonCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enablePriorityButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enablePriorityButton(enable)
        }
    }

    override fun enablePriorityButton(enable: Boolean) {
        val command = EnablePriorityButtonCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enablePriorityButton(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * Kind button state, replayed independently.
     */
    inner class EnableKindButtonCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enableKindButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enableKindButton(enable)
        }
    }

    override fun enableKindButton(enable: Boolean) {
        val command = EnableKindButtonCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enableKindButton(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * Type button state, replayed independently.
     */
    inner class EnableTypeButtonCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enableTypeButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enableTypeButton(enable)
        }
    }

    override fun enableTypeButton(enable: Boolean) {
        val command = EnableTypeButtonCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enableTypeButton(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * Enable state of the solution field, replayed independently of its text.
     */
    inner class EnableSolutionFieldCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enableSolutionField", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enableSolutionField(enable)
        }
    }

    override fun enableSolutionField(enable: Boolean) {
        val command = EnableSolutionFieldCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enableSolutionField(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * One flag covers all additional fields at once.
     */
    inner class EnableAdditionalFieldsCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enableAdditionalFields", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enableAdditionalFields(enable)
        }
    }

    override fun enableAdditionalFields(enable: Boolean) {
        val command = EnableAdditionalFieldsCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enableAdditionalFields(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * Executor button state, replayed independently.
     */
    inner class EnableExecutorButtonCommand(val enable: Boolean) : ViewCommand<TicketDataView>("enableExecutorButton", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.enableExecutorButton(enable)
        }
    }

    override fun enableExecutorButton(enable: Boolean) {
        val command = EnableExecutorButtonCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.enableExecutorButton(enable) }
        viewCommands.afterApply(command)
    }

    /**
     * No arguments and AddToEndSingleStrategy, so it stays queued and each later attach clears the
     * solution field again.
     */
    inner class CleanSolutionFieldCommand : ViewCommand<TicketDataView>("cleanSolutionField", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.cleanSolutionField()
        }
    }

    override fun cleanSolutionField() {
        val command = CleanSolutionFieldCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.cleanSolutionField() }
        viewCommands.afterApply(command)
    }

    /**
     * Validation errors are OneExecutionStateStrategy. A message raised while detached waits for
     * the next view and is then dropped, so it is shown once.
     */
    inner class OnStatusErrorOccurredCommand(val message: String) : ViewCommand<TicketDataView>("onStatusErrorOccurred", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.onStatusErrorOccurred(message)
        }
    }

    override fun onStatusErrorOccurred(message: String) {
        val command = OnStatusErrorOccurredCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onStatusErrorOccurred(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery as the status error.
     */
    inner class OnChannelErrorOccurredCommand(val message: String) : ViewCommand<TicketDataView>("onChannelErrorOccurred", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.onChannelErrorOccurred(message)
        }
    }

    override fun onChannelErrorOccurred(message: String) {
        val command = OnChannelErrorOccurredCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onChannelErrorOccurred(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery, for kind.
     */
    inner class OnKindErrorOccurredCommand(val message: String) : ViewCommand<TicketDataView>("onKindErrorOccurred", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.onKindErrorOccurred(message)
        }
    }

    override fun onKindErrorOccurred(message: String) {
        val command = OnKindErrorOccurredCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onKindErrorOccurred(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery, for type.
     */
    inner class OnTypeErrorOccurredCommand(val message: String) : ViewCommand<TicketDataView>("onTypeErrorOccurred", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.onTypeErrorOccurred(message)
        }
    }

    override fun onTypeErrorOccurred(message: String) {
        val command = OnTypeErrorOccurredCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onTypeErrorOccurred(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery, for description.
     */
    inner class OnDescriptionErrorOccurredCommand(val message: String) : ViewCommand<TicketDataView>("onDescriptionErrorOccurred", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.onDescriptionErrorOccurred(message)
        }
    }

    override fun onDescriptionErrorOccurred(message: String) {
        val command = OnDescriptionErrorOccurredCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onDescriptionErrorOccurred(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery, for duration.
     */
    inner class OnDurationErrorOccurredCommand(val message: String) : ViewCommand<TicketDataView>("onDurationErrorOccurred", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.onDurationErrorOccurred(message)
        }
    }

    override fun onDurationErrorOccurred(message: String) {
        val command = OnDurationErrorOccurredCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onDurationErrorOccurred(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery, for solution.
     */
    inner class OnSolutionErrorOccurredCommand(val message: String) : ViewCommand<TicketDataView>("onSolutionErrorOccurred", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.onSolutionErrorOccurred(message)
        }
    }

    override fun onSolutionErrorOccurred(message: String) {
        val command = OnSolutionErrorOccurredCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onSolutionErrorOccurred(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Carries the field id together with the message; both are delivered once and then leave the
     * queue.
     */
    inner class OnAdditionalFieldErrorOccurredCommand(
            val id: String,
            val message: String
    ) : ViewCommand<TicketDataView>("onAdditionalFieldErrorOccurred", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.onAdditionalFieldErrorOccurred(id, message)
        }
    }

    override fun onAdditionalFieldErrorOccurred(id: String, message: String) {
        val command = OnAdditionalFieldErrorOccurredCommand(id, message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.onAdditionalFieldErrorOccurred(id, message) }
        viewCommands.afterApply(command)
    }

    /**
     * The three callbacks are stored with the command. While it waits for a view they keep
     * whatever they capture reachable, and the view receives these same function objects.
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
    ) : ViewCommand<TicketDataView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }
    }

    /**
     * This method and the ones after it are not declared in TicketDataView itself but come through
     * BaseView, and all use OneExecutionStateStrategy.
     */
    override fun showMessage(title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit, neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean) {
        val command = ShowMessageCommand(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable) }
        viewCommands.afterApply(command)
    }

    /**
     * Error text is shown once; not replayed to a recreated view.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<TicketDataView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showError(message)
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showError(message) }
        viewCommands.afterApply(command)
    }

    /**
     * The copy request waits for a view if none is attached and then runs once.
     */
    inner class CopyToClipboardCommand(val text: String) : ViewCommand<TicketDataView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.copyToClipboard(text)
        }
    }

    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.copyToClipboard(text) }
        viewCommands.afterApply(command)
    }

    /**
     * Snack message is delivered once.
     */
    inner class ShowSnackMessageCommand(val message: String) : ViewCommand<TicketDataView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showSnackMessage(message)
        }
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showSnackMessage(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery as the short snack.
     */
    inner class ShowLongSnackMessageCommand(val message: String) : ViewCommand<TicketDataView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showLongSnackMessage(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Delivered once, so a view recreated after showProgressBar(true) is not told to show the bar
     * again by this command.
     */
    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<TicketDataView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.showProgressBar(show)
        }
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showProgressBar(show) }
        viewCommands.afterApply(command)
    }

    /**
     * The event value is passed through unchanged and delivered once.
     */
    inner class OpenAuthScreenCommand(val event: Int) : ViewCommand<TicketDataView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.openAuthScreen(event)
        }
    }

    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.openAuthScreen(event) }
        viewCommands.afterApply(command)
    }

    /**
     * No arguments; waits for a view and runs once.
     */
    inner class ResumePostponedTransitionCommand : ViewCommand<TicketDataView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: TicketDataView) {
            mvpView.resumePostponedTransition()
        }
    }

        /**
         * Command class for showLeaveDialog, whose dispatch method comes further down after
         * resumePostponedTransition; SkipStrategy means it is never queued.
         */
        inner class ShowLeaveDialogCommand :
                ViewCommand<TicketDataView>("showLeaveDialog", SkipStrategy::class.java) {
                override fun apply(mvpView: TicketDataView) {
                        mvpView.showLeaveDialog()
                }
        }

        /**
         * Command class for backToTicketList, also never queued.
         */
        inner class BackToTicketListCommand :
                ViewCommand<TicketDataView>("backToTicketList", SkipStrategy::class.java) {
                override fun apply(mvpView: TicketDataView) {
                        mvpView.backToTicketList()
                }
        }

        /**
         * Holds the listener until delivered; if no view is attached, the listener is kept in the
         * queue until the first view attaches and receives it once.
         */
        inner class InvokeRequiredFieldsChangingEventCommand(
                val listener: IRequiredTicketFieldsListener
        ) :
                ViewCommand<TicketDataView>("invokeRequiredFieldsChangingEvent", OneExecutionStateStrategy::class.java) {
                override fun apply(mvpView: TicketDataView) {
                        mvpView.invokeRequiredFieldsChangingEvent(listener)
                }
        }

        /**
         * Command class for onOpenGooglePlay, a BaseView call that is never queued.
         */
        inner class OnOpenGooglePlayCommand :
                ViewCommand<TicketDataView>("onOpenGooglePlay", SkipStrategy::class.java) {
                override fun apply(mvpView: TicketDataView) {
                        mvpView.onOpenGooglePlay()
                }
        }

    /**
     * Dispatch for the command class declared above the leave-dialog command; same three-step
     * sequence.
     */
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.resumePostponedTransition() }
        viewCommands.afterApply(command)
    }

        override fun showLeaveDialog() {
                val command = ShowLeaveDialogCommand()
                viewCommands.beforeApply(command)

                // With no view attached the leave dialog request is dropped, because SkipStrategy
                // queued nothing.
                if (hasNotView()) return

                views.forEach { view ->
                        view.showLeaveDialog()
                }

                viewCommands.afterApply(command)
        }

        override fun backToTicketList() {
                val command = BackToTicketListCommand()
                viewCommands.beforeApply(command)

                // Same early return; the request to go back to the list is lost if no view is
                // attached.
                if (hasNotView()) return

                views.forEach { view ->
                        view.backToTicketList()
                }

                viewCommands.afterApply(command)
        }

        /**
         * The listener goes to every attached view; with one view attached, that view does the
         * required-field check against it once.
         */
        override fun invokeRequiredFieldsChangingEvent(listener: IRequiredTicketFieldsListener) {
                val command = InvokeRequiredFieldsChangingEventCommand(listener)
                viewCommands.beforeApply(command)

                // Unlike the two methods above, returning here keeps the command queued, so the
                // listener reaches the next view that attaches.
                if (hasNotView()) return

                views.forEach { view ->
                        view.invokeRequiredFieldsChangingEvent(listener)
                }

                viewCommands.afterApply(command)
        }

        /**
         * Reaches only views attached at call time.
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
}
