/*
 * Reads the last stored message of one conference from local storage and wraps it in a
 * MessageEntity. When storage has no message, null is passed through.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage

import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage

internal class GetConferenceLastMessageUseCase(
    private val conferenceMessageLocalStorage: IConferenceMessageLocalStorage
) : IGetConferenceLastMessageUseCase {

    override fun invoke(conferenceID: String): MessageEntity? {
        val conferenceMessage = conferenceMessageLocalStorage.getLastMessage(conferenceID)
        // A conference without messages is not an error here: the result is simply null, and no
        // exception is thrown.
        return if (conferenceMessage != null) {
            MessageEntity(conferenceMessage)
        } else {
            null
        }
    }
}
