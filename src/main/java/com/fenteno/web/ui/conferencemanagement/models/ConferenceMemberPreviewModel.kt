/*
 * Member as shown in a conference preview, adding an administrator flag to the base fields. The
 * secondary constructor maps an AgentEntity and asks the entity for the subtitle, passing the
 * caller's company ID and suffix. Sorting puts administrators first and orders each group by full
 * name.
 */
package com.fenteno.web.ui.conferencemanagement.models

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.domain.entities.agents.AgentEntity

class ConferenceMemberPreviewModel constructor(
    id: String,
    fullName: String,
    subtitle: String?,
    avatarOriginal: String,
    avatarSmall: String,
    status: XmppStatus,
    val isAdministrator: Boolean
): ConferenceMemberModel(id, fullName, subtitle, avatarOriginal, avatarSmall, status), Comparable<ConferenceMemberPreviewModel> {

    constructor(entity: AgentEntity,
                isAdministrator: Boolean,
                currentUserCompanyID: String,
                subtitleSuffix: String?): this(
        id = entity.id,
        fullName = entity.surnameName,
        subtitle = entity.getDisplayListSubtitle(currentUserCompanyID, subtitleSuffix),
        avatarOriginal = entity.avatarOriginal,
        avatarSmall = entity.avatarSmall,
        status = entity.getXmppStatus(),
        isAdministrator = isAdministrator
    )

    /**
     * Example: an administrator "Zeta" sorts before a non-administrator "Alpha". Two members with
     * the same flag compare by fullName in case-sensitive String order.
     */
    override fun compareTo(other: ConferenceMemberPreviewModel): Int = when {
        isAdministrator && !other.isAdministrator -> -1
        !isAdministrator && other.isAdministrator -> 1
        else -> fullName.compareTo(other.fullName)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConferenceMemberPreviewModel) return false
        // The base fields are checked first, so the flag is compared only for members that are
        // otherwise equal.
        if (!super.equals(other)) return false

        if (isAdministrator != other.isAdministrator) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // The flag is folded in after the base hash, so entries that differ only by administrator
        // status usually hash differently.
        result = 31 * result + isAdministrator.hashCode()
        return result
    }
}
