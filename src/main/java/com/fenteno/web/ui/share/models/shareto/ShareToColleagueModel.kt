/*
 * Builds a share-to entry for a colleague, with the job post as subtitle and the department name
 * as an extra search field.
 */
package com.fenteno.web.ui.share.models.shareto

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.base.models.AvatarModel

class ShareToColleagueModel(entity: ColleagueEntity,
                            messageEntity: MessageEntity?)
    : BaseShareToPersonModel(
        entity.id,
        entity.agentEntity.surnameName,
        entity.agentEntity.post,
        AvatarModel(entity.id, entity.agentEntity.avatarSmall, entity.agentEntity.surnameName),
        messageEntity?.messageTime,
        entity.agentEntity.getXmppStatus(),
        entity.agentEntity.email,
        entity.agentEntity.login) {

    override val chatContactType = ChatContactType.COLLEAGUE

    private val departmentName = entity.agentEntity.departmentName

    override fun filter(query: String): Boolean {
        // The department name may be null; a null never matches, otherwise a case-insensitive hit
        // on it accepts the entry before the title, email and login checks run.
        return (departmentName?.contains(query, true) == true) || super.filter(query)
    }
}
