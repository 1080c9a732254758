/*
 * Makes the last-message preview for a business contact from a precomputed contact-to-message map,
 * tagged with the BUSINESS chat type.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.presenters

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.ui.mainhost.models.LastMessageModel

private suspend fun ContactsListPresenter.lastMessageForBusinessContact(
    businessContact: BusinessContactEntity,
    businessContactsWithLastMessages: Map<BusinessContactEntity, MessageEntity>,
): LastMessageModel? {
    // The entity is the key, so lookup relies on its equals and hashCode; contacts without an
    // entry get no preview.
    val message = businessContactsWithLastMessages[businessContact] ?: return null
    return lastMessageFabric.createLastMessage(
        message,
        ChatContactType.BUSINESS
    )
}
