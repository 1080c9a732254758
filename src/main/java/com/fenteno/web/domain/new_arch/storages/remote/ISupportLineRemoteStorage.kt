/*
 * Declares a contract for loading, in one suspending call keyed by a caller-supplied token, all
 * support-line data: received and provided lines, schedules, clients, agents, counterparts,
 * departments, messages, read marks, comments, file infos, voice records, reports, notifications,
 * qualities and tickets. The ticket channel, status, kind and type collections arrive in the same
 * result, so a caller can match each ticket against them without another request. Everything comes
 * back as one value object holding only read-only Collection fields.
 */
package com.fenteno.web.domain.new_arch.storages.remote

import com.fenteno.web.domain.new_arch.data_objects.AgentData
import com.fenteno.web.domain.new_arch.data_objects.AgentDetailsData
import com.fenteno.web.domain.new_arch.data_objects.ClientData
import com.fenteno.web.domain.new_arch.data_objects.CommentData
import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.fenteno.web.domain.new_arch.data_objects.DepartmentData
import com.fenteno.web.domain.new_arch.data_objects.PartnerNotificationData
import com.fenteno.web.domain.new_arch.data_objects.ProvidedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.ReadMarkData
import com.fenteno.web.domain.new_arch.data_objects.ReceivedSupportLineData
import com.fenteno.web.domain.new_arch.data_objects.ReportData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineMessageData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineScheduleData
import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData
import com.fenteno.web.domain.new_arch.data_objects.TreatmentQualityData
import com.fenteno.web.domain.new_arch.data_objects.VoiceRecordData

interface ISupportLineRemoteStorage {

    /**
     * All twenty-one properties are non-null Collection values, so a category with nothing in it
     * can only be empty, never null. As a data class it also gets equals, hashCode, copy and
     * componentN, with component order following the declaration order here.
     */
    data class RequestAllResult(
            val receivedSupportLines: Collection<ReceivedSupportLineData>,
            val providedSupportLines: Collection<ProvidedSupportLineData>,
            val schedules: Collection<SupportLineScheduleData>,
            val clients: Collection<ClientData>,
            val agents: Collection<AgentData>,
            val agentDetails: Collection<AgentDetailsData>,
            val counterparts: Collection<CounterpartData>,
            val departments: Collection<DepartmentData>,
            val messages: Collection<SupportLineMessageData>,
            val readMarks: Collection<ReadMarkData>,
            val comments: Collection<CommentData>,
            val fileInfos: Collection<SupportLineFileInfoData>,
            val voiceRecords: Collection<VoiceRecordData>,
            val reports: Collection<ReportData>,
            val notifications: Collection<PartnerNotificationData>,
            val qualities: Collection<TreatmentQualityData>,
            val tickets: Collection<TicketData>,
            val ticketChannels: Collection<TicketChannelData>,
            val ticketStatuses: Collection<TicketStatusData>,
            val ticketKinds: Collection<TicketKindData>,
            val ticketTypes: Collection<TicketTypeData>,
    )

    /**
     * Unlike ICurrentUserRemoteStorage.load, this call takes the token from its caller, and
     * nothing in this declaration checks it. Being suspend, it can only be invoked from a
     * coroutine or another suspend function.
     */
    suspend fun requestAll(token: String): RequestAllResult
}
