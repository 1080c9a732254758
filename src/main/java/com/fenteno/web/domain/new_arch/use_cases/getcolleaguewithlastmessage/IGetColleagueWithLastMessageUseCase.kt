/*
 * Contract pairing a colleague with an optional last message.
 */
package com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage

import com.fenteno.web.domain.new_arch.entities.ColleagueEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException

interface IGetColleagueWithLastMessageUseCase {
    /**
     * Throws EntityNotCreatedException when agentID matches no colleague; otherwise the message
     * half may still be null.
     */
    @Throws(EntityNotCreatedException::class)
    operator fun invoke(
        agentID: String
    ): Pair<ColleagueEntity, MessageEntity?>
}
