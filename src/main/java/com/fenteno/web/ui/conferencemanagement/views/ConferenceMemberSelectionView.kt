/*
 * Declares the calls a presenter makes on the conference member selection screen. Each call
 * carries a Moxy strategy that decides how the view state keeps it for views that attach later.
 * AddToEndSingle keeps only the latest call of its kind and replays it. OneExecution delivers a
 * call once. Skip reaches only views attached at the moment of the call.
 */
package com.fenteno.web.ui.conferencemanagement.views

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberSelectionModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ConferenceMemberSelectionView : BaseView {

    /**
     * Listing, title, subtitle, progress mode, filter and menu state use AddToEndSingle, so a
     * recreated screen gets back only the last value sent for each.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onFabButtonInit(isConferenceCreated: Boolean)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowGroupsSelector(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onListReady(list: List<ConferenceMemberSelectionModel>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitle(title: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSubtitle(subtitle: CharSequence?)

    /**
     * Skip means this navigation request is lost if no view is attached when it is sent.
     */
    @StateStrategyType(SkipStrategy::class)
    fun proceedToConferenceCreation(selectedAgents: Array<String>)
    /**
     * OneExecution shows the warning once, even to a view that attaches after the call, and never
     * again on recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onTooManyMembersSelected()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onSetProgressBarMode(isDark: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onFilterChanged(filter: ChatContactType)

    @StateStrategyType(SkipStrategy::class)
    fun onSearchReady()
    @StateStrategyType(SkipStrategy::class)
    fun onSearchClose()
    @StateStrategyType(SkipStrategy::class)
    fun onPopBackStack()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setMenuNextBtnVisible(isVisible: Boolean)
}
