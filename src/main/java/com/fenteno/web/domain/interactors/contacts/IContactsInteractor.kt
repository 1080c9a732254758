/*
 * Declares the contact-list operations implemented by ContactsInteractor. Its list methods return
 * maps or pairs in which the message is nullable when a contact or conference has no last message.
 * The suspend methods load colleague and business-contact data. The conference, single-message and
 * filter methods are plain calls.
 */
package com.fenteno.web.domain.interactors.contacts

import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.entities.ColleagueEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.IContactEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ContactsFilter

interface IContactsInteractor {

    suspend fun getBusinessContactsWithLastMessages(): Map<BusinessContactEntity, MessageEntity?>
    fun getConferencesWithLastMessages(): List<Pair<ConferenceEntity, MessageEntity?>>
    /**
     * Returns null to null when the conference is filtered out as closed.
     */
    fun getConferenceWithLastMessage(conferenceID: String): Pair<ConferenceEntity?, MessageEntity?>
    suspend fun getColleaguesWithLastMessages(): Map<ColleagueEntity, MessageEntity?>
    /**
     * Returns null when the ID matches neither a colleague nor a visible business contact.
     */
    suspend fun getContactWithLastMessage(contactID: String): Pair<IContactEntity, MessageEntity?>?
    fun getLastSelectedContactsFilter(): ContactsFilter
    /**
     * Persists the filter so the next getLastSelectedContactsFilter call returns it.
     */
    fun saveLastSelectedContactsFilter(filter: ContactsFilter)
    fun getBusinessContactLastMessage(agentID: String): MessageEntity?
    fun getColleagueLastMessage(agentID: String): MessageEntity?
    fun getConferenceLastMessage(conferenceID: String): MessageEntity?
}
