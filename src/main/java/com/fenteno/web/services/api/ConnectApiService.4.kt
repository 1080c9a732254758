package com.fenteno.web.services.api

import com.fenteno.web.data.api.requests.v1.AuthSessionRequest
import com.fenteno.web.data.api.requests.v1.ClientUsersSearchRequest
import com.fenteno.web.data.api.requests.v1.ContactsSearchRequest
import com.fenteno.web.data.api.requests.v1.ReceivedSupportLinesSearchRequest
import com.fenteno.web.data.api.responses.v1.AuthSessionResponse
import com.fenteno.web.data.api.responses.v1.ClientUsersSearchResponse
import com.fenteno.web.data.api.responses.v1.ContactsSearchResponse
import com.fenteno.web.data.api.responses.v1.ReceivedSupportLinesSearchResponse
import com.fenteno.web.data.api.responses.v1.TicketDataResponse
import com.fenteno.web.data.api.responses.v1.TicketResponse

/**
 * Each call gets the API from apiService.getApi() and returns its result unchanged.
 */
class ConnectApiService(
    private val apiService: ApiService,
) {

    /**
     * ids precedes locale in the request, the reverse of this parameter list.
     */
    suspend fun searchSupportLines(query: String, locale: String, ids: Collection<String>): ReceivedSupportLinesSearchResponse {
        return apiService.getApi().searchReceivedLines(
            ReceivedSupportLinesSearchRequest(query, ids, locale)
        )
    }

    /**
     * The request order is query, page, ids, filter, sort, unlike this signature; sort and filter
     * are both strings, so exchanging them goes unnoticed.
     */
    suspend fun searchClients(query: String, sort: String, ids: Collection<String>, filter: String, page: Int): ClientUsersSearchResponse {
        return apiService.getApi().searchClients(
            ClientUsersSearchRequest(query, page, ids, filter, sort)
        )
    }

    /**
     * ContactsSearchRequest takes phone first, so arguments are reordered positionally; name,
     * phone and email are all strings, so a swap compiles and sends the wrong field.
     */
    suspend fun searchContacts(ids: Collection<String>, name: String, phone: String, email: String): ContactsSearchResponse {
        return apiService.getApi().searchContacts(
            ContactsSearchRequest(phone, ids, name, email)
        )
    }

    suspend fun getAuthSession(): AuthSessionResponse {
        return apiService.getApi().getAuthSession(
            AuthSessionRequest()
        )
    }

    suspend fun getTicketsData(ticketId: String): TicketDataResponse {
        return apiService.getApi().getTicketsData(ticketId)
    }

    suspend fun getTickets(
        ids: Collection<String>, subject: String, ticketStatus: String, ticketCategory: String, ticketPriority: String, assignee: String, creator: String,
        company: String, product: String, department: String, isArchived: Boolean?, limit: Int?, sortBy: String?, tags: Collection<String>, search: String
    ): List<TicketResponse> {
        return apiService.getApi().getTickets(ids, subject, ticketStatus, ticketCategory, ticketPriority, assignee, creator, company, product, department, isArchived, limit, sortBy, tags, search)
    }

    suspend fun getMyTickets(dateFrom: String, dateTo: String, limit: Int, sortBy: String, search: String): List<TicketResponse> {
        return apiService.getApi().getMyTickets(dateFrom, dateTo, limit, sortBy, search)
    }
}
