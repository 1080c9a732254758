/*
 * Builds a conference entity from a ConferenceData, copying its settings, avatar, link and counter
 * fields, converting the state string to a ConferenceState, and exposing availability and member
 * ids. Most settings stay private, and callers see the id, name, small avatar, state, unread
 * count, notification flag, availability and members.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.ConferenceData
import com.fenteno.web.domain.new_arch.enums.ConferenceState

class ConferenceEntity(conference: ConferenceData) {
    val id: String = conference.id
    val name: String = conference.name
    private val avatarOriginal: String = conference.avatarOriginal
    val avatarSmall: String = conference.avatarSmall
    private val avatarSmallSize: List<Int> = conference.avatarSmallSize
    private val avatarSmallLeftTop: List<Int> = conference.avatarSmallLeftTop
    private val ownerID: String = conference.ownerID
    /**
     * Enum valueOf matches the constant name exactly, so a state string with no matching
     * ConferenceState constant throws IllegalArgumentException during construction.
     */
    val state = ConferenceState.valueOf(conference.state)
    private val allowViewFullHistory: Boolean = conference.allowViewFullHistory
    private val allowAddMembersByMembers: Boolean = conference.allowAddMembersByMembers
    private val accessByPublicLink: Boolean = conference.accessByPublicLink
    private val publicID: String? = conference.publicID
    private val publicLink: String? = conference.publicLink
    private val xmppDomain: String = conference.xmppDomain
    val unreadCounter: Int = conference.unreadCounter
    val notificationsEnabled: Boolean = conference.notificationsEnabled

    /**
     * Computed once from state when the object is built.
     */
    val isAvailable = state == ConferenceState.AVAILABLE

    val membersIDs: Set<String> = conference.members
}
