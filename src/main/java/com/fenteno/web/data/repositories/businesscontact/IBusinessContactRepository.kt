/*
 * Contract for agents' business contacts: looking them up, sending add, cancel, accept, remove and
 * hide requests to a recipient, and keeping local states and unread counters.
 */
package com.fenteno.web.data.repositories.businesscontact

import com.fenteno.web.data.xmpp.messages.BusinessContactEcho
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.enums.BusinessContactState

interface IBusinessContactRepository {
    fun exists(agentID: String): Boolean
    suspend fun getBusinessContact(id: String): BusinessContactEntity
    suspend fun getBusinessContacts(): List<BusinessContactEntity>
    fun setBusinessContactsStates(agentID: String, myState: BusinessContactState, theirState: BusinessContactState)
    /**
     * Add and cancel return a BusinessContactEcho, while accept, remove and hide return a plain
     * String.
     */
    suspend fun sendAddRequest(agentID: String, recipient: String): BusinessContactEcho
    suspend fun sendCancelRequest(agentID: String, recipient: String): BusinessContactEcho
    suspend fun sendAcceptRequest(agentID: String, recipient: String): String
    suspend fun sendRemoveRequest(agentID: String, recipient: String): String
    suspend fun sendHideRequest(agentID: String, recipient: String): String
    /**
     * Takes raw Int states, while setBusinessContactsStates takes BusinessContactState values.
     */
    fun saveOrUpdateBusinessContact(agentID: String, myState: Int, theirState: Int, hideInfo: Boolean)
    fun resetUnreadCounter(agentID: String)
    fun incrementUnreadCounter(agentID: String)
    suspend fun requestAndSaveBusinessContact(agentID: String)
    fun removeBusinessContact(agentID: String)
}
