/*
 * Fetches all support-line data with one remote call and repackages it into a single result
 * object. requestAll calls the API service, hands the response together with the reference code to
 * a response mapper, and then copies each mapped collection into RequestAllResult. Map-shaped
 * collections (agents, agent details, counterparts, departments) contribute only their values, so
 * their keys are dropped. No state is kept between calls.
 */
package com.fenteno.web._new_arch.storages.remote

import com.fenteno.web._new_arch.responsemappers.GetSupportLinesResponseMapper
import com.fenteno.web.domain.new_arch.storages.remote.ISupportLineRemoteStorage
import com.fenteno.web.services.api.ConnectApiService

class SupportLineRemoteStorage(
    private val connectApiService: ConnectApiService
) : ISupportLineRemoteStorage {

    /**
     * The refCode is not sent to the service; only the mapper uses it to interpret the response.
     */
    override suspend fun requestAll(refCode: String): ISupportLineRemoteStorage.RequestAllResult {
        val response = connectApiService.getSupportLines()
        val mapper = GetSupportLinesResponseMapper(refCode, response)

        return ISupportLineRemoteStorage.RequestAllResult(
            receivedSupportLines = mapper.receivedSupportLines,
            providedSupportLines = mapper.providedSupportLines,
            schedules = mapper.supportLineSchedule,
            clients = mapper.clients,
            agents = mapper.agents.values,
            agentDetails = mapper.agentDetails.values,
            counterparts = mapper.counterparts.values,
            departments = mapper.departments.values,
            messages = mapper.messages,
            readMarks = mapper.readMarks,
            comments = mapper.comments,
            fileInfos = mapper.fileInfos,
            voiceRecords = mapper.voiceRecords,
            reports = mapper.reports,
            notifications = mapper.notifications,
            qualities = mapper.qualities,
            tickets = mapper.tickets,
            ticketChannels = mapper.ticketChannels,
            ticketStatuses = mapper.ticketStatuses,
            ticketKinds = mapper.ticketKinds,
            ticketTypes = mapper.ticketTypes
        )
    }

}
