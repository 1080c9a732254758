/*
 * Builds a share-to entry for a received support line, titled by its name with the counterpart
 * name as subtitle.
 */
package com.fenteno.web.ui.share.models.shareto

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.ui.base.models.AvatarModel

/**
 * Without a message the line sorts among untimed entries by name, and search checks only that
 * name.
 */
class ShareToSupportLineModel(entity: ReceivedSupportLineEntity,
                              messageEntity: MessageEntity?)
    : BaseShareToModel(
        entity.id,
        entity.name,
        entity.counterpartName,
        AvatarModel(entity.id, entity.avatarSmall, entity.name),
        messageEntity?.messageTime) {

    override val chatContactType = ChatContactType.SUPPORT_LINE

}
