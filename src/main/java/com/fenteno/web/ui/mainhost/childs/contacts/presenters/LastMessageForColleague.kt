/*
 * Makes the last-message preview for a colleague from a precomputed colleague-to-message map,
 * tagged with the COLLEAGUE chat type.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.new_arch.entities.ColleagueEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.ui.mainhost.models.LastMessageModel

private suspend fun ContactsListPresenter.lastMessageForColleague(
    colleague: ColleagueEntity,
    colleaguesWithLastMessages: Map<ColleagueEntity, MessageEntity>,
): LastMessageModel? {
    // Lookup uses the entity's equality; a colleague missing from the map returns null before
    // lastMessageFabric is called.
    val message = colleaguesWithLastMessages[colleague] ?: return null
    return lastMessageFabric.createLastMessage(
        message,
        ChatContactType.COLLEAGUE
    )
}
