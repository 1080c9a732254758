/*
 * Contract for local conference and member storage. It covers reads, batch saves, separate clears
 * for conferences and members, an unread count and a lookup of conferences shared by two users.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.ConferenceData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMemberData

interface IConferenceLocalStorage {
    fun getConference(conferenceId: String): ConferenceData?

    fun getConferences(): List<ConferenceData>

    fun saveConferences(conferences: Collection<ConferenceData>)

    fun saveMembers(members: Collection<ConferenceMemberData>)

    /**
     * Clears conferences only; members are cleared separately through clearMembers.
     */
    fun clearConference()

    fun clearMembers()

    fun getUnreadConferencesCount(): Int

    /**
     * Takes two user ids and returns the conferences they share.
     */
    fun getMutualConferences(userId: String, otherUserId: String): List<ConferenceData>
}
