/*
 * Contract for a colleague's last message, returning null when the agent has none.
 */
package com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage

import com.fenteno.web.domain.new_arch.entities.MessageEntity

interface IGetColleagueLastMessageUseCase {
    operator fun invoke(
        agentID: String
    ): MessageEntity?
}
