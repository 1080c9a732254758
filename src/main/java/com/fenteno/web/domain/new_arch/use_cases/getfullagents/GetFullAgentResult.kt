/*
 * Bundles an agent's record, details, counterpart and sessions; the unknown-agent fallback fills
 * the first three with placeholder entities and sessions with an empty list.
 */
package com.fenteno.web.domain.new_arch.use_cases.getfullagents

import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.AgentSessionEntity
import com.fenteno.web.domain.new_arch.entities.CounterpartEntity

data class GetFullAgentResult(
    val agent: AgentEntity,
    val agentDetails: AgentDetailsEntity,
    val agentCounterpart: CounterpartEntity,
    val sessions: List<AgentSessionEntity>
)
