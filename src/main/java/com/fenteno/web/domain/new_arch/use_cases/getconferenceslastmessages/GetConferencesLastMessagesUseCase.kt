/*
 * Collects the last messages held in local storage into a map from conference ID to MessageEntity.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages

import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage

internal class GetConferencesLastMessagesUseCase(
    private val conferenceMessageLocalStorage: IConferenceMessageLocalStorage
) : IGetConferencesLastMessagesUseCase {

    override fun invoke(): Map<String, MessageEntity> {
        val messages = conferenceMessageLocalStorage.getLastMessages()
        val data = mutableMapOf<String, MessageEntity>()

        // Entries are keyed by conferenceID, not by message ID. If storage returned two messages
        // for one conference, the later one wins. Conferences without messages get no key, so
        // lookups for them return null.
        messages.forEach { message ->
            data[message.conferenceID] = MessageEntity(message)
        }

        return data
    }
}
