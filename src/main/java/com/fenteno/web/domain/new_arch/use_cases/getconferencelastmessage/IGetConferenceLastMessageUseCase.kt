/*
 * Contract for loading a conference's last message, or null when there is none.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage

import com.fenteno.web.domain.new_arch.entities.MessageEntity

interface IGetConferenceLastMessageUseCase {
    operator fun invoke(conferenceID: String): MessageEntity?
}
