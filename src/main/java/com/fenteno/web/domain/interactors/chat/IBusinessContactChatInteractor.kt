/*
 * Adds approving or cancelling a contact request and contact lookup to the peer-to-peer chat
 * contract.
 */
package com.fenteno.web.domain.interactors.chat

import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.messages.MessageEntity

interface IBusinessContactChatInteractor : IP2PChatInteractor {

    /**
     * Both request actions need the current chat state and may return no message.
     */
    suspend fun approveContactRequest(contactId: String, chatState: BusinessContactChatState): MessageEntity?

    suspend fun cancelContactRequest(contactId: String, chatState: BusinessContactChatState): MessageEntity?

    suspend fun getBusinessContact(contactId: String): BusinessContactEntity
}
