/*
 * Declares a single suspending remote call that fetches, for one login, every piece of
 * contact-related data in one combined response. The response covers colleagues, business
 * contacts, conferences and their members, agents with their details, counterparts and
 * departments. It also covers messages, file infos, comments, voice records and read marks.
 * Callers get all of it from one request, not from separate calls per kind.
 */
package com.fenteno.web.domain.new_arch.storages.remote

import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.BusinessContactData
import com.fenteno.web.domain.new_arch.data_objects.ColleagueData
import com.fenteno.web.domain.new_arch.data_objects.CommentData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMemberData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMessageData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.data_objects.P2PFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.P2PMessageData
import com.fenteno.web.domain.new_arch.data_objects.ReadMarkData
import com.fenteno.web.domain.new_arch.data_objects.VoiceRecordData

interface IContactsRemoteStorage {

    /**
     * Everything is keyed only by `login`, and the call suspends until the whole result is
     * available.
     */
    suspend fun requestAll(login: String): RequestAllResult

    /**
     * Every field except `unknownAgentIDs` is a `Collection` of data objects. The type promises
     * neither order nor uniqueness for these, so callers must not rely on either.
     * `unknownAgentIDs` is a `Set` of plain ID strings, not data objects, so each ID appears at
     * most once.
     */
    data class RequestAllResult(
        val colleagues: Collection<ColleagueData>,
        val businessContacts: Collection<BusinessContactData>,
        val conferences: Collection<ConferenceData>,
        val conferenceMembers: Collection<ConferenceMemberData>,
        val agents: Collection<AgentData>,
        val agentDetails: Collection<AgentDetailsData>,
        val counterparts: Collection<CounterpartData>,
        val departments: Collection<DepartmentData>,
        val p2pMessages: Collection<P2PMessageData>,
        val conferenceMessages: Collection<ConferenceMessageData>,
        val p2pFileInfos: Collection<P2PFileInfoData>,
        val conferenceFileInfos: Collection<ConferenceFileInfoData>,
        val comments: Collection<CommentData>,
        val voiceRecords: Collection<VoiceRecordData>,
        val readMarks: Collection<ReadMarkData>,
        val unknownAgentIDs: Set<String>
    )
}
