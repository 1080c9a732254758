package com.fenteno.web.services.api

import com.fenteno.web.data.api.requests.BaseRequest
import com.fenteno.web.data.api.requests.RouteRequestData
import com.fenteno.web.data.api.requests.v1.AgentsListRequest
import com.fenteno.web.data.api.requests.v1.CounterpartsListRequest
import com.fenteno.web.data.api.responses.BaseResponse
import com.fenteno.web.data.api.responses.RouteResponseData
import com.fenteno.web.data.api.responses.v1.AgentResponse
import com.fenteno.web.data.api.responses.v1.AgentShortResponse
import com.fenteno.web.data.api.responses.v1.ContactsListsResponse
import com.fenteno.web.data.api.responses.v1.CounterpartResponse
import com.fenteno.web.data.api.responses.v1.ProvidedSupportLineResponse
import com.fenteno.web.data.api.responses.v1.ReceivedSupportLineResponse
import com.fenteno.web.data.api.responses.v1.SupportLinesListResponse
import com.fenteno.web.data.enums.RequestType
import okhttp3.RequestBody

// Fetches routes, support lines, contacts, agents and counterparts through the shared API service.
class ConnectApiService(
    private val apiService: ApiService,
) {
    /**
     * Unlike the other calls, the route lookup goes through the router client rather than the main
     * API, and its reply comes wrapped in BaseResponse instead of a bare payload type.
     */
    suspend fun getRoute(route: String): BaseResponse<RouteResponseData> {
        // The route string travels inside a BaseRequest envelope tagged GetRoute, built into a
        // request body here rather than sent as a plain argument.
        val requestBody: RequestBody = BaseRequest(
            RequestType.GetRoute,
            RouteRequestData(route)
        ).toRequestBody()
        return apiService.getRouter().getRoute(requestBody)
    }

    suspend fun getSupportLines(): SupportLinesListResponse = apiService.getApi().getSupportLines()

    suspend fun getContacts(): ContactsListsResponse = apiService.getApi().getContacts()

    suspend fun getAgent(id: String): AgentResponse = apiService.getApi().getAgent(id)

    /**
     * Takes a Set, so duplicate ids are already collapsed before they reach AgentsListRequest.
     */
    suspend fun getAgents(ids: Set<String>): List<AgentResponse> = apiService.getApi().getAgents(AgentsListRequest(ids))

    suspend fun getAgentShort(id: String): AgentShortResponse = apiService.getApi().getAgentShort(id)

    /**
     * Takes any Collection, so repeated ids are passed to AgentsListRequest as given.
     */
    suspend fun getAgentsShort(ids: Collection<String>): List<AgentShortResponse> =
        apiService.getApi().getAgentsShort(AgentsListRequest(ids))

    suspend fun getCounterpart(id: String): CounterpartResponse = apiService.getApi().getCounterpart(id)

    suspend fun getCounterparts(ids: Collection<String>): List<CounterpartResponse> =
        apiService.getApi().getCounterparts(CounterpartsListRequest(ids))

    suspend fun getReceivedSupportLine(id: String): ReceivedSupportLineResponse =
        apiService.getApi().getReceivedSupportLine(id)

    suspend fun getProvidedSupportLine(id: String): ProvidedSupportLineResponse =
        apiService.getApi().getProvidedSupportLine(id)
}
