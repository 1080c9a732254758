/*
 * Moxy view contract for client files, with one-execution as the default command strategy.
 */
package com.fenteno.web.ui.files.views

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface ClientFilesView : BaseFilesView
