/*
 * Loads every stored conference, wraps each in a ConferenceEntity and returns them in a map keyed
 * by conference id.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconferences

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage

internal class GetConferencesUseCase(
    private val conferenceLocalStorage: IConferenceLocalStorage
) : IGetConferencesUseCase {

    override fun invoke(): Map<String, ConferenceEntity> {
        val conferences = conferenceLocalStorage.getConferences()
        val data = mutableMapOf<String, ConferenceEntity>()

        // If two records share an id, the one iterated later overwrites the earlier. An empty
        // storage result gives an empty map.
        conferences.forEach { conference ->
            data[conference.id] = ConferenceEntity(conference)
        }

        return data
    }
}
