/*
 * Declares the lookups a contact search screen needs: conferences, colleagues, business contacts,
 * the current user's department and a remote contact search. Only the two conference getters are
 * plain calls; all other members suspend and must run inside a coroutine.
 */
package com.fenteno.web.domain.interactors.searchcontacts

import com.fenteno.web.data.repositories.colleague.models.CloudSearchContactsResult
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.enums.ContactsFilter

interface ISearchContactsInteractor {
    fun getConferences(): List<ConferenceEntity>
    /**
     * A null result lets an implementation report a conference that is absent or filtered out.
     */
    fun getConference(conferenceID: String): ConferenceEntity?
    suspend fun getCurrentUserDepartmentID(): String?
    suspend fun getColleague(colleagueId: String): ColleagueEntity?
    suspend fun getColleagues(): List<ColleagueEntity>
    suspend fun getBusinessContacts(): List<BusinessContactEntity>
    suspend fun getBusinessContact(contactId: String): BusinessContactEntity?
    suspend fun searchCloudContacts(
        ids: Collection<String>,
        query: String?,
        scope: String,
        filter: ContactsFilter
    ): CloudSearchContactsResult?
}
