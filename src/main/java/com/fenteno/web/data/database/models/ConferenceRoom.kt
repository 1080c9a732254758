/*
 * Holds one conference's settings, avatar data, member agent IDs, derived state, public link,
 * unread counter and notification flag. It is filled either from a server ConferenceResponse,
 * where the state is worked out from a numeric code, the close time and the member list, or from a
 * ConferenceData object. toDataObject converts it back. Missing avatar data and public link values
 * fall back to empty lists or strings, so those fields are never null.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.ConferenceResponse
import com.fenteno.web.data.enums.ConferenceState
import com.fenteno.web.domain.new_arch.data_objects.ConferenceData
import com.fenteno.web.utilities.isNotNullOrEmpty

class ConferenceRoom() : BaseRoom() {

    var conferenceID: String = ""

    lateinit var ownerID: String
    lateinit var name: String
    var avatarOriginal: String = ""
    var avatarSmall: String = ""
    /**
     * Top-left point and size of the small avatar, taken from avatarParams; both are empty lists
     * when the response has no avatarParams.
     */
    var avatarSmallLeftTop: List<Int> = emptyList()
    var avatarSmallSize: List<Int> = emptyList()
    var creationDate: String = ""
    /**
     * Only agent IDs are kept, as a set, so duplicate IDs in the source collapse to one entry.
     */
    var members: HashSet<String> = hashSetOf()
    /**
     * Stored as a ConferenceState name string, not as an ordinal.
     */
    var state: String = ConferenceState.AVAILABLE.name
    var allowViewFullHistory: Boolean = false
    var allowAddMembersByMembers: Boolean = false
    var accessByPublicLink: Boolean = false
    lateinit var xmppDomain: String
    lateinit var publicID: String
    lateinit var publicLink: String
    var unreadCounter: Int = 0
    var notificationsEnabled: Boolean = false

    constructor(
        response: ConferenceResponse,
        currentUserID: String
    ) : this() {
        this.conferenceID = response.id
        this.ownerID = response.agentOwnerID
        this.name = response.name
        this.avatarOriginal = response.avatarUrl ?: ""
        this.avatarSmall = response.avatarSmallUrl ?: ""
        this.avatarSmallLeftTop = response.avatarParams?.point ?: emptyList()
        this.avatarSmallSize = response.avatarParams?.size ?: emptyList()
        this.creationDate = response.createdAt
        this.allowViewFullHistory = response.allowViewFullHistory
        this.allowAddMembersByMembers = response.allowAddMembersByMembers
        this.accessByPublicLink = response.accessByPublicLink
        // Only agentID survives from each member. Leave times are read below just to derive the
        // state.
        this.members.addAll(response.members.map{ it.agentID })
        // Case trace: code 2 with a non-empty closedAt gives CLOSED, but code 2 with a null
        // closedAt falls to AVAILABLE. Code 1 whose only member is currentUserID gives LEFT if
        // that member has a leaveTime, otherwise AVAILABLE. Every other combination gives
        // AVAILABLE.
        this.state = when {
            response.state == 2 && response.closedAt.isNotNullOrEmpty() -> {
                ConferenceState.CLOSED
            }
            // The size check runs first, so members[0] is read only when the list has exactly one
            // entry.
            response.state == 1 && response.members.size == 1 && response.members[0].agentID == currentUserID ->
                if (response.members[0].leaveTime.isNotNullOrEmpty()) {
                    ConferenceState.LEFT
                } else {
                    ConferenceState.AVAILABLE
                }
            else -> {
                ConferenceState.AVAILABLE
            }
        }.name
        this.xmppDomain = response.xmppDomain
        // Null public link ID and link are stored as empty strings.
        this.publicID = response.publicLinkID ?: ""
        this.publicLink = response.publicLink ?: ""
        this.unreadCounter = response.unreadCount
        this.notificationsEnabled = response.notificationsEnabled
    }

    constructor(
        data: ConferenceData
    ) : this() {
        this.conferenceID = data.id
        this.ownerID = data.ownerID
        this.name = data.name
        this.avatarOriginal = data.avatarOriginal
        this.avatarSmall = data.avatarSmall
        this.avatarSmallLeftTop = data.avatarSmallLeftTop
        this.avatarSmallSize = data.avatarSmallSize
        this.creationDate = data.creationDate
        this.allowViewFullHistory = data.allowViewFullHistory
        this.allowAddMembersByMembers = data.allowAddMembersByMembers
        this.accessByPublicLink = data.accessByPublicLink
        this.members.addAll(data.members)
        // The state string is copied as given, with no re-derivation.
        this.state = data.state
        this.xmppDomain = data.xmppDomain
        // The same empty-string fallback as the response constructor.
        this.publicID = data.publicID ?: ""
        this.publicLink = data.publicLink ?: ""
        this.unreadCounter = data.unreadCounter
        this.notificationsEnabled = data.notificationsEnabled
    }

    /**
     * Arguments are positional, and avatarSmallSize comes before avatarSmallLeftTop, which is the
     * reverse of the field order. Keep this order aligned with ConferenceData's parameters.
     */
    fun toDataObject(): ConferenceData = ConferenceData(
        this.conferenceID,
        this.ownerID,
        this.name,
        this.avatarOriginal,
        this.avatarSmall,
        this.avatarSmallSize,
        this.avatarSmallLeftTop,
        this.creationDate,
        this.allowViewFullHistory,
        this.allowAddMembersByMembers,
        this.accessByPublicLink,
        this.members,
        this.state,
        this.xmppDomain,
        this.publicID,
        this.publicLink,
        this.unreadCounter,
        this.notificationsEnabled
    )

}
