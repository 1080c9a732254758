/*
 * Declares the received-line files view, adding no methods to BaseFilesView and setting
 * one-execution as its default strategy.
 */
package com.fenteno.web.ui.files.views

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ReceivedLineFilesView : BaseFilesView {

}
