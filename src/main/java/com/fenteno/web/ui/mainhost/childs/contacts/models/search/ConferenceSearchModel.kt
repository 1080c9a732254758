/*
 * Turns a conference entity into a search row whose subtitle reflects its state and whose title
 * carries an opened or closed icon. The availability flag is copied once and used for both the
 * icon and equality, while matching looks only at the conference name. The row is listed under the
 * groups header.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.models.search

import android.graphics.drawable.Drawable
import com.fenteno.web.BaseApp
import com.fenteno.web.R
import com.fenteno.web.data.enums.ConferenceState
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utils.Utils

class ConferenceSearchModel(entity: ConferenceEntity) :
    LocalSearchModel(
        id = entity.id,
        title = entity.conferenceName,
        subtitle = when (entity.state) {
            ConferenceState.LEFT -> Utils.getString(R.string.activity_chat_left_conference)
            ConferenceState.CLOSED -> Utils.getString(R.string.activity_chat_closed_conference)
            ConferenceState.AVAILABLE -> Utils.getString(
                R.string.activity_chat_conference_members,
                entity.memberAgentIDs.size
            )
        },
        avatarOriginal = entity.avatarOriginal,
        avatarSmall = entity.avatarSmall,
        type = Type.CONFERENCE
    ) {


    private val isAvailable: Boolean = entity.isAvailable

    // A new bounded drawable is resolved through the app component's context on each call.
    override fun getTitleDrawable(): Drawable? {
        val drawableRes =
            if (isAvailable) R.drawable.ic_vector_conference_opened
            else R.drawable.ic_vector_conference_closed

        return BaseApp.component.context.getBoundedDrawable(drawableRes)
    }


    // The match is case-insensitive on the title alone: "plan" matches "Q3 Planning".
    override fun searchQueryPredicate(query: String) = title.contains(query, true)


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ConferenceSearchModel

        if (isAvailable != other.isAvailable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + isAvailable.hashCode()
        return result
    }


    override fun getSectionHeaderTextRes() = R.string.fragment_contacts_filter_groups

}
