/*
 * Pairs a short agent entity with a post string for that agent.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.domain.entities.agents.AgentShortEntity

class CounterpartResponsiblePersonEntity(val agentEntity: AgentShortEntity, val post: String)
