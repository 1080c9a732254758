/*
 * Copies a stored conference record into a chat entity, together with two flags supplied by the
 * caller: whether the current user is an admin and whether a call is active. Availability is
 * derived from the state. The XMPP JID is built from the ID and domain. The permission and
 * call-readiness checks combine the copied settings with the two flags.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.ConferenceRoom
import com.fenteno.web.data.enums.ConferenceState

import java.util.HashSet

class ConferenceEntity(
    conference: ConferenceRoom,
    val isCurrentUserAdmin: Boolean,
    val hasActiveCall: Boolean
) : IChatEntity {

    val id: String
    val name: String
    val avatarOriginal: String
    val avatarSmall: String
    val avatarSmallSize: List<Int>
    val avatarSmallLeftTop: List<Int>
    private val ownerID: String
    val state: ConferenceState

    val allowViewFullHistory: Boolean
    val allowAddMembersByMembers: Boolean

    val accessByPublicLink: Boolean
    val publicID: String
    val publicLink: String

    val xmppDomain: String
    val memberAgentIDs: HashSet<String>

    val unreadCounter: Int
    val notificationsEnabled: Boolean

    val isAvailable: Boolean

    override val chatObjectID: String

    init {
        id = conference.conferenceID
        name = conference.name
        avatarOriginal = conference.avatarOriginal
        avatarSmall = conference.avatarSmall
        avatarSmallSize = conference.avatarSmallSize
        avatarSmallLeftTop = conference.avatarSmallLeftTop
        ownerID = conference.ownerID
        // valueOf matches the stored string exactly against the enum constant names. It throws
        // IllegalArgumentException when there is no match.
        state = ConferenceState.valueOf(conference.state)
        allowViewFullHistory = conference.allowViewFullHistory
        allowAddMembersByMembers = conference.allowAddMembersByMembers
        accessByPublicLink = conference.accessByPublicLink
        publicID = conference.publicID
        publicLink = conference.publicLink
        xmppDomain = conference.xmppDomain
        memberAgentIDs = conference.members

        unreadCounter = conference.unreadCounter
        notificationsEnabled = conference.notificationsEnabled

        isAvailable = state == ConferenceState.AVAILABLE

        chatObjectID = conference.conferenceID
    }

    fun isUserAllowedToAddMembers(): Boolean {
        // Members may add others when the conference allows it, and admins may add them either
        // way.
        return allowAddMembersByMembers || isCurrentUserAdmin
    }

    val conferenceName get() = name

    val xmppJid get() = "${id}@conference.${xmppDomain}"

    fun isReadyForCall(): Boolean {
        // A call needs at least two members and no call in progress. For example, 2 members and no
        // active call gives true, while 1 member gives false.
        return memberAgentIDs.size > 1 && !hasActiveCall
    }
}
