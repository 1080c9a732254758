/*
 * Builds the contact list's data by pairing colleagues, business contacts and conferences with
 * their latest messages. Every call goes through an injected use case. The P2P last-message map is
 * looked up by agentID for both colleagues and business contacts. Conferences are looked up by
 * their map key. Hidden business contacts are never returned. Closed conferences appear only when
 * the visibility setting allows it or while they still have unread messages. The last selected
 * filter is read and saved through its own pair of use cases.
 */
package com.fenteno.web.domain.interactors.contacts

import com.fenteno.web.domain.new_arch.entities.BusinessContactEntity
import com.fenteno.web.domain.new_arch.entities.ColleagueEntity
import com.fenteno.web.domain.new_arch.entities.ConferenceEntity
import com.fenteno.web.domain.new_arch.entities.IContactEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.enums.BusinessContactState
import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible.IAreClosedConferencesVisibleUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactlastmessage.IGetBusinessContactLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts.IGetBusinessContactsUseCase
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage.IGetBusinessContactWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.IGetColleagueLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleagues.IGetColleaguesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage.IGetColleagueWithLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconference.IGetConferenceUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.IGetConferenceLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferences.IGetConferencesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase
import com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter.IGetLastSelectedContactsFilterUseCase
import com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages.IGetP2PLastMessagesUseCase
import com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter.ISaveLastSelectedContactsFilterUseCase

class ContactsInteractor(
    private val getColleagues: IGetColleaguesUseCase,
    private val getBusinessContactsUseCase: IGetBusinessContactsUseCase,
    private val getP2PLastMessages: IGetP2PLastMessagesUseCase,
    private val getConferences: IGetConferencesUseCase,
    private val getConferencesLastMessages: IGetConferencesLastMessagesUseCase,
    private val getConference: IGetConferenceUseCase,
    private val getColleagueLastMessage: IGetColleagueLastMessageUseCase,
    private val getBusinessContactLastMessage: IGetBusinessContactLastMessageUseCase,
    private val getConferenceLastMessage: IGetConferenceLastMessageUseCase,
    private val getColleagueWithLastMessage: IGetColleagueWithLastMessageUseCase,
    private val getBusinessContactWithLastMessage: IGetBusinessContactWithLastMessageUseCase,
    private val getFullCurrentUser: IGetFullCurrentUserUseCase,
    private val areClosedConferencesVisible: IAreClosedConferencesVisibleUseCase,
    private val getLastSelectedContactsFilter: IGetLastSelectedContactsFilterUseCase,
    private val saveLastSelectedContactsFilter: ISaveLastSelectedContactsFilterUseCase
) : IContactsInteractor {

    override suspend fun getBusinessContactsWithLastMessages(): Map<BusinessContactEntity, MessageEntity?> {
        // Hidden contacts are dropped before pairing. Contacts with no P2P message map to a null
        // value rather than being omitted.
        val businessContacts = getBusinessContactsUseCase()
            .filter { it.myState != BusinessContactState.HIDDEN }
        val lastMessagesMap = getP2PLastMessages()

        return businessContacts.associateWith { lastMessagesMap[it.agentID] }
    }

    override fun getConferencesWithLastMessages(): List<Pair<ConferenceEntity, MessageEntity?>> {
        // The setting is read on every call, so toggling it takes effect on the next call without
        // any cached state.
        return if (areClosedConferencesVisible()) {
            val conferencesMap = getConferences()
            val lastMessagesMap = getConferencesLastMessages()

            // Each conference key is used to find its last message. The list follows the iteration
            // order of the map returned by getConferences.
            conferencesMap.map { it.value to lastMessagesMap[it.key] }
        } else {
            // Closed conferences stay visible while they still have unread messages
            val conferencesMap = getConferences()
                .filter { it.value.isAvailable || it.value.unreadCounter > 0 }

            // The message map is fetched in full even when some conferences were filtered out.
            // Only the matching keys are read.
            val lastMessagesMap = getConferencesLastMessages()

            conferencesMap.map { it.value to lastMessagesMap[it.key] }
        }
    }

    override fun getConferenceWithLastMessage(conferenceID: String): Pair<ConferenceEntity?, MessageEntity?> {
        val conference = getConference(conferenceID)

        // Example: with closed conferences hidden, a conference with isAvailable=false and
        // unreadCounter=0 yields null to null. The same conference with unreadCounter=3 yields the
        // conference with its last message.
        return if (areClosedConferencesVisible() || conference.isAvailable || (!conference.isAvailable && conference.unreadCounter > 0)) {
            conference to getConferenceLastMessage(conferenceID)
        } else {
            // Both halves are null, so callers cannot tell a hidden conference from one that has
            // no message by the message alone.
            null to null
        }
    }

    override suspend fun getColleaguesWithLastMessages(): Map<ColleagueEntity, MessageEntity?> {
        val colleagues = getColleagues()
        // A separate P2P fetch per call. Colleagues without a conversation get a null message.
        val lastMessagesMap = getP2PLastMessages()

        return colleagues.associateWith { lastMessagesMap[it.agentID] }
    }

    /**
     * Resolves an ID whose kind is unknown. The colleague lookup runs first, and a business
     * contact is looked up only when no colleague entity can be created.
     */
    override suspend fun getContactWithLastMessage(contactID: String): Pair<IContactEntity, MessageEntity?>? {
        return try {
            getColleagueWithLastMessage(contactID)
        } catch (ex: EntityNotCreatedException) {
            try {
                // A hidden business contact becomes null, the same as a missing one. Exceptions
                // other than EntityNotCreatedException propagate to the caller.
                getBusinessContactWithLastMessage(contactID).takeIf {
                    it.first.myState != BusinessContactState.HIDDEN
                }
            } catch (ex: EntityNotCreatedException) {
                // Neither a colleague nor a business contact exists for this ID.
                null
            }
        }
    }

    /**
     * The explicit invoke calls reach the injected use case rather than recursing into this
     * override of the same name.
     */
    override fun getLastSelectedContactsFilter(): ContactsFilter {
        return getLastSelectedContactsFilter.invoke()
    }

    override fun saveLastSelectedContactsFilter(filter: ContactsFilter) {
        saveLastSelectedContactsFilter.invoke(filter)
    }

    override fun getBusinessContactLastMessage(agentID: String): MessageEntity? {
        return getBusinessContactLastMessage.invoke(agentID)
    }

    override fun getColleagueLastMessage(agentID: String): MessageEntity? {
        return getColleagueLastMessage.invoke(agentID)
    }

    override fun getConferenceLastMessage(conferenceID: String): MessageEntity? {
        return getConferenceLastMessage.invoke(conferenceID)
    }
}
