/*
 * Declares the suspend operations for conference member details, covering lookups of the
 * conference, a member, an agent, the current user and a business contact, plus call checks, admin
 * promotion and member removal.
 */
package com.fenteno.web.domain.interactors.conferencememberdetails

import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceMemberEntity

public interface IConferenceMemberDetailsInteractor {
    public suspend fun getConference(conferenceId: String): ConferenceEntity

    public suspend fun getMember(
        conferenceId: String,
        memberId: String
    ): ConferenceMemberEntity

    public suspend fun getAgent(agentId: String): AgentEntity

    public suspend fun getCurrentUser(): CurrentUserEntity

    public suspend fun isColleagueLocal(colleagueId: String): Boolean

    public suspend fun getBusinessContact(contactId: String): BusinessContactEntity

    /**
     * Both action methods take memberId before conferenceId, unlike getMember, so arguments are
     * easy to swap by mistake.
     */
    public suspend fun setNewAdmin(memberId: String, conferenceId: String)

    public suspend fun hasActiveConferenceCall(conferenceId: String): Boolean

    public suspend fun removeConferenceMember(memberId: String, conferenceId: String)
}
