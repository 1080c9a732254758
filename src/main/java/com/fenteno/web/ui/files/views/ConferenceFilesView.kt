/*
 * Declares the conference files view with a one-execution default strategy, adding nothing to
 * BaseFilesView.
 */
package com.fenteno.web.ui.files.views

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ConferenceFilesView : BaseFilesView
