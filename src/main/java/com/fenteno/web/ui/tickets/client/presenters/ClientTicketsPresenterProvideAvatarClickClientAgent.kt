/*
 * Fetches the short agent record, passing the presenter's clientID as the agent id.
 */
package com.fenteno.web.ui.tickets.client.presenters

import com.fenteno.web.domain.entities.agents.AgentShortEntity

suspend fun ClientTicketsPresenter.loadClientAgent(): AgentShortEntity {
    return interactor.getAgentShort(agentId = clientID)
}
