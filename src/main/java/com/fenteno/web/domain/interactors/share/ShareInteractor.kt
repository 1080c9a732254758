/*
 * Pairs each kind of chat target (colleagues, business contacts, opened conferences, received
 * support lines) with its latest message, and pairs provided support lines with their clients.
 * Each list method first loads the full entity list from one repository and may filter it. It then
 * calls a second repository once per remaining element, in sequence, so the number of lookups
 * grows with the list length. The single-item methods reuse the thin getters in the middle of the
 * class. The class keeps no state of its own beyond the injected repositories.
 */
package com.fenteno.web.domain.interactors.share

import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.enums.AgentType
import com.fenteno.web.domain.new_arch.enums.SubscriptionState

class ShareInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val colleagueRepository: IColleagueRepository,
    private val p2pMessageRepository: IP2PMessagesRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceRepository: IConferenceRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository
) : IShareInteractor {
    /**
     * Each colleague is paired with the result of a p2p last-message lookup keyed by the
     * colleague's id; the message side of the pair is null when that lookup returns null.
     */
    override suspend fun getColleaguesWithLastMessage(): List<Pair<ColleagueEntity, MessageEntity?>> {
        val colleagues = colleagueRepository.getColleaguesList()
        return colleagues.map { colleague ->
            colleague to p2pMessageRepository.getLastMessage(colleague.id)
        }
    }

    /**
     * Only contacts whose chatState is NORMAL survive the filter, so a contact in any other state
     * gets no last-message lookup and is absent from the result. Contacts share the p2p message
     * repository with colleagues, keyed by the contact's id.
     */
    override suspend fun getBusinessContactsWithLastMessage(): List<Pair<BusinessContactEntity, MessageEntity?>> {
        val businessContacts =
            businessContactRepository.getBusinessContacts().filter { businessContact ->
                businessContact.chatState == BusinessContactChatState.NORMAL
            }
        return businessContacts.map { businessContact ->
            businessContact to p2pMessageRepository.getLastMessage(businessContact.id)
        }
    }

    /**
     * Unlike the other list methods, this one is not suspend, so both conference repository calls
     * it makes must be ordinary, non-suspending calls.
     */
    override fun getConferencesWithLastMessage(): List<Pair<ConferenceEntity, MessageEntity?>> {
        val openedConferences = conferenceRepository.getOpenedConferences()
        return openedConferences.map { conference ->
            conference to conferenceMessageRepository.getLastMessage(conference.id)
        }
    }

    /**
     * Each support line is paired with its client list rather than a message; a line with no
     * clients still appears, paired with whatever that lookup returns.
     */
    override suspend fun getClientsBySupportLines(): List<Pair<ProvidedSupportLineEntity, List<ClientUserEntity>>> {
        val supportLines = supportLineRepository.getProvidedSupportLines()
        return supportLines.map { supportLine ->
            supportLine to clientUserRepository.getProvidedSupportLineClients(
                supportLine.id
            )
        }
    }

    /**
     * Only lines whose subscriptionState is OK are kept. Their last message is looked up by
     * subscriptionID, not by the line's id.
     */
    override suspend fun getActiveSupportLinesWithLastMessage(): List<Pair<ReceivedSupportLineEntity, MessageEntity?>> {
        val supportLines =
            supportLineRepository.getReceivedSupportLines().filter { supportLine ->
                supportLine.subscriptionState == SubscriptionState.OK
            }
        return supportLines.map { supportLine ->
            supportLine to supportLineMessageRepository.getLastMessageForReceivedSupportLine(
                supportLine.subscriptionID
            )
        }
    }

    suspend fun getColleague(id: String) = colleagueRepository.getColleague(id)

    suspend fun getBusinessContact(id: String) = businessContactRepository.getBusinessContact(id)

    /**
     * The id passed here is treated as a subscription ID. The result is nullable, as the non-null
     * assertion in getClientWithSupportLine shows.
     */
    suspend fun getClient(id: String) =
        clientUserRepository.getClientUserBySubscriptionID(id)

    /**
     * The same id is used both to load the colleague and as the p2p message key, matching the key
     * used in getColleaguesWithLastMessage.
     */
    override suspend fun getColleagueWithLastMessage(id: String): Pair<ColleagueEntity, MessageEntity?> {
        val colleague = getColleague(id)
        return colleague to p2pMessageRepository.getLastMessage(id)
    }

    override suspend fun getBusinessContactWithLastMessage(id: String): Pair<BusinessContactEntity, MessageEntity?> {
        val businessContact = getBusinessContact(id)
        return businessContact to p2pMessageRepository.getLastMessage(id)
    }

    /**
     * If no client matches the subscription ID, the non-null assertion throws before any support
     * line is fetched. Otherwise the support line is looked up through the client's supportLineID,
     * so the client must be loaded first.
     */
    override suspend fun getClientWithSupportLine(id: String): Pair<ProvidedSupportLineEntity, ClientUserEntity> {
        val client = getClient(id)!!
        return supportLineRepository.getProvidedSupportLine(client.supportLineID) to client
    }

    /**
     * The agent type is read through the current user's nested agentEntity.
     */
    override suspend fun getCurrentUserAgentType(): AgentType {
        return currentUserRepository.getCurrentUser().agentEntity.agentType
    }
}
