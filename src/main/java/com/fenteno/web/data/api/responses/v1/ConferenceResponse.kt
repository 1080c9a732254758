/*
 * Holds a Gson-parsed conference payload and builds a ConferenceData from it for the user given as
 * currentUserID. toDataObject fills in empty avatar geometry when it is missing and reduces
 * members to a set of agent IDs. It also derives a ConferenceState from the raw state code,
 * closedAt and the leave time of a sole member, then stores that state by its enum name.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.data.enums.ConferenceState
import com.fenteno.web.domain.new_arch.data_objects.ConferenceData
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.google.gson.annotations.SerializedName

data class ConferenceResponse(
    @SerializedName("access_by_public_link") val accessByPublicLink: Boolean,
    @SerializedName("agent_owner_id") val agentOwnerID: String,
    @SerializedName("allow_add_members_by_members") val allowAddMembersByMembers: Boolean,
    @SerializedName("allow_view_full_history") val allowViewFullHistory: Boolean,
    @SerializedName("avatar_small_url") val avatarSmallUrl: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("avatar_params") val avatarParams: AvatarParamsResponse?,
    @SerializedName("closed_at") val closedAt: String?,
    @SerializedName("created_at") val createdAt: String,
    val id: String,
    @SerializedName("last_message") val lastMessage: MessageResponse?,
    @SerializedName("last_read_message_id") val lastReadMessageID: String?,
    @SerializedName("last_read_message_time") val lastReadMessageTime: String?,
    val members: List<ConferenceMemberResponse>,
    val name: String,
    @SerializedName("public_link") val publicLink: String?,
    @SerializedName("public_link_id") val publicLinkID: String?,
    val state: Int,
    @SerializedName("unread_count") val unreadCount: Int,
    @SerializedName("xmpp_domain") val xmppDomain: String,
    @SerializedName("notifications_enabled") val notificationsEnabled: Boolean
) {
    fun toDataObject(currentUserID: String): ConferenceData {
        // A missing avatarParams gives empty point and size lists rather than null, so the avatar
        // geometry passed on is never null.
        val point = avatarParams?.point ?: listOf()
        val size = avatarParams?.size ?: listOf()

        // The hash set drops duplicate agent IDs, so two entries for the same agent count once,
        // and member order is not kept.
        val membersIDs = members.map { it.agentID }.toHashSet()

        // Inside this initializer, state still means the raw Int property; the local enum shadows
        // it only after this point, so state.name below reads the enum.
        val state: ConferenceState = when {
            (state == 2 && closedAt.isNotNullOrEmpty()) -> {
                ConferenceState.CLOSED
            }
            (state == 1 && members.size == 1) -> {
                // Example: state 1 with a single member who is currentUserID and has a non-empty
                // leaveTime gives LEFT; the same member with no leaveTime, or any other agent,
                // gives AVAILABLE.
                when {
                    (members[0].agentID == currentUserID &&
                            !members[0].leaveTime.isNullOrEmpty()) -> {
                        ConferenceState.LEFT
                    }
                    (members[0].agentID != currentUserID) -> {
                        ConferenceState.AVAILABLE
                    }
                    else -> ConferenceState.AVAILABLE
                }
            }
            else -> {
                ConferenceState.AVAILABLE
            }
        }

        // Null avatar URLs become empty strings, while publicLinkID and publicLink pass through
        // and may stay null.
        return ConferenceData(
            id = id,
            ownerID = agentOwnerID,
            name = name,
            avatarOriginal = avatarUrl ?: "",
            avatarSmall = avatarSmallUrl ?: "",
            avatarSmallSize = size,
            avatarSmallLeftTop = point,
            creationDate = createdAt,
            allowViewFullHistory = allowViewFullHistory,
            allowAddMembersByMembers = allowAddMembersByMembers,
            accessByPublicLink = accessByPublicLink,
            members = membersIDs,
            state = state.name,
            xmppDomain = xmppDomain,
            publicID = publicLinkID,
            publicLink = publicLink,
            unreadCounter = unreadCount,
            notificationsEnabled = notificationsEnabled
        )
    }
}
