/*
 * Handles business-contact actions inside a peer-to-peer chat, on top of the shared base chat
 * interactor. Each action looks up the agent, sends a request through the business contact
 * repository, updates or removes the stored contact, and then announces the change through a local
 * broadcast. Add and cancel requests also write a sent system message into the local message cache
 * and return it. Accept and hide return null.
 */
package com.fenteno.web.domain.interactors.chat

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.BusinessContactChatState
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.xmpp.IntentFabric
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.exceptions.AgentDeletedException
import com.fenteno.web.domain.new_arch.enums.BusinessContactState
import com.fenteno.web.domain.new_arch.enums.ChatMessageType

import org.joda.time.DateTime

/**
 * Only the business contact repository is kept as this class's own property. The agent and message
 * repositories used below are inherited from the base interactor.
 */
class BusinessContactChatInteractor(
    private val businessContactRepository: IBusinessContactRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    agentRepository: IAgentRepository,
    p2pMessageRepository: IP2PMessagesRepository,
    localSettingsRepository: ILocalSettingsRepository,
    voiceRecordRepository: IVoiceRecordRepository,
    partnerNotificationStatisticRepository: IPartnerNotificationStatisticRepository
) :
    BaseP2PChatInteractor(agentRepository, p2pMessageRepository, currentUserRepository, fileRepository, localSettingsRepository, voiceRecordRepository, partnerNotificationStatisticRepository),
    IBusinessContactChatInteractor {

    /**
     * The base read handling runs first. The unread counter is reset next, so receivers of the
     * broadcast sent after it see a counter already cleared.
     */
    override suspend fun markChatAsRead(agentId: String, type: ChatContactType, chatId: String, time: DateTime) {
        super.markChatAsRead(agentId, type, chatId, time)
        businessContactRepository.resetUnreadCounter(agentId)
        LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.businessContactChatIsRead(agentId))
    }

    override suspend fun getBusinessContact(agentId: String): BusinessContactEntity {
        // The non-null assertion turns a missing contact into a NullPointerException instead of
        // returning null.
        return businessContactRepository.getBusinessContact(agentId)!!
    }

    /**
     * Sends an accept for an incoming request, or a new add request when the contact is free to be
     * asked. Any other state does nothing and returns null.
     */
    override suspend fun approveContactRequest(agentId: String, state: BusinessContactChatState): MessageEntity? {
        // The deletion check comes before any request, so a removed agent gets no network call and
        // no state change.
        if (agentRepository.checkIfAgentDeletedFromServer(agentId))
            throw AgentDeletedException(agentId)
        val agent = agentRepository.getAgent(agentId)
        when (state) {
            BusinessContactChatState.INCOMING_PENDING_REQUEST -> {
                // The id returned by the accept call, not agent.id, is used for both the state
                // update and the broadcast.
                val result = businessContactRepository.sendAcceptRequest(agent.id, agent.xmppJid)
                businessContactRepository.setBusinessContactsStates(
                    result,
                    BusinessContactState.CONNECTION_ESTABLISHED_AND_CORRECT,
                    BusinessContactState.CONNECTION_ESTABLISHED_AND_CORRECT
                )
                LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.businessContactAccept(result))
                return null
            }
            BusinessContactChatState.AVAILABLE_FOR_REQUEST -> {
                val confirmation = businessContactRepository.sendAddRequest(agent.id, agent.xmppJid)
                val date = DateTime(confirmation.timestamp)
                // The cached message takes its id, text, author and time from the add
                // confirmation. This lets it match what was sent, and it is stored as already
                // sent.
                val message = p2pMessagesRepository.writeMessageToCache(
                    confirmation.uid,
                    confirmation.generateMessageTextBody(),
                    confirmation.authorID,
                    agentId,
                    ChatMessageType.BUSINESS_CONTACT_ADD,
                    date,
                    MessageStatus.IS_SENT
                )
                // The pair is set to OUTGOING_REQUEST and INCOMING_REQUEST, the mirror of the
                // CONNECTION_ESTABLISHED_AND_CORRECT pair set on accept.
                businessContactRepository.setBusinessContactsStates(
                    agent.id,
                    BusinessContactState.OUTGOING_REQUEST,
                    BusinessContactState.INCOMING_REQUEST
                )
                LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.businessContactAdd(agent.id))
                return message
            }
            else -> return null
        }
    }

    /**
     * Hides an incoming request or withdraws an outgoing one. Any other state returns null with no
     * effect. Unlike approval, no deletion check is made here.
     */
    override suspend fun cancelContactRequest(agentId: String, state: BusinessContactChatState): MessageEntity? {
        val agent = agentRepository.getAgent(agentId)
        when (state) {
            BusinessContactChatState.INCOMING_PENDING_REQUEST -> {
                // As with accept, the returned id drives the state update and the broadcast.
                val result = businessContactRepository.sendHideRequest(agent.id, agent.xmppJid)
                businessContactRepository.setBusinessContactsStates(
                    result,
                    BusinessContactState.HIDDEN,
                    BusinessContactState.OUTGOING_REQUEST
                )
                LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.businessContactHide(result))
                return null
            }
            BusinessContactChatState.OUTGOING_PENDING_REQUEST -> {
                val confirmation = businessContactRepository.sendCancelRequest(agent.id, agent.xmppJid)
                val date = DateTime(confirmation.timestamp)
                val message = p2pMessagesRepository.writeMessageToCache(
                    confirmation.uid,
                    confirmation.generateMessageTextBody(),
                    confirmation.authorID,
                    agentId,
                    ChatMessageType.BUSINESS_CONTACT_CANCEL,
                    date,
                    MessageStatus.IS_SENT
                )
                // The contact record is deleted instead of given a new state. The cancel message
                // was cached just before, so it stays in the chat history.
                businessContactRepository.removeBusinessContact(agentId)
                LocalBroadcastManager.getInstance(BaseApp.component.context).sendBroadcast(IntentFabric.businessContactCancel(agent.id))
                return message
            }
            else -> return null
        }
    }
}
