/*
 * Declares conference detail operations, all of them suspending: reads of a conference, its
 * members, a single member, the current user and an agent, plus the notification toggle. It also
 * declares the leave and close actions, whose Boolean tells whether the action was carried out.
 */
package com.fenteno.web.domain.interactors.conferencedetails

import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceMemberEntity

interface IConferenceDetailsInteractor {

    suspend fun getConference(conferenceId: String): ConferenceEntity

    suspend fun sendNotificationsState(conferenceId: String, enabled: Boolean)

    suspend fun getCurrentUser(): CurrentUserEntity

    suspend fun getMembers(conferenceId: String): List<ConferenceMemberEntity>

    suspend fun getAgent(agentId: String): AgentEntity

    suspend fun leaveConference(conferenceId: String): Boolean

    suspend fun closeConference(conferenceId: String): Boolean

    suspend fun getMember(conferenceId: String, memberId: String): ConferenceMemberEntity

}
