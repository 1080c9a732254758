package com.fenteno.web.ui.tickets.list.views

import com.fenteno.web.ui.mainhost.views.MainHostChildView
import com.fenteno.web.ui.tickets.filters.models.TicketsFilterStatusModel
import com.fenteno.web.ui.tickets.filters.models.TicketsSelectedFiltersModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Methods without their own annotation use AddToEndSingleStrategy. The state keeps only the latest
 * call of each such method and replays it when a view attaches again, so the filter bar is rebuilt
 * after the view is recreated. Skip methods are never replayed, and OneExecution ones run only
 * once.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface TicketsContainerView: MainHostChildView {
    // Переход на экран фильтров
    @StateStrategyType(value = SkipStrategy::class)
    fun openTicketsFiltersScreen()

    // Переход на экран создания нового тикета
    @StateStrategyType(value = SkipStrategy::class)
    fun openCreateTicketScreen()

    // Отображает текущие значения фильтром в верхней части экрана
    fun showFilters(show: Boolean)

    // Устанавливает значение фильра периода дат
    fun setDateIntervalFilter(text: String?)

    // Устанавливает значения фильтра статусов тикета
    fun setStatusFilters(statuses: List<TicketsFilterStatusModel>)

    // Устанавливает значения фильтра важности
    fun setPriorityFilter(text: CharSequence?, iconID: Int?)

    // Устанавливает значения фильтра абонентов
    fun setSubscriptionFilter(text: CharSequence?)

    // Устанавливает значения фильтра линии поддержки
    fun setSupportLineFilter(id: String?, text: CharSequence?, avatarUrl: String?)

    // Устанавливает значения фильтра видов тикета
    fun setKindFilter(text: CharSequence?)

    // Устанавливает значения фильтра типов тикета
    fun setTypeFilter(text: CharSequence?)

    // Устанавливает значения фильтра исполнителей
    fun setExecutorFilter(id: String?, text: CharSequence?, avatarUrl: String?)

    // Устанавливает значения фильтра инициаторов
    fun setInitiatorFilter(text: CharSequence?)

    // Применяет текущие значения фильтров к списку тикетов
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun applyFilter(filter: TicketsSelectedFiltersModel)
}
