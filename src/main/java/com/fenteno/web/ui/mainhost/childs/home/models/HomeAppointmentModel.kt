package com.fenteno.web.ui.mainhost.childs.home.models

import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeItemType

/**
 * A client the current user is appointed to on one of the user's provided support lines. The
 * subscription id keys the entry, the client's agent supplies the avatar and name, and the line's
 * name labels the entry.
 */
class HomeAppointmentModel(
    client: ClientUserEntity,
    appointment: ProvidedSupportLineEntity,
    lastMessageModel: HomeLastMessageModel
) : HomeChatModel(
    ID = client.subscriptionID,
    commitTypeID = client.agentEntity.id,
    avatarOriginal = client.agentEntity.avatarOriginal,
    name = client.agentEntity.surnameName,
    counterpartName = client.agentEntity.counterpartEntity.shortName,
    lastMessageModel = lastMessageModel,
    unreadCounters = client.unreadCounter,
    userName = appointment.name,
    treatmentInitialized = client.treatmentInitialized
) {

    override val type = HomeItemType.APPOINTMENT

    val supportLineID = client.supportLineID

    val isFavorite = client.isFavorite

    val supportLineAvatarModel = AvatarModel(appointment.id, appointment.avatarSmall, appointment.name)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeAppointmentModel) return false
        if (!super.equals(other)) return false

        if (supportLineID != other.supportLineID) return false
        if (isFavorite != other.isFavorite) return false
        if (supportLineAvatarModel != other.supportLineAvatarModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + supportLineID.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + supportLineAvatarModel.hashCode()
        return result
    }
}
