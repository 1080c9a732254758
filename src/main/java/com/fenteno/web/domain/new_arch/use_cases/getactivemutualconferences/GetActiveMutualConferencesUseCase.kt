/*
 * Returns the conferences shared by the given agent and the current user that are still available.
 * The current user's ID is read from local storage. The matching stored records are then wrapped
 * as ConferenceEntity, and only those whose isAvailable is true are kept.
 */
package com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage

class GetActiveMutualConferencesUseCase(
    private val conferenceLocalStorage: IConferenceLocalStorage,
    private val currentUserLocalStorage: ICurrentUserLocalStorage
) : IGetActiveMutualConferencesUseCase {
    override operator fun invoke(
        agentID: String
    ): List<ConferenceEntity> {
        val currentUserId = currentUserLocalStorage.getID()
        return conferenceLocalStorage.getMutualConferences(
            agentID,
            currentUserId
        ).map {
            ConferenceEntity(
                it
            )
        }.filter {
            it.isAvailable
        }
    }
}
