/*
 * Contract for loading full agent records for a set of agent IDs.
 */
package com.fenteno.web.domain.new_arch.use_cases.getfullagents

interface IGetFullAgentsUseCase {
    suspend operator fun invoke(ids: Set<String>): List<GetFullAgentResult>
}
