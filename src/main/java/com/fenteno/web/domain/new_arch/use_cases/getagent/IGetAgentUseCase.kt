/*
 * Contract for turning an agent id into an agent entity.
 */
package com.fenteno.web.domain.new_arch.use_cases.getagent

import com.fenteno.web.domain.new_arch.entities.AgentEntity

interface IGetAgentUseCase {
    suspend operator fun invoke(id: String): AgentEntity
}
