/*
 * Contract for loading every conference's last message, keyed by conference ID.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages

import com.fenteno.web.domain.new_arch.entities.MessageEntity

interface IGetConferencesLastMessagesUseCase {

    operator fun invoke(): Map<String, MessageEntity>
}
