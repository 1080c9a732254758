/*
 * Contract for saving conference messages and reading the last message, overall or for one
 * conference.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.ConferenceMessageData

interface IConferenceMessageLocalStorage {
    fun getLastMessages(): List<ConferenceMessageData>

    /**
     * Nullable, so a conference with no stored message must be handled.
     */
    fun getLastMessage(conferenceId: String): ConferenceMessageData?

    fun saveMessages(messages: Collection<ConferenceMessageData>)
}
