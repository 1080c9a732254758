/*
 * Contract pairing a business contact with its optional last message.
 */
package com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage

import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException

interface IGetBusinessContactWithLastMessageUseCase {
    /**
     * Throws EntityNotCreatedException when no contact exists for agentID; the message half of the
     * pair may still be null.
     */
    @Throws(EntityNotCreatedException::class)
    operator fun invoke(
        agentID: String
    ): Pair<BusinessContactEntity, MessageEntity?>
}
