/*
 * Serves the conference member details feature by passing reads and actions straight to the
 * repositories. The reads cover the conference, a member, an agent, the current user and a
 * business contact. It can also check whether a colleague exists and whether a call is active.
 * Promoting a member to admin or removing a member is done by sending a system XMPP message to the
 * conference's xmppJid, with the current user's id as the sender. Both of those actions load the
 * conference through getConference first, so a missing conference throws before any message goes
 * out.
 */
package com.fenteno.web.domain.interactors.conferencememberdetails

import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceMemberEntity
import com.fenteno.web.domain.new_arch.enums.ConferencePermissionLevel

public class ConferenceMemberDetailsInteractor(
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val agentRepository: IAgentRepository
) : IConferenceMemberDetailsInteractor {
    override suspend fun getConference(conferenceId: String): ConferenceEntity {
        // The !! turns a null result into a NullPointerException, so callers get a
        // ConferenceEntity or an exception, never null.
        return conferenceRepository.getConference(conferenceId)!!
    }

    override suspend fun getMember(conferenceId: String, memberId: String): ConferenceMemberEntity {
        // Members are looked up by a composite key of conference id, a hyphen and member id, e.g.
        // "c1" and "m7" give "c1-m7"; a null result throws through !!.
        return conferenceRepository.getConferenceMember(conferenceId + "-" + memberId)!!
    }

    override suspend fun getAgent(agentId: String): AgentEntity {
        return agentRepository.getAgent(agentId)
    }

    override suspend fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override suspend fun isColleagueLocal(colleagueId: String): Boolean {
        return colleagueRepository.exists(colleagueId)
    }

    override suspend fun getBusinessContact(contactId: String): BusinessContactEntity {
        return businessContactRepository.getBusinessContact(contactId)!!
    }

    /**
     * Takes memberId before conferenceId, the reverse of getMember's order.
     */
    override suspend fun setNewAdmin(memberId: String, conferenceId: String) {
        val conference = getConference(conferenceId)
        // The promotion is only sent as a message with level ADMINISTRATOR; nothing in this method
        // changes stored member data.
        conferenceMessageRepository.sendPermissionSystemXmppMessage(
            conference.xmppJid,
            conferenceId,
            currentUserRepository.getCurrentUserID(),
            memberId,
            ConferencePermissionLevel.ADMINISTRATOR
        )
    }

    override suspend fun hasActiveConferenceCall(conferenceId: String): Boolean {
        return conferenceRepository.hasActiveCall(conferenceId)
    }

    /**
     * Follows the same lookup-then-send sequence as setNewAdmin, but sends a removal message with
     * no permission level.
     */
    override suspend fun removeConferenceMember(memberId: String, conferenceId: String) {
        val conference = getConference(conferenceId)
        conferenceMessageRepository.sendRemoveMemberSystemXmppMessage(
            conference.xmppJid,
            conferenceId,
            currentUserRepository.getCurrentUserID(),
            memberId
        )
    }
}
