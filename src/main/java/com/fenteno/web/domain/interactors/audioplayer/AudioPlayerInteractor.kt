/*
 * Turns a contact ID plus a ChatContactType into the matching IChatEntity by handing the ID to the
 * repository for that type. It keeps no state of its own and returns whatever the chosen
 * repository returns, including null. Each type uses exactly one lookup, so the meaning of
 * contactId changes with the type.
 */
package com.fenteno.web.domain.interactors.audioplayer

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.IChatEntity

class AudioPlayerInteractor(
    private val businessContactRepository: IBusinessContactRepository,
    private val colleagueRepository: IColleagueRepository,
    private val conferenceRepository: IConferenceRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    private val ticketsRepository: ITicketsRepository
) : IAudioPlayerInteractor {

    /**
     * The when has no else branch, so any new ChatContactType must be handled here before this compiles.
     */
    override suspend fun getChatEntity(contactId: String, type: ChatContactType): IChatEntity? {
        return when (type) {
            ChatContactType.BUSINESS -> businessContactRepository.getBusinessContact(contactId)
            ChatContactType.COLLEAGUE -> colleagueRepository.getColleague(contactId)
            ChatContactType.CONFERENCE -> conferenceRepository.getConference(contactId)
            // Support lines use the received-support-line lookup, not a general one.
            ChatContactType.SUPPORT_LINE -> supportLineRepository.getReceivedSupportLine(contactId)
            // For CLIENT_USER, contactId is used as a subscription ID, not a user ID.
            ChatContactType.CLIENT_USER -> clientUserRepository.getClientUserBySubscriptionID(contactId)
            // Tickets come from the repository's cache lookup, not from any other source.
            ChatContactType.TICKET -> ticketsRepository.getTicketFromCache(contactId)
        }
    }
}
