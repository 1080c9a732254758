/*
 * Turns a conference entity and its optional last message into a list item, reading id, name and
 * small avatar once at construction. It orders items for display by last-message time. Equality
 * and hash both use all four values.
 */
package com.fenteno.web.ui.mutualconference.models

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.ui.mainhost.models.LastMessageModel

class MutualConferenceModel(
    conferenceEntity: ConferenceEntity,
    val lastMessageModel: LastMessageModel?
) : Comparable<MutualConferenceModel> {
    val id = conferenceEntity.id
    val name = conferenceEntity.name
    val avatar = conferenceEntity.avatarSmall

    // Newest message first; conferences without messages go last, sorted by name
    override fun compareTo(other: MutualConferenceModel): Int {
        return if (lastMessageModel?.messageTime != null && other.lastMessageModel?.messageTime != null) {
            // The arguments are swapped so that a later time gives a negative result, which puts
            // newer conferences first.
            other.lastMessageModel.messageTime!!.compareTo(lastMessageModel.messageTime!!)
        } else if (lastMessageModel?.messageTime != null || other.lastMessageModel?.messageTime != null) {
            // Exactly one side has a time here, and that side sorts first: this timed and other
            // untimed gives -1.
            if (lastMessageModel?.messageTime != null) -1
            else 1
        } else {
            // The comparison ignores case, so "alpha" sorts before "Beta".
            name.compareTo(other.name, true)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MutualConferenceModel

        if (id != other.id) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false
        if (lastMessageModel != other.lastMessageModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        return result
    }
}
