/*
 * Builds a share-to entry for a client user within a provided support line, which also acts as a
 * group header item whose header text is the support line name. Sorting groups clients by support
 * line first, and search matches the line name as well as the person fields.
 */
package com.fenteno.web.ui.share.models.shareto

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.utils.dividers.GroupHeaderDecoration

/**
 * The id is the subscription ID while the avatar uses the agent id, and the time passed on is the
 * client's last activity rather than a message time.
 */
class ShareToClientModel(entity: ClientUserEntity, supportLine: ProvidedSupportLineEntity)
    : BaseShareToPersonModel(
        entity.subscriptionID,
        entity.agentEntity.surnameName,
        entity.agentEntity.counterpartEntity.shortName,
        AvatarModel(entity.agentEntity.id,
                entity.agentEntity.avatarSmall,
                entity.agentEntity.surnameName),
        entity.lastActiveTime,
        entity.agentEntity.getXmppStatus(),
        entity.agentEntity.email,
        entity.agentEntity.login),
        GroupHeaderDecoration.HeaderItem{

    override val chatContactType = ChatContactType.CLIENT_USER

    override val headerText: String

    private val supportLineName: String

    init {
        supportLineName = supportLine.name
        headerText = supportLineName
    }

    override fun filter(query: String): Boolean {
        return supportLineName.contains(query, true) || super.filter(query)
    }

    /**
     * Two clients compare by support line name ignoring case; only when the names match exactly do
     * they fall back to time-then-title order. Against any other entry type the base order
     * applies.
     */
    override fun compareTo(other: BaseShareToModel): Int {
        if (other is ShareToClientModel){
            if (other.supportLineName == supportLineName)
                return super.compareTo(other)
            return supportLineName.compareTo(other.supportLineName, true)
        } else
            return super.compareTo(other)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, unlike the base equals checks, which accept any subclass.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ShareToClientModel

        if (supportLineName != other.supportLineName) return false
        if (headerText != other.headerText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + supportLineName.hashCode()
        result = 31 * result + headerText.hashCode()
        return result
    }

}
