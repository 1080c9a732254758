/*
 * Builds a share-to entry for a business contact from its entity, with the agent's name as title
 * and the counterpart name as subtitle.
 */
package com.fenteno.web.ui.share.models.shareto

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.base.models.AvatarModel

/**
 * The last message time comes from the optional message, so a contact with no message sorts among
 * untimed entries by title, after every timed one.
 */
class ShareToBusinessContactModel(entity: BusinessContactEntity,
                                  messageEntity: MessageEntity?)
    : BaseShareToPersonModel(
        entity.id,
        entity.agentEntity.surnameName,
        entity.agentEntity.counterpartEntity.counterpartName,
        AvatarModel(entity.id, entity.agentEntity.avatarSmall, entity.agentEntity.surnameName),
        messageEntity?.messageTime,
        entity.agentEntity.getXmppStatus(),
        entity.agentEntity.email,
        entity.agentEntity.login) {

    override val chatContactType = ChatContactType.BUSINESS
}
