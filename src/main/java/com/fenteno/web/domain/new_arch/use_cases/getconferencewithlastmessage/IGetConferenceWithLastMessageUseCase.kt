/*
 * Contract returning a conference with its optional last message. The first value is never null;
 * the second is null when there is no message.
 */
package com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage

import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity

interface IGetConferenceWithLastMessageUseCase {

    operator fun invoke(conferenceID: String): Pair<ConferenceEntity, MessageEntity?>
}
