/*
 * Looks up a conference in local storage and reports true only when its state is available and the
 * recipient is one of its members.
 */
package com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual

import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage

internal class IsConferenceOpenAndMutualUseCase(
    private val conferenceLocalStorage: IConferenceLocalStorage,
): IIsConferenceOpenAndMutualUseCase {

    override fun invoke(conferenceID: String, recipientID: String): Boolean {
        // An unknown conference ID throws rather than returning false, so callers must pass an ID
        // already stored locally.
        val conference = conferenceLocalStorage.getConference(conferenceID)
            ?: throw IllegalArgumentException("Conference with id $conferenceID is not found")

        return when {
            // The state check is an exact string match, and any other state yields false before
            // membership is looked at.
            conference.state != "AVAILABLE" -> false
            recipientID !in conference.members -> false
            else -> true
        }
    }
}
