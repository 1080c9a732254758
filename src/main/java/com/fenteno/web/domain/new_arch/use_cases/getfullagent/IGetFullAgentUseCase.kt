/*
 * Suspendable contract for loading an agent's full view, invoked like a function.
 */
package com.fenteno.web.domain.new_arch.use_cases.getfullagent

import com.fenteno.web.domain.new_arch.use_cases.getfullagents.GetFullAgentResult

interface IGetFullAgentUseCase {
    suspend operator fun invoke(agentID: String) : GetFullAgentResult
}
