/*
 * Contract for a synchronous lookup of available conferences shared with the agent whose ID is
 * given.
 */
package com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity

interface IGetActiveMutualConferencesUseCase {
    operator fun invoke(
        agentID: String
    ): List<ConferenceEntity>
}
