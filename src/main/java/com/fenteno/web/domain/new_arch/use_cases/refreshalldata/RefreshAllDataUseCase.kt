/*
 * Rebuilds the locally stored data from the server for the current user. It starts the remote
 * requests in parallel on the IO dispatcher, and starts one more for agents only when the contacts
 * response lists agent IDs it could not resolve. It then awaits every result and hands all clears
 * and saves to the injected transaction function as one Runnable. If any request fails, the
 * exception is rethrown by its await before the transaction runs, so nothing is cleared or
 * written. Agents, agent details, counterparts and departments are merged from up to three
 * responses, and ticket reference data is saved from three.
 */
package com.fenteno.web.domain.new_arch.use_cases.refreshalldata

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICommentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IFileInfoLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IPartnerNotificationLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IPartnerReportLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IReadMarkLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IVoiceRecordLocalStorage
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.IContactsRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.ISupportLineRemoteStorage
import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage

import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * All storages are injected. The transaction function receives a single Runnable holding every
 * local write, and how that Runnable is executed is left entirely to the caller.
 */
class RefreshAllDataUseCase(
    private val transaction: (Runnable) -> Unit,
    private val supportLineRemoteStorage: ISupportLineRemoteStorage,
    private val contactsRemoteStorage: IContactsRemoteStorage,
    private val agentRemoteStorage: IAgentRemoteStorage,
    private val ticketRemoteStorage: ITicketRemoteStorage,
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
    private val agentLocalStorage: IAgentLocalStorage,
    private val counterpartLocalStorage: ICounterpartLocalStorage,
    private val departmentLocalStorage: IDepartmentLocalStorage,
    private val supportLineLocalStorage: ISupportLineLocalStorage,
    private val clientLocalStorage: IClientLocalStorage,
    private val supportLineMessageLocalStorage: ISupportLineMessageLocalStorage,
    private val commentLocalStorage: ICommentLocalStorage,
    private val readMarkLocalStorage: IReadMarkLocalStorage,
    private val voiceRecordLocalStorage: IVoiceRecordLocalStorage,
    private val partnerReportLocalStorage: IPartnerReportLocalStorage,
    private val partnerNotificationLocalStorage: IPartnerNotificationLocalStorage,
    private val colleagueLocalStorage: IColleagueLocalStorage,
    private val businessContactLocalStorage: IBusinessContactLocalStorage,
    private val conferenceLocalStorage: IConferenceLocalStorage,
    private val p2pMessageLocalStorage: IP2PMessageLocalStorage,
    private val fileInfoLocalStorage: IFileInfoLocalStorage,
    private val conferenceMessageLocalStorage: IConferenceMessageLocalStorage,
    private val ticketLocalStorage: ITicketLocalStorage
) : IRefreshAllDataUseCase {

    // The scope's context holds only Dispatchers.IO and no Job, so the async blocks started here
    // are not children of the coroutine calling invoke. A failure in one is kept in its Deferred
    // and thrown only when it is awaited, without cancelling the others.
    private val scope = RefreshDataScope()

    // Contacts is awaited first because its unknownAgentIDs decide whether the agent request is
    // started at all. The other awaits follow, so a failing request surfaces at its own await.
    override suspend fun invoke() {
        // The current user's id drives both the support line and the contacts requests.
        val currentUser = currentUserLocalStorage.get()

        val supportLineResultAsync = scope.async {
            supportLineRemoteStorage.requestAll(currentUser.id)
        }
        val contactsResultAsync = scope.async {
            contactsRemoteStorage.requestAll(currentUser.id)
        }
        // The agent details of the current user must already be stored locally. If the details or
        // their counterpartID are null, the IllegalStateException is thrown inside this async and
        // only reaches the caller at the await of ticketSystemResultAsync.
        val ticketSystemResultAsync = scope.async {
            val counterpartID = agentLocalStorage.getAgentDetails(currentUser.id)
            ?.counterpartID
                ?: throw IllegalStateException("Current user agent details must not be null")

            ticketRemoteStorage.requestSystemData(
                departGroupId = counterpartID
            )
        }

        // Only the first page is requested: no date bounds, no offset, at most ticketsLimit (25)
        // tickets.
        val currentUserTicketsResultAsync = scope.async {
            // "UPDATE" contains no letter I, so lowercasing gives "update" in every default
            // locale.
            ticketRemoteStorage.requestCurrentUserTickets(
                beginDateTimeFrom = null,
                beginDateTimeTo = null,
                limit = ticketsLimit,
                modificationOrCreation = "UPDATE".lowercase(Locale.getDefault()),
                offset = null,
            )
        }

        val contactsResult = contactsResultAsync.await()

        // With no unknown IDs the Deferred is null, and every later use falls back to an empty
        // list. For example, 4 unknown IDs start one load call for all 4.
        val agentsResultsAsync = if (contactsResult.unknownAgentIDs.isNotEmpty()) {
            scope.async {
                agentRemoteStorage.load(contactsResult.unknownAgentIDs)
            }
        } else {
            null
        }

        val supportLineResult = supportLineResultAsync.await()

        val ticketSystemResult = ticketSystemResultAsync.await()

        val currentUserTicketsResult = currentUserTicketsResultAsync.await()

        val agentsResult = agentsResultsAsync?.await()

        // Only support lines, schedules, clients, colleagues, business contacts, conferences and
        // members are cleared before saving. Every other store is written without a prior clear,
        // so what happens to its existing rows depends on its save method.
        transaction {
            supportLineLocalStorage.clearAll()
            supportLineLocalStorage.clearAllSchedule()
            clientLocalStorage.clearClients()
            colleagueLocalStorage.clearColleagues()
            businessContactLocalStorage.clearBusinessContacts()
            conferenceLocalStorage.clearConference()
            conferenceLocalStorage.clearMembers()

            // The lists are concatenated without removing duplicates. For example, 2 agents from
            // support lines, 3 from contacts and a null agentsResult give a list of 5.
            agentLocalStorage.saveAgents(supportLineResult.agents + contactsResult.agents + (agentsResult?.agents ?: emptyList()))
            agentLocalStorage.saveAgentDetails(supportLineResult.agentDetails + contactsResult.agentDetails + (agentsResult?.agentsDetails
                ?: emptyList()))
            counterpartLocalStorage.saveCounterparts(supportLineResult.counterparts + contactsResult.counterparts + (agentsResult?.counterparts ?: emptyList()))
            departmentLocalStorage.saveDepartments(supportLineResult.departments + contactsResult.departments + (agentsResult?.departments ?: emptyList()))

            // The agent load contributes no read marks, comments or voice records, so only the two
            // main responses are combined here.
            readMarkLocalStorage.saveReadMarks(supportLineResult.readMarks + contactsResult.readMarks)
            commentLocalStorage.saveComments(supportLineResult.comments + contactsResult.comments)
            voiceRecordLocalStorage.saveVoiceRecords(supportLineResult.voiceRecords + contactsResult.voiceRecords)

            supportLineLocalStorage.saveProvided(supportLineResult.providedSupportLines)
            supportLineLocalStorage.saveReceived(supportLineResult.receivedSupportLines)
            supportLineLocalStorage.saveSchedule(supportLineResult.schedules)
            supportLineLocalStorage.saveQualities(supportLineResult.qualities)

            clientLocalStorage.saveClients(supportLineResult.clients)

            // File infos are split by source. Support line files come from the support line
            // response, while P2P and conference files come from contacts.
            fileInfoLocalStorage.saveSupportLineFileInfo(supportLineResult.fileInfos)
            fileInfoLocalStorage.saveP2PFileInfo(contactsResult.p2pFileInfos)
            fileInfoLocalStorage.saveConferenceFileInfo(contactsResult.conferenceFileInfos)

            partnerReportLocalStorage.saveReports(supportLineResult.reports)
            partnerNotificationLocalStorage.saveNotifications(supportLineResult.notifications)
            supportLineMessageLocalStorage.saveReceivedLineMessages(supportLineResult.messages)
            p2pMessageLocalStorage.saveMessages(contactsResult.p2pMessages)
            conferenceMessageLocalStorage.saveMessages(contactsResult.conferenceMessages)

            colleagueLocalStorage.saveColleagues(contactsResult.colleagues)
            businessContactLocalStorage.saveBusinessContacts(contactsResult.businessContacts)
            conferenceLocalStorage.saveConferences(contactsResult.conferences)
            conferenceLocalStorage.saveMembers(contactsResult.conferenceMembers)

            // ticket system
            ticketLocalStorage.saveTickets(supportLineResult.tickets)
            // Channels, kinds, statuses and types are saved here from the support line response,
            // then again from the system data, then from the current-user tickets. Each call
            // passes only its own response's list, and nothing is merged at this level.
            ticketLocalStorage.saveChannels(supportLineResult.ticketChannels)
            ticketLocalStorage.saveKinds(supportLineResult.ticketKinds)
            ticketLocalStorage.saveStatuses(supportLineResult.ticketStatuses)
            ticketLocalStorage.saveTypes(supportLineResult.ticketTypes)

            ticketLocalStorage.saveChannels(ticketSystemResult.channels)
            ticketLocalStorage.saveKinds(ticketSystemResult.kinds)
            ticketLocalStorage.saveStatuses(ticketSystemResult.statuses)
            ticketLocalStorage.saveTypes(ticketSystemResult.types)
            // Unread tickets come only from the system data, which was requested for the current
            // user's counterpartID.
            ticketLocalStorage.renewUnreadTickets(ticketSystemResult.unreadTickets)

            ticketLocalStorage.saveChannels(currentUserTicketsResult.channels)
            ticketLocalStorage.saveKinds(currentUserTicketsResult.kinds)
            ticketLocalStorage.saveStatuses(currentUserTicketsResult.statuses)
            ticketLocalStorage.saveTypes(currentUserTicketsResult.types)
            // Tickets are written twice: first the support line response's tickets, then this page
            // of up to 25 current-user tickets.
            ticketLocalStorage.saveTickets(currentUserTicketsResult.tickets)
        }
    }

    // Although declared after invoke, this initializer runs during construction, so the value is
    // set before invoke can read it.
    private val ticketsLimit = 25

    // The getter returns Dispatchers.IO on every access, so every async started in this scope runs
    // on the IO thread pool.
    private class RefreshDataScope : CoroutineScope {

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO
    }
}
