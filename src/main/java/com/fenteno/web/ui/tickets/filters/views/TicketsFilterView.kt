/*
 * Declares the filter screen's view contract. A presenter calls these methods on the generated
 * view state, which queues them as commands and replays them on any view that attaches. The
 * strategy set on the interface applies to every method here that is not annotated otherwise.
 */
package com.fenteno.web.ui.tickets.filters.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.tickets.filters.models.TicketFilterBaseModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.joda.time.DateTime

/**
 * The default AddToEndSingle strategy means each setter keeps only its newest value for replay, so
 * a recreated screen gets the current labels back.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface TicketsFilterView : BaseView {
    fun setSortBy(sortBy: CharSequence)

    fun setIntervalType(intervalType: CharSequence)

    fun showDateInterval(show: Boolean)

    fun setDateInterval(dateInterval: CharSequence)

    fun setStatus(status: CharSequence)

    fun setPriority(priority: CharSequence)

    fun setSupportLine(supportLine: CharSequence)

    fun setKind(kind: CharSequence)

    fun setType(type: CharSequence)

    fun setExecutor(executor: CharSequence)

    fun setSubscription(subscription: CharSequence)

    fun setCounterpartInitiator(initiator: CharSequence)

    fun setBottomSheetTitle(title: CharSequence)

    /**
     * One-shot: the list reaches one attach only and is not replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setBottomSheetContent(list: List<TicketFilterBaseModel>, isMultiSelection: Boolean, adjustOnCommit: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDateRangePicker(from: DateTime?, to: DateTime?)

    fun showBottomSheetSearchButton(show: Boolean)

    fun setBottomSheetHeightToMax(max: Boolean)

    fun lockBottomSheetDragging(isLocked: Boolean)

    fun enableBottomSheetListItemAnimator(enable: Boolean)

    /**
     * Closing is one-shot, so a recreated screen is not closed again on attach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeFilters()

    fun showResetButton(show: Boolean)
}
