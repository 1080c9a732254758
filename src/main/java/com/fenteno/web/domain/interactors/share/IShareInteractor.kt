/*
 * Declares lookups that pair each chat target with its most recent message, and each support line
 * with its client or clients. The list and single-item variants cover conferences, colleagues and
 * business contacts. Only the conference lookup is a plain call.
 */
package com.fenteno.web.domain.interactors.share

import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.AgentType

interface IShareInteractor {
    suspend fun getCurrentUserAgentType(): AgentType

    /**
     * A pair's second element is null when the chat has no message yet.
     */
    fun getConferencesWithLastMessage(): List<Pair<ConferenceEntity, MessageEntity?>>
    suspend fun getColleaguesWithLastMessage(): List<Pair<ColleagueEntity, MessageEntity?>>
    /**
     * The single-id variants return a non-null pair, so the entity half is always present.
     */
    suspend fun getColleagueWithLastMessage(colleagueId: String): Pair<ColleagueEntity, MessageEntity?>
    suspend fun getBusinessContactsWithLastMessage(): List<Pair<BusinessContactEntity, MessageEntity?>>
    suspend fun getBusinessContactWithLastMessage(contactId: String): Pair<BusinessContactEntity, MessageEntity?>
    /**
     * Unlike the other lookups, this pairs a provided support line with its client instead of a
     * message.
     */
    suspend fun getClientWithSupportLine(supportLineId: String): Pair<ProvidedSupportLineEntity, ClientUserEntity>
    suspend fun getActiveSupportLinesWithLastMessage(): List<Pair<ReceivedSupportLineEntity, MessageEntity?>>
    /**
     * Each provided support line is paired with a list, so one line can carry several clients.
     */
    suspend fun getClientsBySupportLines(): List<Pair<ProvidedSupportLineEntity, List<ClientUserEntity>>>
}
