/*
 * Contract for loading one conference entity by ID through operator invoke.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconference

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity

interface IGetConferenceUseCase {
    operator fun invoke(conferenceID: String): ConferenceEntity
}
