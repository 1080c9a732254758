/*
 * Looks up one conference by ID in local storage and wraps the stored record in a
 * ConferenceEntity. A missing record is treated as an error, not as an empty result.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconference

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage

internal class GetConferenceUseCase(
    private val conferenceLocalStorage: IConferenceLocalStorage
) : IGetConferenceUseCase {

    override fun invoke(conferenceID: String): ConferenceEntity {
        // A null from getConference means no record was found, so an EntityNotCreatedException is
        // thrown that also carries the requested ID.
        val conference = conferenceLocalStorage.getConference(conferenceID)
            ?: throw EntityNotCreatedException("Could not find conference with ID $conferenceID", conferenceID)

        return ConferenceEntity(conference)
    }
}
