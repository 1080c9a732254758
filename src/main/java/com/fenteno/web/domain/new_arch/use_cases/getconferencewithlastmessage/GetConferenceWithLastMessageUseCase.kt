/*
 * Fetches a conference by ID, then its last message, and returns both together as a pair. The
 * conference must exist: if it does not, EntityNotCreatedException is thrown before message
 * storage is queried. A missing message only leaves the pair's second value null.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage

internal class GetConferenceWithLastMessageUseCase(
    private val conferenceLocalStorage: IConferenceLocalStorage,
    private val conferenceMessageLocalStorage: IConferenceMessageLocalStorage
) : IGetConferenceWithLastMessageUseCase {

    override fun invoke(conferenceID: String): Pair<ConferenceEntity, MessageEntity?> {
        val conference = conferenceLocalStorage.getConference(conferenceID)
            ?: throw EntityNotCreatedException("Could not find conference with ID $conferenceID", conferenceID)

        val conferenceEntity = ConferenceEntity(conference)

        // This runs only after the conference lookup succeeded, so an unknown ID never reaches
        // message storage.
        val conferenceMessage = conferenceMessageLocalStorage.getLastMessage(conferenceID)

        val messageEntity = if (conferenceMessage != null) {
            MessageEntity(conferenceMessage)
        } else {
            null
        }

        // For example, a known conference with no messages yields Pair(conferenceEntity, null).
        return Pair(conferenceEntity, messageEntity)
    }
}
