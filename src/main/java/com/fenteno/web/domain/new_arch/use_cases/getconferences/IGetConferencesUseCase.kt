/*
 * Contract for loading all conference entities as a map keyed by ID.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconferences

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity

interface IGetConferencesUseCase {

    operator fun invoke(): Map<String, ConferenceEntity>
}
