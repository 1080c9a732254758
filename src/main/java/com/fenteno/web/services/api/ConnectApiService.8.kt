package com.fenteno.web.services.api

import com.fenteno.web.data.api.requests.v1.AddSpecialistDraftRequest
import com.fenteno.web.data.api.requests.v1.ArrangeReceivedSupportLineRequest
import com.fenteno.web.data.api.requests.v1.ConferenceJoinRequest
import com.fenteno.web.data.api.requests.v1.NotificationStatisticRequest
import com.fenteno.web.data.api.requests.v1.SpecialistSelectedHintRequest
import com.fenteno.web.data.api.requests.v1.UploadRequestBuilder
import com.fenteno.web.data.api.requests.v1.UserHintsRequest
import com.fenteno.web.data.api.requests.v1.UserSelectedHintRequest
import com.fenteno.web.data.api.responses.v1.ConferenceResponse
import com.fenteno.web.data.api.responses.v1.HintForMessageResponse
import com.fenteno.web.data.api.responses.v1.UploadTicketFileResponse
import com.fenteno.web.data.api.responses.v1.UserHintsResponse
import com.fenteno.web.services.api.exceptions.FSException
import okhttp3.MultipartBody
import retrofit2.Call

/**
 * Calls for support lines, conference joins, hints, drafts and
 * notification statistics, plus the upload and client setup calls.
 */
class ConnectApiService(
    private val apiService : ApiService
) {
    /**
     * getApi() is looked up on every call rather than held here, so each request uses whatever
     * client createApiClient last set up.
     */
    suspend fun arrangeReceivedSupportLine(supportLineId: String) = apiService.getApi().arrangeSupportLine(
        ArrangeReceivedSupportLineRequest(supportLineId)
    )
    /**
     * Removal passes the raw id, while arranging wraps it in a request object.
     */
    suspend fun removeReceivedSupportLine(supportLineId: String) = apiService.getApi().removeSupportLine(
        supportLineId
    )

    suspend fun joinConference(id: String): ConferenceResponse = apiService.getApi().joinConference(
        ConferenceJoinRequest(id)
    )
    /**
     * The query goes as its own argument, and the request body carries only the session id.
     */
    suspend fun getUserHints(
        query: String,
        sessionId: String
    ): List<UserHintsResponse> = apiService.getApi().getUserHints(
        query,
        UserHintsRequest(sessionId)
    )

    suspend fun sendSelectedUserHint(
        hintId: String,
        sessionId: String
    ) = apiService.getApi().sendSelectedUserHint(
        UserSelectedHintRequest(
            hintId,
            sessionId
        )
    )

    /**
     * Argument order differs from the parameter order here: the request takes sessionId first,
     * then specialistSessionId, then draft. All three are Strings, so a swap would still compile
     * but send the wrong ids.
     */
    suspend fun sendSpecialistDraft(
        specialistSessionId: String,
        draft: String,
        sessionId: String
    ) = apiService.getApi().sendSpecialistDraft(
        AddSpecialistDraftRequest(
            sessionId,
            specialistSessionId,
            draft
        )
    )

    suspend fun getHintsForMessage(
        specialistSessionId: String,
    ): List<HintForMessageResponse> = apiService.getApi().getHintsForMessage(
        specialistSessionId
    )
    suspend fun sendSelectedSpecialistHint(
        hintId: String,
        sessionId: String
    ) = apiService.getApi().sendSelectedSpecialistHint(
        SpecialistSelectedHintRequest(
            hintId,
            sessionId
        )
    )

    suspend fun sendNotificationStatistic(notificationStatisticId: String) = apiService.getApi().sendNotificationStatistic(
        NotificationStatisticRequest(notificationStatisticId)
    )
    /**
     * Unlike the other calls, this one is not suspending. It goes through uploadFSApi rather than
     * getApi() and returns an unexecuted Call, so the caller must execute or enqueue it.
     */
    @Throws(FSException::class)
    fun uploadTicketFile(
        id: String,
        name: String,
        hash: String,
        requestID: String,
        data: MultipartBody.Part
    ): Call<UploadTicketFileResponse> = apiService.uploadFSApi.uploadTicketFile(
        UploadRequestBuilder.buildForTicketFile(
            id,
            name,
            hash,
            requestID,
            data
        )
    )

    fun createApiClient(url: String) = apiService.createApiClient(url)

    fun destroyApiClient() = apiService.destroyApiClient()

    fun prepareFSApi(url: String) = apiService.createFSApiClient(url)
}
