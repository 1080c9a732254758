/*
 * Declares the view contract for the peer-to-peer files screen, adding nothing to BaseFilesView.
 */
package com.fenteno.web.ui.files.views

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface P2PFilesView : BaseFilesView
