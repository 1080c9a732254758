package com.fenteno.web.services.api

import com.fenteno.web.data.api.requests.v1.LoginRequest
import com.fenteno.web.data.api.responses.v1.BusinessContactResponse
import com.fenteno.web.data.api.responses.v1.ColleagueResponse
import com.fenteno.web.data.api.responses.v1.ConferenceResponse
import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.api.responses.v1.LoginResponse
import com.fenteno.web.data.enums.QueryDirection

/**
 * Suspend calls that fetch conferences, colleagues, business contacts, login and
 * the file lists, each going through the API obtained from [ApiService].
 */
class ConnectApiService constructor(
    private val apiService: ApiService
) {

    suspend fun getConferences(): List<ConferenceResponse> {
        // The API is fetched from apiService on every call rather than kept in a field, so each
        // request uses whatever getApi returns at that moment. The local name shadows the
        // constructor property for the rest of this method.
        val apiService = apiService.getApi()
        val result = apiService.getConferences()
        return result
    }

    suspend fun getConference(conferenceId: String): ConferenceResponse {
        val apiService = apiService.getApi()
        val result = apiService.getConference(conferenceId)
        return result
    }

    suspend fun getColleagues(): List<ColleagueResponse> {
        val apiService = apiService.getApi()
        val result = apiService.getColleagues()
        return result
    }

    suspend fun getColleague(colleagueId: String): ColleagueResponse {
        val apiService = apiService.getApi()
        val result = apiService.getColleague(colleagueId)
        return result
    }

    suspend fun getBusinessContact(contactId: String): BusinessContactResponse {
        val apiService = apiService.getApi()
        val result = apiService.getBusinessContact(contactId)
        return result
    }

    suspend fun login(username: String, password: String): LoginResponse {
        val apiService = apiService.getApi()
        val request = LoginRequest(username, password)
        // Nothing is caught here, so a failed login call throws to the caller. The same holds for
        // every method in this class.
        val result = apiService.login(request)
        return result
    }

    suspend fun getP2PFiles(
        collocutorId: String,
        direction: QueryDirection,
        lowerBound: Int,
        filter: String
    ): List<FileInfoResponse> {
        val apiService = apiService.getApi()
        // The endpoint takes the enum's value, not the enum itself, so a change to QueryDirection
        // values changes what is sent.
        val localDirection = direction.value
        // lowerBound and filter are passed through unchanged, with no range or empty check.
        val result = apiService.getP2PFiles(collocutorId, localDirection, lowerBound, filter)
        return result
    }

    suspend fun getSupportLineFiles(
        id: String,
        userId: String,
        direction: QueryDirection,
        lowerBound: Int,
        filter: String
    ): List<FileInfoResponse> {
        val apiService = apiService.getApi()
        val localDirection = direction.value
        val result = apiService.getSupportLineFiles(id, userId, localDirection, lowerBound, filter)
        return result
    }

    suspend fun getConferenceFiles(
        conferenceId: String,
        direction: QueryDirection,
        lowerBound: Int,
        filter: String
    ): List<FileInfoResponse> {
        val apiService = apiService.getApi()
        val localDirection = direction.value
        val result = apiService.getConferenceFiles(conferenceId, localDirection, lowerBound, filter)
        return result
    }

}
