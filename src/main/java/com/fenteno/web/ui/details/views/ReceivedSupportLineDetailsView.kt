/*
 * Declares what a presenter can tell the received support line details screen to do: show* calls
 * toggle sections, set* calls fill them with model data, and the remaining calls start navigation
 * or other one-off actions. Every method declared here returns Unit, so data flows only from
 * presenter to view.
 */
package com.fenteno.web.ui.details.views

import com.fenteno.web.ui.details.models.DetailsMenuItem
import com.fenteno.web.ui.details.models.ReceivedSupportLineDetailsModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Methods without their own annotation take AddToEndSingleStrategy, so only the latest call of
 * each is kept and replayed to a view that attaches later.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ReceivedSupportLineDetailsView : BaseDetailsView {
    fun showBaseInfoContainer(show: Boolean)

    fun showMoreLink(show: Boolean)

    fun showFirstLine(show: Boolean)

    fun showSecondLine(show: Boolean)

    fun showItsInfoParameter(show: Boolean)

    fun showProductNumberParameter(show: Boolean)

    fun showParameters(show: Boolean)

    fun showResponsible(show: Boolean)

    fun setTitle(title: String)
    fun setSubtitle(subtitle: CharSequence?)
    fun setAvatar(id: String, url: String, name: String)
    fun setMenuItems(items: List<DetailsMenuItem>)
    fun setDescription(description: String)
    fun setLineAvailability(lineAvailability: String?)
    fun setSupportedCounterpartsHeader(hasSecondLine: Boolean)
    /**
     * The first schedule carries the same hasSecondLine flag as setSupportedCounterpartsHeader,
     * while the second schedule takes none.
     */
    fun setFirstLineSchedule(schedule: ReceivedSupportLineDetailsModel.Schedule, hasSecondLine: Boolean)
    fun setSecondLineSchedule(schedule: ReceivedSupportLineDetailsModel.Schedule)

    fun setItsInfoParameter(itsInfo: String)
    fun setProductNumberParameter(productNumber: String)
    fun setCustomParameters(parameters: List<ReceivedSupportLineDetailsModel.Parameter>)

    fun setResponsiblePersons(responsiblePersons: List<ReceivedSupportLineDetailsModel.ResponsiblePerson>)

    /**
     * SkipStrategy keeps these one-off actions out of the replay queue, so a call made while no
     * view is attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenCallScreen()

    @StateStrategyType(SkipStrategy::class)
    fun navigateToMain()

    @StateStrategyType(SkipStrategy::class)
    fun openFilesScreen(supportLineID: String)

    @StateStrategyType(SkipStrategy::class)
    fun openTicketsScreen(supportLineID: String)

    @StateStrategyType(SkipStrategy::class)
    fun openWebMore(webLink: String)
}
