/*
 * Combines a business contact with its latest peer-to-peer message for one agent ID. The contact
 * lookup runs first and must succeed. The message lookup runs only afterwards and may come back
 * empty.
 */
package com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage

import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage

class GetBusinessContactWithLastMessageUseCase(
    private val businessContactLocalStorage: IBusinessContactLocalStorage,
    private val p2pMessageLocalStorage: IP2PMessageLocalStorage,
): IGetBusinessContactWithLastMessageUseCase {

    @Throws(EntityNotCreatedException::class)
    override fun invoke(
        agentID: String
    ): Pair<BusinessContactEntity, MessageEntity?> {
        // A missing contact ends the call with an EntityNotCreatedException carrying the ID, so no
        // message lookup happens for unknown agents.
        val businessContact = businessContactLocalStorage.getBusinessContact(
            businessContactId = agentID
        ) ?: throw EntityNotCreatedException(
            message = "Could not find business contact with ID $agentID",
            id = agentID
        )

        val businessContactWrapped = BusinessContactEntity(businessContactData = businessContact)

        // The same agent ID keys both storages; when there is no message, the second element is
        // null rather than an error.
        val lastMessage = p2pMessageLocalStorage.getLastMessage(agentID = agentID)
            ?.let { MessageEntity(data = it) }

        // Example: a contact that is found but has no messages yields (entity, null).
        return businessContactWrapped to lastMessage
    }
}
