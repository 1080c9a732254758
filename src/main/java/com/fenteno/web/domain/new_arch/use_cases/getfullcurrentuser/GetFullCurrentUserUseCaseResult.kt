/*
 * Holds the current user profile built by GetFullCurrentUserUseCase. The counterpart is private,
 * so callers read only the user, agent, details and the status taken from the current session.
 */
package com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser

import com.fenteno.web.domain.new_arch.entities.AgentDetailsEntity
import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.CounterpartEntity
import com.fenteno.web.domain.new_arch.entities.CurrentUserEntity
import com.fenteno.web.domain.new_arch.enums.AgentStatus

class GetFullCurrentUserUseCaseResult(
    val currentUserEntity: CurrentUserEntity,
    val agentEntity: AgentEntity,
    val agentDetailsEntity: AgentDetailsEntity,
    private val counterpartEntity: CounterpartEntity,
    val status: AgentStatus
) {
}
