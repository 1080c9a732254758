/*
 * Builds the home-list chat row for a received support line by passing the entity's fields to
 * HomeChatModel. It marks the row as a treatment and adds an avatar for the appointed specialist.
 * equals and hashCode extend the base-class versions with these two extra fields.
 */
package com.fenteno.web.ui.mainhost.childs.home.models

import com.fenteno.web.R
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeItemType
import com.fenteno.web.utils.Utils

/**
 * ID and commitTypeID both take entity.id. userName is always the fixed localized "my treatment"
 * string, not a value from the entity.
 */
class HomeTreatmentModel(
    entity: ReceivedSupportLineEntity,
    lastMessageModel: HomeLastMessageModel
) : HomeChatModel(
    ID = entity.id,
    commitTypeID = entity.id,
    avatarOriginal = entity.avatarOriginal,
    name = entity.name,
    counterpartName = entity.counterpartName,
    lastMessageModel = lastMessageModel,
    unreadCounters  = entity.unreadCounters,
    userName = Utils.getString(R.string.fragment_home_treatment_my_treatment),
    treatmentInitialized = entity.treatmentInitialized
) {

    override val type = HomeItemType.TREATMENT

    /**
     * This is null when no specialist is appointed. In that case it adds 0 to the hash and only
     * equals another null.
     */
    val appointedSpecialistAvatarModel = entity.appointedSpecAgentEntity?.let { appointedSpecAgent ->
        AvatarModel(
            appointedSpecAgent.id,
            appointedSpecAgent.avatarSmall,
            appointedSpecAgent.surnameName
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeTreatmentModel) return false
        if (!super.equals(other)) return false

        if (type != other.type) return false
        if (appointedSpecialistAvatarModel != other.appointedSpecialistAvatarModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (appointedSpecialistAvatarModel?.hashCode() ?: 0)
        return result
    }
}
