/*
 * Declares every command the ticket screen presenter can send to its view: field values, button
 * states, a bottom sheet, menus, navigation and validation errors. Each command gets a Moxy state
 * strategy. Methods without their own annotation take the interface-level AddToEndSingleStrategy,
 * so their latest call is kept and replayed when a view attaches. SkipStrategy methods reach only
 * a view that is attached at call time. OneExecutionStateStrategy methods are delivered once, and
 * wait for a view if none is attached. `TicketDataView$$State` implements these calls and writes
 * each strategy out again as a literal.
 */
package com.fenteno.web.ui.tickets.management.views

import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.tickets.management.models.IRequiredTicketFieldsListener
import com.fenteno.web.ui.tickets.management.models.ITicketDataSelectionItem
import com.fenteno.web.ui.tickets.management.models.TicketExecutorModel
import com.fenteno.web.ui.tickets.management.models.TicketInitiatorModel
import com.fenteno.web.ui.tickets.management.models.TicketPriorityModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Default strategy for every method below without its own annotation; the state class repeats it
 * as a literal in each matching command, so a change here must also be made there.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface TicketDataView : BaseView {

    // ticket view - работа с полями заявки
    fun showDataFields(needShowTicketHistory: Boolean, animate: Boolean)
    fun setStatus(status: String)
    fun setChannel(channel: String)
    fun setPriority(priority: TicketPriorityModel)
    fun setKind(kind: String)
    fun setType(type: String)
    fun setSupportLineName(supportLineName: String)
    fun setDescription(description: String)
    fun setInitiator(initiator: TicketInitiatorModel)
    fun setExecutor(executor: TicketExecutorModel)
    fun setToolbarTitle(title: String)
    fun setToolbarSubtitle(subtitle: String)
    fun setAdditionalFields(additionalFields: List<ITicketAdditionalField>)
    fun setCreateButtonVisibility(isVisible: Boolean)
    fun setCreateButtonEnabled(isEnabled: Boolean)
    /**
     * Like the other default-strategy setters, only the latest lockUI value is kept for replay, so
     * a view that attaches while the screen is locked comes up locked.
     */
    fun lockUI(isLocked: Boolean)
    fun setSummary(summary: String)
    /**
     * The three values form one command, so they are replayed together and a later call overrides
     * all three at once.
     */
    fun setHistoryUnreadCount(
            showUnreadCount: Boolean,
            unreadCount: Int,
            isEnabled: Boolean
    )
    fun setDeadline(deadline: String)
    fun setSolution(solution: String)
    fun setRefreshingEnabled(isEnabled: Boolean)
    fun cancelRefreshing()
    /**
     * All six menu flags travel in one command; a later call replaces the whole set, so every flag
     * has to be passed each time, not just the one that changed.
     */
    fun updateMenu(
            showGoToChatMenu: Boolean,
            showSaveTicketMenu: Boolean,
            showTicketSubscriptionMenu: Boolean,
            isSaveTicketMenuEnabled: Boolean,
            isTicketSubscriptionOn: Boolean,
            isTicketSubscriptionBtnEnabled: Boolean
    )
    /**
     * Highlight calls keep their latest withFocus value and are replayed on attach like the
     * setters.
     */
    fun highlightKind(withFocus: Boolean)
    fun highlightType(withFocus: Boolean)
    fun highlightSolution(withFocus: Boolean)
    fun setBottomSheetTitle(title: String)
    fun lockBottomSheetDragging(lock: Boolean)

    /**
     * The list is delivered once and then dropped from the queue, so a recreated view does not
     * receive old bottom sheet items again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setBottomSheetContent(content: List<ITicketDataSelectionItem>)
    fun enableBottomSheetItemAnimator(enable: Boolean)
    /**
     * The value is in seconds and passes to the view unchanged.
     */
    fun setDuration(durationInSeconds: Int)
    fun enableStatusButton(enable: Boolean)
    fun enableChannelButton(enable: Boolean)
    fun enablePriorityButton(enable: Boolean)
    fun enableKindButton(enable: Boolean)
    fun enableTypeButton(enable: Boolean)
    fun enableSolutionField(enable: Boolean)
    fun enableAdditionalFields(enable: Boolean)
    fun enableExecutorButton(enable: Boolean)
    /**
     * Has no arguments, yet under the default strategy it stays queued after it runs and is
     * replayed to each view that attaches later.
     */
    fun cleanSolutionField()

    /**
     * From here the navigation and alert methods use SkipStrategy: a call made with no view
     * attached is dropped and never shown later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun finishTicketFragment()

    @StateStrategyType(SkipStrategy::class)
    fun finishTicketFragmentWithResult(ticketID: String)

    @StateStrategyType(SkipStrategy::class)
    fun showNotSavedDataAlertForUpdate()

    @StateStrategyType(SkipStrategy::class)
    fun showNotSavedDataAlertForExit()

    @StateStrategyType(SkipStrategy::class)
    fun showNotSavedDataAlertForGoToChat()

    @StateStrategyType(SkipStrategy::class)
    fun navigateBack()

    @StateStrategyType(SkipStrategy::class)
    fun openChat(chatInitialModel: ChatInitialModel)

    @StateStrategyType(SkipStrategy::class)
    fun showFailedToOpenTicketAlert()

    @StateStrategyType(SkipStrategy::class)
    fun showNoAccessToTicketError()

    @StateStrategyType(SkipStrategy::class)
    fun showHistory(ticket: TicketEntity)

    @StateStrategyType(SkipStrategy::class)
    fun showFiles(ticketID: String)

    // валидация данных
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onStatusErrorOccurred(message: String)

    /**
     * Each validation error is delivered once and then leaves the queue, so it is not shown again
     * after the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onChannelErrorOccurred(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onKindErrorOccurred(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onTypeErrorOccurred(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onDescriptionErrorOccurred(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onDurationErrorOccurred(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSolutionErrorOccurred(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onAdditionalFieldErrorOccurred(id: String, message: String)

    /**
     * Also skipped when no view is attached, like the navigation calls above.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showLeaveDialog()

    @StateStrategyType(SkipStrategy::class)
    fun backToTicketList()

    /**
     * The view checks its required fields and reports the missing ones to the listener.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun invokeRequiredFieldsChangingEvent(listener: IRequiredTicketFieldsListener)
}
