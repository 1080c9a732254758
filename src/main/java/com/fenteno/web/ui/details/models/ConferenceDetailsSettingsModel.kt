/*
 * Builds the model for a conference's settings screen from a ConferenceEntity. The base model gets
 * the avatar fields, the conference name as title and a formatted member-count subtitle. This
 * class copies the id, name, member count, the conference flags and the current user's admin flag.
 */
package com.fenteno.web.ui.details.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.utils.Utils

class ConferenceDetailsSettingsModel : BaseDetailsModel {
    val id: String
    val name: String
    private val membersCount: Int
    val showHistoryToAllMembers: Boolean
    val allowAddMembersByMembers: Boolean
    val accessByPublicLink: Boolean
    val isCurrentUserAdmin: Boolean

    constructor(entity: ConferenceEntity) : super(
        entity.avatarSmall,
        entity.avatarOriginal,
        entity.avatarSmallSize,
        entity.avatarSmallLeftTop,
        entity.name,
        Utils.getString(R.string.activity_details_conference_members, entity.memberAgentIDs.size)
    ) {
        id = entity.id
        name = entity.name
        membersCount = entity.memberAgentIDs.size
        // The names differ here: showHistoryToAllMembers takes its value from the entity's
        // allowViewFullHistory.
        showHistoryToAllMembers = entity.allowViewFullHistory
        allowAddMembersByMembers = entity.allowAddMembersByMembers
        accessByPublicLink = entity.accessByPublicLink
        isCurrentUserAdmin = entity.isCurrentUserAdmin
    }
}
