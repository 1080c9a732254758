/*
 * Builds a share-to entry for a conference, with no presence status and a subtitle formatted from
 * a string resource using the member count.
 */
package com.fenteno.web.ui.share.models.shareto

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.utils.Utils

/**
 * Search uses only the base title check, so a conference matches by its name alone.
 */
class ShareToConferenceModel(entity: ConferenceEntity,
                             messageEntity: MessageEntity?)
    : BaseShareToModel(
        entity.id,
        entity.name,
        Utils.getString(
                R.string.activity_chat_conference_members,
                entity.memberAgentIDs.size),
        AvatarModel(entity.id, entity.avatarSmall, entity.name),
        messageEntity?.messageTime) {

    override val chatContactType = ChatContactType.CONFERENCE

}
