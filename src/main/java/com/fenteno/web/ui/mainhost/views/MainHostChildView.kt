/*
 * Toolbar title, subtitle and search-availability calls for child screens; under SkipStrategy,
 * calls made while no view is attached are dropped.
 */
package com.fenteno.web.ui.mainhost.views

import com.fenteno.web.ui.base.views.BaseView

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface MainHostChildView : BaseView {
    fun setToolbarTitle(title: String)
    fun setToolbarSubtitle(subtitle: String)
    fun setSearchAvailability(isAvailable: Boolean)
}
