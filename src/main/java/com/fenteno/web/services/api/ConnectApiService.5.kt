package com.fenteno.web.services.api

import com.fenteno.web.data.api.requests.v1.CreateTicketRequest
import com.fenteno.web.data.api.requests.v1.EditTicketRequest
import com.fenteno.web.data.api.requests.v1.RegisterPushTokenRequest
import com.fenteno.web.data.api.responses.v1.AgentShortResponse
import com.fenteno.web.data.api.responses.v1.ClientUserResponse
import com.fenteno.web.data.api.responses.v1.CounterpartShortResponse
import com.fenteno.web.data.api.responses.v1.CreateTicketResponse
import com.fenteno.web.data.api.responses.v1.EditTicketResponse
import com.fenteno.web.data.api.responses.v1.TicketFullResponse
import com.fenteno.web.data.api.responses.v1.TicketResponse
import com.fenteno.web.data.api.responses.v1.TreatmentRerouteTargetsResponse
import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.new_arch.enums.AppType

/**
 * Wrapper that obtains the API from [ApiService] and forwards support line, ticket,
 * counterpart, client user, reroute and push token calls to it.
 */
class ConnectApiService {
    /**
     * Each ConnectApiService builds its own ApiService. Every method below calls getApi() again
     * rather than keeping the result here.
     */
    private val apiService = ApiService()

    // Support Lines
    suspend fun getSupportLineTickets(
        lineId: String,
        status: String = "all",
        searchQuery: String = "",
        page: Int? = null,
        tags: List<String>? = null,
        sort: String = "updated DESC"
    ): List<TicketResponse> = apiService.getApi().getSupportLineTickets(
        lineId = lineId, status = status, searchQuery = searchQuery,
        page = page, tags = tags, sort = sort
    )

    // Tickets
    suspend fun createTicket(request: CreateTicketRequest): CreateTicketResponse =
        apiService.getApi().createTicket(request)

    suspend fun getTicketExecutors(supportLineId: String): List<AgentShortResponse> =
        apiService.getApi().getTicketExecutors(supportLineId)

    suspend fun getTicket(ticketId: String): TicketFullResponse =
        apiService.getApi().getTicket(ticketId)

    suspend fun editTicket(request: EditTicketRequest): EditTicketResponse =
        apiService.getApi().editTicket(request)

    suspend fun getTicketInitiatorCounterparts(
        supportLineId: String,
        searchQuery: String = ""
    ): List<CounterpartShortResponse> =
        apiService.getApi().getTicketInitiatorCounterparts(
            supportLineId = supportLineId,
            searchQuery = searchQuery
        )

    /**
     * Both GUIDs are passed by position, so clientGuid must come before userGuid.
     */
    suspend fun getClientUser(clientGuid: String, userGuid: String): ClientUserResponse =
        apiService.getApi().getClientUser(clientGuid, userGuid)

    /**
     * Arguments are passed by name, so swapping supportLine and currentSupportLine at a call site
     * changes the request.
     */
    suspend fun getRerouteTargets(
        supportLine: String,
        currentSupportLine: String
    ): TreatmentRerouteTargetsResponse = apiService.getApi().getTreatmentRerouteTargets(
        supportLine = supportLine, currentSupportLine = currentSupportLine
    )

    // Push
    suspend fun registerPushToken(
        pushToken: String,
        appType: AppType,
        pushServiceType: PushServiceType
    ) {
        // Only the enums' value fields go into the request, so renaming an enum constant leaves
        // the sent value unchanged. Whatever registerPushToken returns is dropped, and this
        // function returns Unit.
        apiService.getApi().registerPushToken(
            RegisterPushTokenRequest(pushToken, appType.value, pushServiceType.value)
        )
    }

}
