/*
 * Implements a Moxy view-state strategy keyed by command tag. Before a command is applied, one
 * earlier queued command with the same tag gives way to it. After the command runs on the view, it
 * is taken out of the state, so it is not replayed when a view attaches again.
 */
package com.fenteno.web.ui.base.strategies

import moxy.MvpView
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.StateStrategy

class OneExecutionByTagStateStrategy : StateStrategy {
    // Drops the first queued command with the same tag, then queues the incoming one
    override fun <View : MvpView?> beforeApply(
        currentState: MutableList<ViewCommand<View>>,
        incomingCommand: ViewCommand<View>
    ) {
        currentState.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                if (iterator.next().tag == incomingCommand.tag) {
                    iterator.remove()
                    // Stops at the first match: any further queued commands with that tag stay in
                    // the list.
                    break
                }
            }
            add(incomingCommand)
        }
    }

    override fun <View : MvpView?> afterApply(
        currentState: MutableList<ViewCommand<View>>,
        incomingCommand: ViewCommand<View>
    ) {
        currentState.remove(incomingCommand)
    }
}
