/*
 * Implements the mutual-conference contract by handing each operation to its own injected use
 * case, called through its invoke operator. Only the listing method combines two use cases,
 * joining active mutual conferences with a last-message lookup. Every other method is a direct
 * pass-through, and the class keeps no state beyond the injected use cases.
 */
package com.fenteno.web.domain.interactors.mutualconferences

import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences.IGetActiveMutualConferencesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getagent.IGetAgentUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage.IGetConferenceWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid.IGetCurrentUserIDUseCase
import com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual.IIsConferenceOpenAndMutualUseCase

class MutualConferencesInteractor(
    private val getCurrentUserID: IGetCurrentUserIDUseCase,
    private val getAgent: IGetAgentUseCase,
    private val getConferencesLastMessages: IGetConferencesLastMessagesUseCase,
    private val getConferenceWithLastMessage: IGetConferenceWithLastMessageUseCase,
    private val isConferenceOpenAndMutual: IIsConferenceOpenAndMutualUseCase,
    private val getActiveMutualConferencesUseCase: IGetActiveMutualConferencesUseCase
) : IMutualConferencesInteractor {

    override fun getMutualConferencesWithLastMessages(agentID: String): List<Pair<ConferenceEntity, MessageEntity?>> {
        // Fetches the last-message lookup once, with no arguments, so every conference below is
        // matched against the same result instead of needing one call each.
        val lastMessages = getConferencesLastMessages()

        val mutualConferences = getActiveMutualConferencesUseCase(agentID)

        // Keeps the order of the use case's list; a conference with no entry in the lookup is
        // paired with null, e.g. conference "c2" with no stored message gives Pair(c2, null).
        return mutualConferences.map { conference -> Pair(conference, lastMessages[conference.id]) }
    }

    override fun isConferenceOpenAndMutual(conferenceID: String, recipientID: String): Boolean {
        return isConferenceOpenAndMutual.invoke(conferenceID, recipientID)
    }

    override suspend fun getAgent(agentID: String): AgentEntity {
        return getAgent.invoke(agentID)
    }

    override fun getConferenceWithLastMessage(conferenceID: String): Pair<ConferenceEntity, MessageEntity?> {
        return getConferenceWithLastMessage.invoke(conferenceID)
    }

    override fun getCurrentUserID(): String {
        return getCurrentUserID.invoke()
    }
}
