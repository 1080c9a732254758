/*
 * Contact row for a group conference, built from a conference entity. Its subtitle is chosen from
 * the conference state. Members and availability are kept for equality alongside the base fields,
 * and notifications follow the conference's own setting.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models

import com.fenteno.web.R
import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.enums.ConferenceState
import com.fenteno.web.ui.mainhost.models.LastMessageModel
import com.fenteno.web.utils.Utils

class ConferenceModel(
    conference: ConferenceEntity,
    lastMessageModel: LastMessageModel?
) : BaseContactModel(
    id = conference.id,
    name = conference.name,
    avatarSmall = conference.avatarSmall,
    unreadCounter = conference.unreadCounter,
    subtitle = when (conference.state) {
        /**
         * Subtitle by state: AVAILABLE formats the member count, so three member ids fill the
         * members string with 3. LEFT and CLOSED use fixed strings.
         */
        ConferenceState.AVAILABLE -> Utils.getString(R.string.activity_chat_conference_members, conference.membersIDs.size)
        ConferenceState.LEFT -> Utils.getString(R.string.activity_chat_left_conference)
        ConferenceState.CLOSED -> Utils.getString(R.string.activity_chat_closed_conference)
    },
    lastMessageModel = lastMessageModel,
    notificationsEnabled = conference.notificationsEnabled
) {
    override fun clone(): Any {
        return super.clone()
    }

    val membersIDs: Set<String> = conference.membersIDs

    val isAvailable: Boolean = conference.isAvailable

    override val type: Type
        get() = Type.CONFERENCE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never counts as equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ConferenceModel

        if (isAvailable != other.isAvailable) return false
        if (membersIDs != other.membersIDs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + isAvailable.hashCode()
        result = 31 * result + membersIDs.hashCode()
        return result
    }

    // Shallow copy with a new last message; membersIDs is the same set object in both rows.
    fun updateLastMessage(lastMessageModel: LastMessageModel?): ConferenceModel {
        val newConferenceModel = clone() as ConferenceModel
        newConferenceModel.lastMessageModel = lastMessageModel
        return newConferenceModel
    }
}
