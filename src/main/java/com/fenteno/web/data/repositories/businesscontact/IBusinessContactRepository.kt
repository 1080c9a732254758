package com.fenteno.web.data.repositories.businesscontact

import com.fenteno.web.data.xmpp.messages.BusinessContactEcho
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.enums.BusinessContactState

interface IBusinessContactRepository {
    fun exists(contactId: String): Boolean
    suspend fun getBusinessContact(contactId: String): BusinessContactEntity?
    suspend fun getBusinessContacts(): List<BusinessContactEntity>
    /**
     * Sets both the contact state and the subcontact state for one request identifier.
     */
    fun setBusinessContactsStates(requestERID: String, newState: BusinessContactState, subContactState: BusinessContactState)
    /**
     * Add and cancel return a BusinessContactEcho, while accept, remove and hide return a String.
     */
    suspend fun sendAddRequest(contactId: String, message: String): BusinessContactEcho
    suspend fun sendCancelRequest(contactId: String, message: String): BusinessContactEcho
    suspend fun sendAcceptRequest(contactId: String, message: String): String
    suspend fun sendRemoveRequest(contactId: String, message: String): String
    suspend fun sendHideRequest(contactId: String, message: String): String
    /**
     * state and subContactState are raw Ints here, whereas setBusinessContactsStates takes
     * BusinessContactState values.
     */
    fun saveOrUpdateBusinessContact(contactId: String, state: Int, subContactState: Int, isHidden: Boolean)
    fun resetUnreadCounter(contactId: String)
    fun incrementUnreadCounter(contactId: String)
    suspend fun requestAndSaveBusinessContact(businessContactId: String)
    fun removeBusinessContact(contactId: String)
}
