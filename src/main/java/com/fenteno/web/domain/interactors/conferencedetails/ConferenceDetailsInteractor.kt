/*
 * Carries out conference detail actions using the conference, conference message, current user and
 * agent repositories. Most reads delegate directly, but getConference, getMember and the leave and
 * close paths assert with !! that the record exists and throw otherwise. Leaving and closing check
 * their preconditions first. They return false with no side effects when a check fails, and true
 * once the system XMPP message has gone out.
 */
package com.fenteno.web.domain.interactors.conferencedetails

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.services.analytics.ActionEvent
import com.fenteno.web.services.analytics.AnalyticsManager

class ConferenceDetailsInteractor constructor(
    private val conferenceRepository: IConferenceRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository
) : IConferenceDetailsInteractor {

    override suspend fun getConference(conferenceId: String) =
        conferenceRepository.getConference(conferenceId)!!

    override suspend fun sendNotificationsState(conferenceId: String, enabled: Boolean) {
        // Sends the notification state, stores it locally, then sends the conference options with
        // the same flag. The toggle is logged to analytics only after all three calls finish, so a
        // throw in any step skips the later steps and the event.
        conferenceRepository.sendConferenceNotificationsState(conferenceId, enabled)
        conferenceRepository.setConferenceNotificationsEnabled(conferenceId, enabled)
        conferenceRepository.sendConferenceOptions(conferenceId, enabled)

        AnalyticsManager.logActionEvent(ActionEvent.CONFERENCE_NOTIFICATIONS_TOGGLE)
    }

    override suspend fun getCurrentUser() = currentUserRepository.getCurrentUser()

    override suspend fun getMembers(conferenceId: String) =
        conferenceRepository.getConferenceMembers(conferenceId)

    override suspend fun getAgent(agentId: String) = agentRepository.getAgent(agentId)

    override suspend fun leaveConference(conferenceId: String): Boolean {
        val user = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)!!
        // Leaving needs every condition: no active call in the conference, a user XMPP status that
        // is neither CALL nor OFFLINE, and a user who is not the admin. An admin always gets false
        // here, while closeConference accepts only the admin.
        return if (!conference.hasActiveCall &&
            user.xmppStatus != XmppStatus.CALL && user.xmppStatus != XmppStatus.OFFLINE &&
            !conference.isCurrentUserAdmin
        ) {
            conferenceMessageRepository.sendLeaveSystemXmppMessage(
                conference.xmppJid,
                conferenceId,
                currentUserRepository.getCurrentUserID()
            )
            true
        } else false
    }

    override suspend fun closeConference(conferenceId: String): Boolean {
        val conference = getConference(conferenceId)!!
        // Closing needs the admin and no active call. The close message is sent before
        // leaveConferenceRoom, so if the send throws, the room is not left.
        return if (conference.isCurrentUserAdmin && !conference.hasActiveCall) {
            conferenceMessageRepository.sendCloseSystemXmppMessage(
                conference.xmppJid,
                conferenceId,
                currentUserRepository.getCurrentUserID()
            )
            conferenceRepository.leaveConferenceRoom(conferenceId)
            true
        } else false
    }

    // Members are keyed as "<memberId>-<conferenceId>"
    override suspend fun getMember(conferenceId: String, memberId: String) =
        conferenceRepository.getConferenceMember("$memberId-$conferenceId")!!

}
