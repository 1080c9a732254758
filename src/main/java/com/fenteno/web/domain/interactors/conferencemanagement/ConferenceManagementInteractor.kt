/*
 * Implements the conference-management use cases by delegating to the injected repositories and
 * holds no mutable state of its own. Lookups return agents for the unique clients, colleagues, and
 * business contacts whose chat state is NORMAL. Creating a conference derives the avatar upload
 * data from an optional bitmap, creates the room without the current user in its member set, then
 * joins the current user. Adding members resolves the conference and sends a system XMPP message
 * through the message repository.
 */
package com.fenteno.web.domain.interactors.conferencemanagement

import android.graphics.Bitmap

import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.exceptions.ConferenceManagementException
import com.fenteno.web.domain.exceptions.JoinToRoomException
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.BitmapUtils
import com.fenteno.web.utils.md5

class ConferenceManagementInteractor(
    private val colleagueRepository: IColleagueRepository,
    private val clientUserRepository: IClientUserRepository,
    private val agentRepository: IAgentRepository,
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val businessContactRepository: IBusinessContactRepository
) : IConferenceManagementInteractor {
    /**
     * Makes one getAgent call per unique client id and keeps the order that getAllUniqueClients
     * returns.
     */
    override suspend fun getAllClientsAgents() = clientUserRepository.getAllUniqueClients().map { agentRepository.getAgent(it) }

    override suspend fun getColleagues(): List<ColleagueEntity> = colleagueRepository.getColleaguesList()

    override suspend fun getColleague(id: String): ColleagueEntity = colleagueRepository.getColleague(id)

    /**
     * Only contacts in the NORMAL chat state count as approved, and any other state is dropped.
     */
    override suspend fun getApprovedBusinessContacts(): List<BusinessContactEntity> = businessContactRepository.getBusinessContacts().filter { it.chatState == BusinessContactChatState.NORMAL }

    override suspend fun getApprovedBusinessContact(id: String): BusinessContactEntity? {
        val businessContact = businessContactRepository.getBusinessContact(id)
        // Returns null both when the repository has no such contact and when the contact is not in
        // the NORMAL state.
        return if (businessContact?.chatState == BusinessContactChatState.NORMAL) businessContact else null
    }

    override suspend fun createConference(
        name: String,
        isPublic: Boolean,
        isModerated: Boolean,
        isMembersOnly: Boolean,
        avatar: Bitmap?,
        leftTopAvatar: Pair<Int, Int>?,
        avatarSize: Int?,
        isSilent: Boolean,
        memberIds: Set<String>
    ): ConferenceEntity {
        val currentUserId = currentUserRepository.getCurrentUserID()
        // Removes the creator from the members sent to the repository, since the creator joins
        // separately below; this does nothing if the creator's id was not in the set.
        val members = memberIds - currentUserId
        val avatarMultipartBody = avatar?.let { BitmapUtils.getMultipartBodyFromBitmap(it, "conference_avatar") }
        val avatarMd5 = avatar?.let { it.md5() }
        // An explicit crop origin from the caller wins; otherwise a centred square origin is
        // computed, and the value stays null when there is no avatar.
        val leftTopAvatarPair = leftTopAvatar ?: avatar?.let { getLeftTopAvatar(avatar) }
        // Defaults to the shorter side, so a 400x300 bitmap gives 300, which matches the square
        // that getLeftTopAvatar centres.
        val avatarPixelsSize = avatarSize ?: avatar?.let { minOf(it.height, it.width) }
        val conference = conferenceRepository.createConference(name, members, isPublic, isModerated, isMembersOnly, avatarMultipartBody, avatarMd5, leftTopAvatarPair, avatarPixelsSize)
        // A failed join does not undo creation, and the conference is still returned; only
        // JoinToRoomException is absorbed, and other errors propagate.
        try {
            conferenceRepository.joinToConference(currentUserId, conference.id, conference.xmppDomain)
        } catch (e: JoinToRoomException) {
            LogUtils.w(TAG, "Failed to join conference ${conference.id}", e)
        }

        return conference
    }

    override suspend fun getCurrentUserAgent() = currentUserRepository.getCurrentUser().agentEntity

    override suspend fun getAgent(id: String) = agentRepository.getAgent(id)

    fun getConference(conferenceID: String) = conferenceRepository.getConference(conferenceID)

    override suspend fun addMembersToConference(conferenceId: String, memberIds: Collection<String>) {
        // Rejects an empty member collection before any repository call is made.
        if (memberIds.isEmpty()) {
            throw ConferenceManagementException(ConferenceManagementException.Type.NO_MEMBERS_ADDED)
        }

        val currentUser = currentUserRepository.getCurrentUser()
        val conference = getConference(conferenceId)!!

        conferenceMessageRepository.sendAddMembersSystemXmppMessage(conference.xmppJid, conferenceId, currentUser.id, memberIds)
    }

    /**
     * Gives the top-left corner of the largest centred square, using integer division. For
     * example, 400x300 gives (200-150, 0) = (50, 0), 300x400 gives (0, 50), and a square bitmap
     * gives (0, 0).
     */
    private fun getLeftTopAvatar(bitmap: Bitmap) = when {
        bitmap.width > bitmap.height -> bitmap.width / 2 - bitmap.height / 2 to 0
        else -> 0 to bitmap.height / 2 - bitmap.width / 2
    }

    companion object {
        private const val TAG = "ConferenceManagementInteractor"
    }
}
