/*
 * Builds one member row of the conference details list from a member record and that member's
 * agent. It copies the id, display name, subtitle, avatar, admin flag and presence status once, at
 * construction. Sorting puts administrators first, then orders by title, and a member row always
 * sorts after any non-member row. Equality and hash cover every copied field plus the row type.
 */
package com.fenteno.web.ui.details.models

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceMemberEntity

class ConferenceDetailsMemberListModel(
        memberEntity: ConferenceMemberEntity,
        memberAgentEntity: AgentEntity,
        currentUserCounterpartID: String,
        currentUserCounterpartName: String?
) : ConferenceDetailsListModel() {
    override val type: ConferenceDetailsListType = ConferenceDetailsListType.MEMBER

    val id: String = memberEntity.agentID
    val title: String = memberAgentEntity.surnameName
    /**
     * The subtitle depends on the current user's counterpart id and name, and the name may be
     * null.
     */
    val subtitle: String = memberAgentEntity.getDisplayListSubtitle(currentUserCounterpartID,
                                                                    currentUserCounterpartName)
    val avatar: String = memberAgentEntity.avatarSmall
    val isAdmin: Boolean = memberEntity.isAdministrator
    val status: XmppStatus = memberAgentEntity.getXmppStatus()

    override fun compareTo(other: ConferenceDetailsListModel): Int = when (other) {
        is ConferenceDetailsMemberListModel -> { //вначале идут администраторы, затем в обычный порядок
            // For Booleans, false sorts before true, so an admin compared with a non-admin yields
            // 1, and negating it gives -1, which puts the admin first. Ties fall back to
            // String.compareTo on title, which is case-sensitive.
            val adminCompare = isAdmin.compareTo(other.isAdmin)
            if (adminCompare == 0)
                title.compareTo(other.title)
            else
                -adminCompare
        }
        else -> 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConferenceDetailsMemberListModel) return false
        if (!super.equals(other)) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatar != other.avatar) return false
        if (isAdmin != other.isAdmin) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + isAdmin.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }
}
