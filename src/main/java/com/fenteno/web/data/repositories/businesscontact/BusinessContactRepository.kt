/*
 * Keeps a local cache of business contacts and exchanges contact requests with other users over
 * XMPP. Reads join cached contact rows with agent data from the agent repository. Writes reach the
 * cache in one of two ways: upsert-style setters keyed by agent id, or a full refresh that fetches
 * one contact over HTTP and stores the contact, its agent, the agent details and the last message
 * together. The send methods build an extension holding the current user's id and the agent id,
 * wait for the reply and read it as an echo message. None of them writes to the cache, so
 * recording the new states goes through the setters.
 */
package com.fenteno.web.data.repositories.businesscontact

import com.fenteno.web.data.api.responses.v1.BusinessContactResponse
import com.fenteno.web.data.database.models.AgentDetailsRoom
import com.fenteno.web.data.database.models.BusinessContactRoom
import com.fenteno.web.data.database.models.P2PMessageRoom
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.xmpp.FentenoXmppFabric
import com.fenteno.web.data.xmpp.messages.BusinessContactAccept
import com.fenteno.web.data.xmpp.messages.BusinessContactAdd
import com.fenteno.web.data.xmpp.messages.BusinessContactCancel
import com.fenteno.web.data.xmpp.messages.BusinessContactEcho
import com.fenteno.web.data.xmpp.messages.BusinessContactHide
import com.fenteno.web.data.xmpp.messages.BusinessContactRemove
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.enums.BusinessContactState
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.xmpp.XmppService

import connect.local.room.model.AgentRoom

import org.jivesoftware.smack.packet.Message

