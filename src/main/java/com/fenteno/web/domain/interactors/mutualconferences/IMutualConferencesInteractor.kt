/*
 * Declares the mutual-conference contract: list an agent's conferences paired with a last message
 * or null, test whether one is open and mutual, and fetch an agent, one conference or the current
 * user's ID.
 */
package com.fenteno.web.domain.interactors.mutualconferences

import com.fenteno.web.domain.new_arch.entities.AgentEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity

interface IMutualConferencesInteractor {
    fun getMutualConferencesWithLastMessages(agentID: String): List<Pair<ConferenceEntity, MessageEntity?>>
    fun isConferenceOpenAndMutual(conferenceID: String, recipientID: String): Boolean
    suspend fun getAgent(agentID: String): AgentEntity
    fun getConferenceWithLastMessage(conferenceID: String): Pair<ConferenceEntity, MessageEntity?>
    fun getCurrentUserID() : String
}
