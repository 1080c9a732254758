/*
 * Implements the contact search lookups by delegating to four injected repositories and adding
 * visibility rules on top. Business contacts in the HIDDEN state are dropped from the list.
 * Conferences are limited to opened ones plus unavailable ones with unread messages, unless closed
 * conferences are set to be visible. A cloud search is skipped when the filter has no search area.
 * The class keeps no state of its own beyond the repositories.
 */
package com.fenteno.web.domain.interactors.searchcontacts

import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.colleague.models.CloudSearchContactsResult
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.domain.entities.BusinessContactEntity
import com.fenteno.web.domain.entities.ColleagueEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.enums.BusinessContactState
import com.fenteno.web.domain.new_arch.enums.ContactsFilter

class SearchContactsInteractor(
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceRepository: IConferenceRepository,
    private val currentUserRepository: ICurrentUserRepository,
): ISearchContactsInteractor {
    /**
     * Only the list is filtered; getBusinessContact below returns a HIDDEN contact by id
     * unchanged.
     */
    override suspend fun getBusinessContacts(): List<BusinessContactEntity>  {
        return businessContactRepository.getBusinessContacts().filter { it.myState != BusinessContactState.HIDDEN }
    }

    override suspend fun getBusinessContact(contactId: String): BusinessContactEntity? {
        return businessContactRepository.getBusinessContact(contactId)
    }

    /**
     * Example with closed conferences hidden: opened A, unavailable B with unreadCounter 2 and C
     * with 0 gives [A, B]. Opened conferences always come first in the result.
     */
    override fun getConferences(): List<ConferenceEntity> {
        return if (conferenceRepository.areClosedConferencesVisible()) {
            conferenceRepository.getAllConferences()
        } else {
            conferenceRepository.getOpenedConferences() +
                    conferenceRepository.getNotAvailableConferences().filter { it.unreadCounter > 0 }
        }
    }

    override fun getConference(conferenceID: String): ConferenceEntity? {
        // The !! throws a NullPointerException when the repository has no conference for the id,
        // so callers must pass an id it knows.
        val conference = conferenceRepository.getConference(conferenceID)!!
        // The condition reduces to: setting on, or available, or unreadCounter above zero. That is
        // the same rule getConferences applies to the whole list.
        return if (conferenceRepository.areClosedConferencesVisible()
            || (conference.isAvailable || (!conference.isAvailable && conference.unreadCounter > 0))) {
            conference
        } else {
            null
        }
    }

    override suspend fun getColleague(colleagueId: String): ColleagueEntity? {
        return colleagueRepository.getColleague(colleagueId)
    }

    override suspend fun getColleagues(): List<ColleagueEntity> {
        return colleagueRepository.getColleaguesList()
    }

    override suspend fun getCurrentUserDepartmentID(): String? {
        val currentUser = currentUserRepository.getCurrentUser()
        return currentUser.agentEntity.departmentID
    }

    override suspend fun searchCloudContacts(
        ids: Collection<String>,
        query: String?,
        scope: String,
        filter: ContactsFilter): CloudSearchContactsResult?
    {
        // An empty search area returns null without a repository call. Only searchArea is taken
        // from the filter.
        if (filter.searchArea.isEmpty()) {
            return null
        }

        return colleagueRepository.searchCloudColleagues(ids, query, scope, filter.searchArea)
    }
}