class BusinessContactRepository(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val connectApiService: ConnectApiService,
    private val xmppService: XmppService,
    private val currentUserRepository: ICurrentUserRepository
) : IBusinessContactRepository {

    override suspend fun getBusinessContacts(): List<BusinessContactEntity> {
        // Makes one agentRepository.getAgent call per cached row, so the cost grows with the
        // number of contacts. An empty table gives an empty list.
        return dbService.remoteCache.businessContactDao.getAllLocal().map { BusinessContactEntity(it, agentRepository.getAgent(it.agentID)) }
    }

    override suspend fun getBusinessContact(id: String): BusinessContactEntity {
        // A missing row is an error here, not a null result. The exception carries the requested
        // id so callers can tell which contact was absent.
        val contact = dbService.remoteCache.businessContactDao.getByID(id)
            ?: throw EntityNotCreatedException("No business contact found with id $id", id)
        val agent = agentRepository.getAgent(contact.agentID)
        return BusinessContactEntity(contact, agent)
    }

    /**
     * Rows are keyed by agent id, the same key that getByID, insert and deleteByID use elsewhere
     * in this class.
     */
    override fun resetUnreadCounter(agentID: String) {
        dbService.remoteCache.businessContactDao.resetUnreadCounter(agentID)
    }

    override fun incrementUnreadCounter(agentID: String) {
        dbService.remoteCache.businessContactDao.incrementUnreadCounter(agentID)
    }

    override suspend fun sendAddRequest(
        agentID: String,
        recipient: String
    ): BusinessContactEcho {

        val currentUser = currentUserRepository.getCurrentUser()
        val message = BusinessContactAdd(currentUser.id, agentID)
        // Suspends until the peer replies. The reply must be a Message that the fabric maps to
        // BusinessContactEcho, otherwise a cast throws ClassCastException to the caller.
        val response = xmppService.sendMessageSync(
            to = recipient,
            type = Message.Type.chat,
            exts = *arrayOf<FentenoXmppExt>(message)
        )
        // Add and cancel return the whole echo, while accept, hide and remove return only its
        // recipientID.
        return FentenoXmppFabric.getMessageInstance(response as Message) as BusinessContactEcho
    }

    override suspend fun sendCancelRequest(
        agentID: String,
        recipient: String
    ): BusinessContactEcho {

        val currentUser = currentUserRepository.getCurrentUser()
        val message = BusinessContactCancel(currentUser.id, agentID)
        val response = xmppService.sendMessageSync(
            to = recipient,
            type = Message.Type.chat,
            exts = *arrayOf<FentenoXmppExt>(message)
        )
        return FentenoXmppFabric.getMessageInstance(response as Message) as BusinessContactEcho
    }

    override suspend fun sendAcceptRequest(
        agentID: String,
        recipient: String
    ): String {

        val currentUser = currentUserRepository.getCurrentUser()
        val message = BusinessContactAccept(currentUser.id, agentID)
        // Same exchange as sendAddRequest, written with positional arguments: recipient, chat
        // type, then the single spread extension.
        val response = xmppService.sendMessageSync(recipient, Message.Type.chat, *arrayOf<FentenoXmppExt>(message))
        return FentenoXmppFabric.getMessageInstance(response as Message).let {
            it as BusinessContactEcho
        }.recipientID
    }

    override suspend fun sendHideRequest(
        agentID: String,
        recipient: String
    ): String {

        val currentUser = currentUserRepository.getCurrentUser()
        val message = BusinessContactHide(currentUser.id, agentID)
        // Hide travels like the other requests. Nothing here changes the stored hideInfo; that
        // only happens through saveOrUpdateBusinessContact or a full refresh.
        val response = xmppService.sendMessageSync(recipient, Message.Type.chat, *arrayOf<FentenoXmppExt>(message))
        return FentenoXmppFabric.getMessageInstance(response as Message).let {
            it as BusinessContactEcho
        }.recipientID
    }

    override suspend fun sendRemoveRequest(
        agentID: String,
        recipient: String
    ): String {

        // Only the id is needed, so it reads getCurrentUserID instead of loading the whole user.
        val config = BusinessContactRemove(currentUserRepository.getCurrentUserID(), agentID)
        val response = xmppService.sendMessageSync(recipient, Message.Type.chat, *arrayOf<FentenoXmppExt>(config))
        return FentenoXmppFabric.getMessageInstance(response as Message).let {
            it as BusinessContactEcho
        }.recipientID
    }

    override fun setBusinessContactsStates(
        agentID: String,
        myState: BusinessContactState,
        theirState: BusinessContactState
    ) {
        // Read-then-write upsert. An existing row is updated through updateStates, which leaves
        // its other fields such as hideInfo as they were. A missing row is inserted with only the
        // two state values.
        dbService.remoteCache.businessContactDao.apply {
            getByID(agentID)?.let {
                it.updateStates(myState.value, theirState.value)
                update(it)
            } ?: insert(BusinessContactRoom(agentID, myState.value, theirState.value))
        }
    }

    override fun removeBusinessContact(agentID: String) {
        dbService.remoteCache.businessContactDao.apply {
            // Deleting only the contact row leaves any cached agent, agent details or message rows
            // for that id in place.
            deleteByID(agentID)
        }
    }

    override fun saveOrUpdateBusinessContact(
        agentID: String,
        myState: Int,
        theirState: Int,
        hideInfo: Boolean
    ) {
        // Unlike setBusinessContactsStates, this writes raw Int states and also overwrites
        // hideInfo on an existing row.
        dbService.remoteCache.businessContactDao.apply {
            getByID(agentID)?.let {
                it.myState = myState
                it.theirState = theirState
                it.hideInfo = hideInfo
                update(it)
            } ?: insert(BusinessContactRoom(agentID, myState, theirState, hideInfo))
        }
    }

    override suspend fun requestAndSaveBusinessContact(agentID: String) {
        // The network call finishes before the transaction opens, so no database transaction stays
        // open while the request is in flight.
        val businessContact: BusinessContactResponse = connectApiService.getBusinessContact(agentID)
        // All the writes below go through runInTransaction, so the contact, agent, details and
        // message are stored as one unit.
        dbService.remoteCache.runInTransaction {

            dbService.remoteCache.businessContactDao.insertOrUpdate(BusinessContactRoom(businessContact))

            // The agent row is built field by field from the response. When avatarParams is null,
            // both avatar point and size are stored as null.
            dbService.remoteCache.agentDao.insertOrUpdate(
                AgentRoom(
                    businessContact.agent.id,
                    businessContact.agent.login,
                    businessContact.agent.name,
                    businessContact.agent.surname,
                    businessContact.agent.patronymic,
                    businessContact.agent.birthday,
                    businessContact.agent.phone,
                    businessContact.agent.email,
                    businessContact.agent.avatarUrl,
                    businessContact.agent.avatarSmallUrl,
                    businessContact.agent.avatarParams?.point,
                    businessContact.agent.avatarParams?.size,
                    businessContact.agent.post
                )
            )

            dbService.remoteCache.agentDetailsDao.insertOrUpdate(AgentDetailsRoom(businessContact.agent))

            // A message row is written only when the response has a lastMessage. A null leaves any
            // earlier cached message untouched.
            businessContact.lastMessage?.let {
                dbService.remoteCache.p2PMessageDao.insertOrUpdate(
                    P2PMessageRoom(businessContact.agent.id, it)
                )
            }
        }
    }

    override fun exists(agentID: String): Boolean {
        // Checks only that a cached row exists, whatever its states or hide flag.
        return dbService.remoteCache.businessContactDao.getByID(agentID) != null
    }
}
