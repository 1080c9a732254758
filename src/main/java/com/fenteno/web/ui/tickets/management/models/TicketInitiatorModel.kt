/*
 * Adds the counterpart name to an agent shown as a ticket's initiator.
 */
package com.fenteno.web.ui.tickets.management.models

import com.fenteno.web.domain.entities.agents.AgentShortEntity

class TicketInitiatorModel constructor(
    agent: AgentShortEntity,
    currentUserID: String,
    val counterpartName: String
) : TicketPersonModel(agent, currentUserID) {

    // region Overriden methods

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketInitiatorModel) return false
        // Parent equality must hold first, and then the counterpart name decides, the same field
        // hashCode folds in.
        if (!super.equals(other)) return false

        if (counterpartName != other.counterpartName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + counterpartName.hashCode()
        return result
    }

    // endregion
}
