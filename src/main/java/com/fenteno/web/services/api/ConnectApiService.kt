/*
 * Wraps the shared ApiService as a Kotlin-facing facade that turns plain parameters into the
 * request objects, enum values and multipart forms the API calls expect. Most methods are suspend
 * calls that get the API object from ApiService each time, forward the arguments and return the
 * response unchanged. The upload and download methods are not suspend and return a Retrofit Call,
 * which the caller must still execute or enqueue. Conference creation and editing build their
 * multipart bodies here, field by field. The last three methods pass client setup and teardown
 * straight to ApiService, which every other method reads at call time.
 */
package com.fenteno.web.services.api

import com.fenteno.web.data.api.requests.BaseRequest
import com.fenteno.web.data.api.requests.DownloadFileRequestData
import com.fenteno.web.data.api.requests.RouteRequestData
import com.fenteno.web.data.api.requests.v1.AddSpecialistDraftRequest
import com.fenteno.web.data.api.requests.v1.AgentsListRequest
import com.fenteno.web.data.api.requests.v1.ArrangeReceivedSupportLineRequest
import com.fenteno.web.data.api.requests.v1.AuthSessionRequest
import com.fenteno.web.data.api.requests.v1.ClientUsersSearchRequest
import com.fenteno.web.data.api.requests.v1.ConferenceJoinRequest
import com.fenteno.web.data.api.requests.v1.ContactsSearchRequest
import com.fenteno.web.data.api.requests.v1.CounterpartsListRequest
import com.fenteno.web.data.api.requests.v1.CreateTicketRequest
import com.fenteno.web.data.api.requests.v1.EditTicketRequest
import com.fenteno.web.data.api.requests.v1.LoginRequest
import com.fenteno.web.data.api.requests.v1.MarkConferenceChatAsReadRequest
import com.fenteno.web.data.api.requests.v1.MarkP2PChatAsReadRequest
import com.fenteno.web.data.api.requests.v1.MarkSupportLineChatAsReadRequest
import com.fenteno.web.data.api.requests.v1.MarkTicketAsReadRequest
import com.fenteno.web.data.api.requests.v1.NotificationStatisticRequest
import com.fenteno.web.data.api.requests.v1.ReceivedSupportLinesSearchRequest
import com.fenteno.web.data.api.requests.v1.RegisterPushTokenRequest
import com.fenteno.web.data.api.requests.v1.SendConferenceTextMessageRequest
import com.fenteno.web.data.api.requests.v1.SendP2PTextMessageRequest
import com.fenteno.web.data.api.requests.v1.SendSupportLineTextMessageRequest
import com.fenteno.web.data.api.requests.v1.SendTicketTextMessageRequest
import com.fenteno.web.data.api.requests.v1.SpecialistSelectedHintRequest
import com.fenteno.web.data.api.requests.v1.UploadRequestBuilder
import com.fenteno.web.data.api.requests.v1.UserHintsRequest
import com.fenteno.web.data.api.requests.v1.UserSelectedHintRequest
import com.fenteno.web.data.api.responses.BaseResponse
import com.fenteno.web.data.api.responses.RouteResponseData
import com.fenteno.web.data.api.responses.v1.AgentResponse
import com.fenteno.web.data.api.responses.v1.AgentShortResponse
import com.fenteno.web.data.api.responses.v1.AuthSessionResponse
import com.fenteno.web.data.api.responses.v1.BusinessContactResponse
import com.fenteno.web.data.api.responses.v1.ClientUserResponse
import com.fenteno.web.data.api.responses.v1.ClientUsersSearchResponse
import com.fenteno.web.data.api.responses.v1.ColleagueResponse
import com.fenteno.web.data.api.responses.v1.ConferenceResponse
import com.fenteno.web.data.api.responses.v1.ContactsListsResponse
import com.fenteno.web.data.api.responses.v1.ContactsSearchResponse
import com.fenteno.web.data.api.responses.v1.CounterpartResponse
import com.fenteno.web.data.api.responses.v1.CounterpartShortResponse
import com.fenteno.web.data.api.responses.v1.CreateTicketResponse
import com.fenteno.web.data.api.responses.v1.EditTicketResponse
import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.api.responses.v1.HintForMessageResponse
import com.fenteno.web.data.api.responses.v1.LoginResponse
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.api.responses.v1.ProvidedSupportLineResponse
import com.fenteno.web.data.api.responses.v1.ReceivedSupportLineResponse
import com.fenteno.web.data.api.responses.v1.ReceivedSupportLinesSearchResponse
import com.fenteno.web.data.api.responses.v1.SearchResultResponse
import com.fenteno.web.data.api.responses.v1.SupportLinesListResponse
import com.fenteno.web.data.api.responses.v1.TicketDataResponse
import com.fenteno.web.data.api.responses.v1.TicketFullResponse
import com.fenteno.web.data.api.responses.v1.TicketResponse
import com.fenteno.web.data.api.responses.v1.TreatmentRerouteTargetsResponse
import com.fenteno.web.data.api.responses.v1.UploadAudioResponse
import com.fenteno.web.data.api.responses.v1.UploadBinaryResponse
import com.fenteno.web.data.api.responses.v1.UploadImageResponse
import com.fenteno.web.data.api.responses.v1.UploadTicketFileResponse
import com.fenteno.web.data.api.responses.v1.UserHintsResponse
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.enums.RequestType
import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.entities.enums.SortType
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.services.api.exceptions.FSException
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

// Fetches routes, support lines, contacts, agents and counterparts through the shared API service.
class ConnectApiService(
    private val apiService: ApiService,
) {

    /**
     * Unlike the other calls, this one goes through apiService.router rather than getApi(). The
     * route is wrapped in a BaseRequest envelope tagged RequestType.GetRoute and turned into a
     * RequestBody before it is sent.
     */
    suspend fun getRoute(route: String): BaseResponse<RouteResponseData> {
        val requestBody: RequestBody = BaseRequest(
            RequestType.GetRoute,
            RouteRequestData(route)
        ).toRequestBody()
        return apiService.router.getRoute(requestBody)
    }

    /**
     * Like every suspend method below, this one fetches the API object from ApiService at call
     * time and keeps no reference to it, so this class holds no state of its own besides the
     * ApiService.
     */
    suspend fun getSupportLines(): SupportLinesListResponse = apiService.getApi().getSupportLines()

    suspend fun getContacts(): ContactsListsResponse = apiService.getApi().getContacts()

    suspend fun getAgent(id: String): AgentResponse = apiService.getApi().getAgent(id)

    /**
     * Takes a Set, while getAgentsShort takes any Collection. Both build the same
     * AgentsListRequest, so a Set here keeps ids unique, but getAgentsShort passes on whatever the
     * collection holds, duplicates included.
     */
    suspend fun getAgents(ids: Set<String>): List<AgentResponse> = apiService.getApi().getAgents(AgentsListRequest(ids))

    suspend fun getAgentShort(id: String): AgentShortResponse = apiService.getApi().getAgentShort(id)

    suspend fun getAgentsShort(ids: Collection<String>): List<AgentShortResponse> =
        apiService.getApi().getAgentsShort(AgentsListRequest(ids))

    /**
     * Fetches one counterpart by id. getCounterparts below sends many ids in a single
     * CounterpartsListRequest body instead of making one call per id.
     */
    suspend fun getCounterpart(id: String): CounterpartResponse = apiService.getApi().getCounterpart(id)

    suspend fun getCounterparts(ids: Collection<String>): List<CounterpartResponse> =
        apiService.getApi().getCounterparts(CounterpartsListRequest(ids))

    /**
     * Received and provided support lines use separate endpoints for the same id type, so the
     * caller must know which side of the line it is on.
     */
    suspend fun getReceivedSupportLine(id: String): ReceivedSupportLineResponse =
        apiService.getApi().getReceivedSupportLine(id)

    suspend fun getProvidedSupportLine(id: String): ProvidedSupportLineResponse =
        apiService.getApi().getProvidedSupportLine(id)


    /**
     * Suspend calls that fetch conferences, colleagues, business contacts, login and
     * the file lists, each going through the API obtained from [ApiService].
     */


    suspend fun getConferences(): List<ConferenceResponse> {
        // The local val shadows the constructor property. In its own initializer the name still
        // means the ApiService property, but from the next line on apiService means the API object
        // returned by getApi(). The same pattern repeats in the methods below.
        val apiService = apiService.getApi()
        return apiService.getConferences()
    }

    suspend fun getConference(conferenceId: String): ConferenceResponse {
        val apiService = apiService.getApi()
        return apiService.getConference(conferenceId)
    }

    suspend fun getColleagues(): List<ColleagueResponse> {
        val apiService = apiService.getApi()
        return apiService.getColleagues()
    }

    suspend fun getColleague(colleagueId: String): ColleagueResponse {
        val apiService = apiService.getApi()
        return apiService.getColleague(colleagueId)
    }

    suspend fun getBusinessContact(contactId: String): BusinessContactResponse {
        val apiService = apiService.getApi()
        return apiService.getBusinessContact(contactId)
    }

    suspend fun login(username: String, password: String): LoginResponse {
        val apiService = apiService.getApi()
        // LoginRequest takes username and then password by position, so swapping the parameters
        // here would send them in the wrong fields.
        val request = LoginRequest(username, password)
        return apiService.login(request)
    }

    suspend fun getP2PFiles(
        userID: String?,
        direction: QueryDirection,
        limit: Int,
        beforeFileID: String?
    ): List<FileInfoResponse> {
        val apiService = apiService.getApi()
        // The QueryDirection enum is reduced to its value before it is sent, so the API receives
        // the raw value rather than the enum.
        val localDirection = direction.value
        // limit and beforeFileID are passed through unchanged, with no range or empty check.
        return apiService.getP2PFiles(userID, localDirection, limit, beforeFileID)
    }

    suspend fun getSupportLineFiles(
        userID: String?,
        boxID: String?,
        direction: QueryDirection,
        limit: Int,
        beforeFileID: String?
    ): List<FileInfoResponse> {
        val apiService = apiService.getApi()
        val localDirection = direction.value
        // The arguments go out in a different order from this method's parameters: boxID first,
        // then userID. Any change to either signature must keep this mapping.
        return apiService.getSupportLineFiles(boxID, userID, localDirection, limit, beforeFileID)
    }

    suspend fun getConferenceFiles(
        conferenceID: String?,
        direction: QueryDirection,
        limit: Int,
        beforeFileID: String?
    ): List<FileInfoResponse> {
        val apiService = apiService.getApi()
        val localDirection = direction.value
        // conferenceID is nullable and forwarded as is. A null reaches the API call unchanged.
        return apiService.getConferenceFiles(conferenceID, localDirection, limit, beforeFileID)
    }




    /**
     * Returns Unit, so whatever the API call returns is dropped and callers learn only of success
     * or a thrown failure. The other send and mark-as-read methods below work the same way.
     */
    suspend fun sendP2PTextMessage(senderId: String, receiverId: String, text: String) {
        apiService.getApi().sendP2PTextMessage(
            SendP2PTextMessageRequest(senderId, receiverId, text)
        )
    }

    suspend fun sendConferenceTextMessage(conferenceId: String, authorId: String, text: String) {
        apiService.getApi().sendConferenceTextMessage(
            SendConferenceTextMessageRequest(conferenceId, authorId, text)
        )
    }

    suspend fun sendSupportLineTextMessage(supportLineId: String, specialistId: String, currentUserId: String, message: String) {
        apiService.getApi().sendSupportLineTextMessage(
            SendSupportLineTextMessageRequest(supportLineId, specialistId, currentUserId, message)
        )
    }

    /**
     * The request is built as userId, senderId, ticketId, which differs from this method's
     * parameter order of senderId then userId. Both ids are Strings, so a swap would still
     * compile.
     */
    suspend fun sendTicketTextMessage(senderId: String, userId: String, ticketId: String) {
        apiService.getApi().sendTicketTextMessage(
            SendTicketTextMessageRequest(userId, senderId, ticketId)
        )
    }

    suspend fun markP2PChatAsRead(senderId: String, receiverId: String) {
        apiService.getApi().markP2PChatAsRead(
            MarkP2PChatAsReadRequest(senderId, receiverId)
        )
    }

    /**
     * Conference chats are marked read up to a message id. The P2P and support line variants
     * identify the chat by its participants instead.
     */
    suspend fun markConferenceChatAsRead(conferenceId: String, messageId: String) {
        apiService.getApi().markConferenceChatAsRead(
            MarkConferenceChatAsReadRequest(conferenceId, messageId)
        )
    }

    suspend fun markSupportLineAsRead(supportLineId: String, specialistId: String, currentUserId: String) {
        apiService.getApi().markSupportLineChatAsRead(
            MarkSupportLineChatAsReadRequest(supportLineId, specialistId, currentUserId)
        )
    }

    suspend fun markTicketAsRead(userId: String, ticketId: String) {
        apiService.getApi().markTicketAsRead(
            MarkTicketAsReadRequest(userId, ticketId)
        )
    }

    /**
     * Takes no arguments and sends no body. Any session the call ends is chosen on the server
     * side.
     */
    suspend fun logout() {
        apiService.getApi().logout()
    }




    /**
     * The request takes query, ids, locale, a different order from the parameters. locale may be
     * null and is passed through.
     */
    suspend fun searchSupportLines(query: String, locale: String?, ids: Collection<String>): ReceivedSupportLinesSearchResponse {
        return apiService.getApi().searchReceivedLines(
            ReceivedSupportLinesSearchRequest(query, ids, locale)
        )
    }

    /**
     * ClientUsersSearchRequest is built as query, page, ids, filter, sort, so the order differs
     * from this method's parameter list. Keep it in step with the request constructor when
     * changing either one.
     */
    suspend fun searchClients(query: String, sort: String, ids: Collection<String>, filter: String?, page: Int): ClientUsersSearchResponse {
        return apiService.getApi().searchClients(
            ClientUsersSearchRequest(query, page, ids, filter, sort)
        )
    }

    /**
     * The request receives phone first, then ids, name and email. Only name may be null here.
     */
    suspend fun searchContacts(ids: Collection<String>, name: String?, phone: String, email: String): ContactsSearchResponse {
        return apiService.getApi().searchContacts(
            ContactsSearchRequest(phone, ids, name, email)
        )
    }

    /**
     * AuthSessionRequest is built with no arguments, so this method adds nothing to the request.
     */
    suspend fun getAuthSession(): AuthSessionResponse {
        return apiService.getApi().getAuthSession(
            AuthSessionRequest()
        )
    }

    /**
     * A null ticketId is forwarded unchanged.
     */
    suspend fun getTicketsData(ticketId: String?): TicketDataResponse {
        return apiService.getApi().getTicketsData(ticketId)
    }

    suspend fun getTickets(
        statusIds: Collection<String>?, lineId: String?, userId: String?, kindId: String?, typeId: String?, executorId: String?, counterpartInitiatorId: String?,
        dateStart: String?, dateEnd: String?, priority: String?, isSubscribed: Boolean?, limit: Int?, sort: String?, exclude: Collection<String>?, q: String?
    ): List<TicketResponse> {
        // All fifteen filters are nullable and forwarded by position in the same order they are
        // declared. Inserting or reordering a parameter here, or in the API method, silently
        // mismatches filters that share a type, such as the many String? ids.
        return apiService.getApi().getTickets(statusIds, lineId, userId, kindId, typeId, executorId, counterpartInitiatorId, dateStart, dateEnd, priority, isSubscribed, limit, sort, exclude, q)
    }

    /**
     * getMyTickets forwards its five nullable filters in declaration order, with iam last.
     */
    suspend fun getMyTickets(dateStart: String?, dateEnd: String?, limit: Int?, sort: String?, iam: String?): List<TicketResponse> {
        return apiService.getApi().getMyTickets(dateStart, dateEnd, limit, sort, iam)
    }


    /**
     * Wrapper that obtains the API from [ApiService] and forwards support line, ticket,
     * counterpart, client user, reroute and push token calls to it.
     */


    // Support Lines
    suspend fun getSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        exclude: List<String>?,
        query: String?
    ): List<TicketResponse> = apiService.getApi().getSupportLineTickets(
        supportLineID, dateStart, dateEnd,
        limit, exclude, query
    )

    // Tickets
    suspend fun createTicket(request: CreateTicketRequest): CreateTicketResponse =
        apiService.getApi().createTicket(request)

    /**
     * Returns only the short agent form for the executors of one support line.
     */
    suspend fun getTicketExecutors(supportLineId: String): List<AgentShortResponse> =
        apiService.getApi().getTicketExecutors(supportLineId)

    suspend fun getTicket(ticketId: String): TicketFullResponse =
        apiService.getApi().getTicket(ticketId)

    suspend fun editTicket(request: EditTicketRequest): EditTicketResponse =
        apiService.getApi().editTicket(request)

    /**
     * Named arguments map supportLineId to lineId and searchQuery to q, so this call does not
     * depend on the order of parameters in the API method.
     */
    suspend fun getTicketInitiatorCounterparts(
        supportLineId: String?,
        searchQuery: String = ""
    ): List<CounterpartShortResponse> =
        apiService.getApi().getTicketInitiatorCounterparts(
            lineId = supportLineId,
            q = searchQuery
        )

    /**
     * Both GUIDs are passed by position, client first and user second.
     */
    suspend fun getClientUser(clientGuid: String, userGuid: String): ClientUserResponse =
        apiService.getApi().getClientUser(clientGuid, userGuid)

    /**
     * Arguments are passed by position: supportLine goes to user_id and currentSupportLine to
     * line_id.
     */
    suspend fun getRerouteTargets(
        supportLine: String,
        currentSupportLine: String
    ): TreatmentRerouteTargetsResponse = apiService.getApi().getTreatmentRerouteTargets(
        userId = supportLine, lineId = currentSupportLine
    )

    // Push
    suspend fun registerPushToken(
        pushToken: String,
        appType: AppType,
        pushServiceType: PushServiceType
    ) {
        // The AppType and PushServiceType enums are reduced to their values before they go into
        // RegisterPushTokenRequest, in the order token, app type, push service.
        apiService.getApi().registerPushToken(
            RegisterPushTokenRequest(pushToken, appType.value, pushServiceType.value)
        )
    }


    // Calls that load chat histories and search messages for person-to-person, support line and
    // conference chats, and calls that load single messages.


    suspend fun getP2PChatHistory(
        userId: String,
        targetUserId: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponse> {
        val api = apiService.getApi()
        // targetUserId and limit may be null and are passed on as is. direction is sent as its
        // value.
        return api.getP2PChatHistory(userId, targetUserId, direction.value, limit)
    }

    suspend fun searchP2PChatMessages(
        userId: String,
        targetUserId: String,
        sortType: SortType,
        offset: Int,
        limit: Int
    ): SearchResultResponse {
        val api = apiService.getApi()
        // sortType is sent as its value. offset and limit are non-null Ints with no range check
        // here.
        return api.searchP2PChatMessages(userId, targetUserId, sortType.value, offset, limit)
    }

    suspend fun getP2PMessage(
        userId: String,
        messageId: String
    ): MessageResponse {
        val api = apiService.getApi()
        return api.getP2PMessage(userId, messageId)
    }

    suspend fun getSupportLineChatHistory(
        supportLineID: String,
        correspondentID: String,
        anchorTime: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponse> {
        val api = apiService.getApi()
        // correspondentID is passed before supportLineID, the reverse of this method's parameter
        // order. anchorTime and limit may be null.
        return api.getSupportLineChatHistory(
            correspondentID,
            supportLineID,
            anchorTime,
            direction.value,
            limit
        )
    }

    suspend fun searchSupportLineChatMessages(
        supportLineID: String,
        searchText: String,
        anchorTime: String,
        typeSort: SortType,
        page: Int,
        limit: Int
    ): SearchResultResponse {
        val api = apiService.getApi()
        // The search text goes first, then supportLineID, anchorTime, the sort value, page and
        // limit. Note this search pages by page number, while the P2P and conference searches use
        // an offset.
        return api.searchSupportLineChatMessages(
            searchText,
            supportLineID,
            anchorTime,
            typeSort.value,
            page,
            limit
        )
    }

    suspend fun getSupportLineMessage(
        userId: String,
        supportLineId: String,
        messageId: String
    ): MessageResponse {
        val api = apiService.getApi()
        // Support line messages need the user, the line and the message id, which is one more key
        // than the P2P and conference single-message calls use.
        return api.getSupportLineMessage(userId, supportLineId, messageId)
    }

    suspend fun getConferenceChatHistory(
        userId: String,
        conferenceId: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponse> {
        val api = apiService.getApi()
        // Same shape as the P2P history call: direction is sent as its value, and a null
        // conferenceId or limit is passed through.
        return api.getConferenceChatHistory(
            userId,
            conferenceId,
            direction.value,
            limit
        )
    }

    suspend fun searchConferenceChatMessages(
        conferenceId: String,
        searchQuery: String,
        sortType: SortType,
        offset: Int,
        limit: Int
    ): SearchResultResponse {
        val api = apiService.getApi()
        // conferenceId goes before the query. The sort enum is sent as its value, with an offset
        // and a limit.
        return api.searchConferenceChatMessages(
            conferenceId,
            searchQuery,
            sortType.value,
            offset,
            limit
        )
    }


    suspend fun getConferenceMessage(conferenceId: String, messageId: String): MessageResponse {
        return apiService.getApi().getConferenceMessage(conferenceId, messageId)
    }

    suspend fun createConference(
        name: String,
        members: Set<String>,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatarPart: MultipartBody.Part? = null,
        avatarMd5: String? = null,
        startPoint: Pair<Int, Int>? = null,
        avatarSize: Int? = null
    ): ConferenceResponse {
        // Builds a FORM multipart body. The name and the three boolean flags are always present,
        // with each flag written as "true" or "false" by toString.
        val multipartRequestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("name", name)
            .addFormDataPart("allow_view_full_history", allowViewFullHistory.toString())
            .addFormDataPart("allow_add_members_by_members", allowAddMembersByMembers.toString())
            .addFormDataPart("access_by_public_link", accessByPublicLink.toString())

        // Each member becomes its own repeated "members" part, in the set's iteration order. An
        // empty set adds none.
        for (member in members) {
            multipartRequestBuilder.addFormDataPart("members", member)
        }

        // Avatar data is sent only when both the file part and its md5 are given. startPoint and
        // avatarSize are read only inside this branch, so passing them without an avatar sends
        // nothing for them.
        if (avatarPart != null && avatarMd5 != null) {
            multipartRequestBuilder
                .addFormDataPart("avatar_md5", avatarMd5)
                .addPart(avatarPart)

            // The pair becomes two parts with the same key, first then second. For example, (10,
            // 20) yields avatar_start_point "10" followed by avatar_start_point "20", so the order
            // of the two calls matters.
            if (startPoint != null) {
                multipartRequestBuilder
                    .addFormDataPart("avatar_start_point", startPoint.first.toString())
                    .addFormDataPart("avatar_start_point", startPoint.second.toString())
            }

            if (avatarSize != null) {
                multipartRequestBuilder
                    .addFormDataPart("avatar_size", avatarSize.toString())
                    .addFormDataPart("avatar_size", avatarSize.toString())
            }
        }

        // The body is built only after every optional part has been added. The finished form is
        // sent in one call.
        return apiService.getApi().createConference(multipartRequestBuilder.build())
    }

    suspend fun editConference(
        conferenceId: String, name: String?, allowViewFullHistory: Boolean?,
        allowAddMembersByMembers: Boolean?, accessByPublicLink: Boolean?,
        isNotificationsEnabled: Boolean?,
        avatarPart: MultipartBody.Part? = null,
        avatarMd5: String? = null,
        startPoint: Pair<Int, Int>? = null,
        avatarSize: Int? = null
    ): ConferenceResponse {
        // Every field is optional here. If all of them are null and no avatar is given, no part is
        // ever added, and OkHttp's build() then throws IllegalStateException because a multipart
        // body needs at least one part.
        val multipartRequestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // A null argument leaves its field out of the form entirely, so the request carries only
        // the fields being changed.
        if (name != null) multipartRequestBuilder.addFormDataPart("name", name)
        if (allowViewFullHistory != null) {
            multipartRequestBuilder.addFormDataPart("allow_view_full_history", allowViewFullHistory.toString())
        }
        if (allowAddMembersByMembers != null) {
            multipartRequestBuilder.addFormDataPart("allow_add_members_by_members", allowAddMembersByMembers.toString())
        }
        if (accessByPublicLink != null) {
            multipartRequestBuilder.addFormDataPart("access_by_public_link", accessByPublicLink.toString())
        }
        if (isNotificationsEnabled != null) {
            multipartRequestBuilder.addFormDataPart("is_notifications_enabled", isNotificationsEnabled.toString())
        }
        // Uses the same avatar rule as createConference: both the part and the md5 are required,
        // and the start point and size are sent only alongside them.
        if (avatarPart != null && avatarMd5 != null) {
            multipartRequestBuilder
                .addFormDataPart("avatar_md5", avatarMd5)
                .addPart(avatarPart)

            if (startPoint != null) {
                multipartRequestBuilder
                    .addFormDataPart("avatar_start_point", startPoint.first.toString())
                    .addFormDataPart("avatar_start_point", startPoint.second.toString())
            }

            if (avatarSize != null) {
                multipartRequestBuilder
                    .addFormDataPart("avatar_size", avatarSize.toString())
                    .addFormDataPart("avatar_size", avatarSize.toString())
            }
        }

        // conferenceId goes in as a separate argument rather than as a form part.
        return apiService.getApi().editConference(conferenceId, multipartRequestBuilder.build())
    }

    @Throws(FSException::class)
    fun uploadImageToP2P(
        messageID: String, agentID: String, md5: String, fileName: String, exifParams: String?,
        filePart: MultipartBody.Part
    ): Call<UploadImageResponse> = apiService.getUploadFSApi().uploadImage(
        UploadRequestBuilder.toP2P(
            messageID, agentID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    /**
     * Same as the P2P image upload, except the target is a conference id passed to
     * UploadRequestBuilder.toConference.
     */
    @Throws(FSException::class)
    fun uploadImageToConference(
        messageID: String, conferenceID: String, md5: String, fileName: String, exifParams: String?,
        filePart: MultipartBody.Part
    ): Call<UploadImageResponse> = apiService.getUploadFSApi().uploadImage(
        UploadRequestBuilder.toConference(
            messageID, conferenceID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    /**
     * Support line uploads also carry ownerUserID, placed between the line id and the md5.
     */
    @Throws(FSException::class)
    fun uploadImageToSupportLine(
        messageID: String, supportLineID: String, ownerUserID: String, md5: String,
        fileName: String, exifParams: String?, filePart: MultipartBody.Part
    ): Call<UploadImageResponse> = apiService.getUploadFSApi().uploadImage(
        UploadRequestBuilder.toSupportLine(
            messageID, supportLineID, ownerUserID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    /**
     * Audio is the only upload type that fills duration and waves. Both are nullable and passed
     * through unchanged.
     */
    @Throws(FSException::class)
    fun uploadAudioToP2P(
        messageID: String, agentID: String, md5: String,
        fileName: String, exifParams: String?, duration: List<Int>?,
        waves: Int?, filePart: MultipartBody.Part
    ): Call<UploadAudioResponse> = apiService.getUploadFSApi().uploadAudio(
        UploadRequestBuilder.toP2P(
            messageID, agentID, md5, fileName, exifParams, duration, waves,
            filePart
        )
    )

    @Throws(FSException::class)
    fun uploadAudioToConference(
        messageID: String, conferenceID: String, md5: String,
        fileName: String, exifParams: String?, duration: List<Int>?,
        waves: Int?, filePart: MultipartBody.Part
    ): Call<UploadAudioResponse> = apiService.getUploadFSApi().uploadAudio(
        UploadRequestBuilder.toConference(
            messageID, conferenceID, md5, fileName, exifParams,
            duration, waves, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadAudioToSupportLine(
        messageID: String, supportLineID: String, ownerUserID: String, md5: String,
        fileName: String, exifParams: String?, duration: List<Int>?,
        waves: Int?, filePart: MultipartBody.Part
    ): Call<UploadAudioResponse> = apiService.getUploadFSApi().uploadAudio(
        UploadRequestBuilder.toSupportLine(
            messageID, supportLineID, ownerUserID, md5, fileName, exifParams,
            duration, waves, filePart
        )
    )

    /**
     * Binary uploads use the same builder as images, with duration and waves left null.
     */
    @Throws(FSException::class)
    fun uploadBinaryToP2P(
        messageID: String, agentID: String, md5: String,
        fileName: String, exifParams: String?, filePart: MultipartBody.Part
    ): Call<UploadBinaryResponse> = apiService.getUploadFSApi().uploadBinary(
        UploadRequestBuilder.toP2P(
            messageID, agentID, md5, fileName,
            exifParams, null, null, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadBinaryToConference(
        messageID: String, conferenceID: String, md5: String,
        fileName: String, exifParams: String?, filePart: MultipartBody.Part
    ): Call<UploadBinaryResponse> = apiService.getUploadFSApi().uploadBinary(
        UploadRequestBuilder.toConference(
            messageID, conferenceID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    @Throws(FSException::class)
    fun uploadBinaryToSupportLine(
        messageID: String, supportLineID: String, ownerUserID: String, md5: String,
        fileName: String, exifParams: String?, filePart: MultipartBody.Part
    ): Call<UploadBinaryResponse> = apiService.getUploadFSApi().uploadBinary(
        UploadRequestBuilder.toSupportLine(
            messageID, supportLineID, ownerUserID, md5, fileName, exifParams,
            null, null, filePart
        )
    )

    /**
     * Wraps the file id in a BaseRequest tagged RequestType.DownloadFile. Unlike the uploads, this
     * goes through getFSApi() rather than getUploadFSApi(). It returns an unexecuted Call of the
     * raw ResponseBody.
     */
    @Throws(FSException::class)
    fun downloadFileByFileId(fileId: String): Call<ResponseBody> {
        val body =
            BaseRequest(RequestType.DownloadFile, DownloadFileRequestData(fileId)).toRequestBody()
        return apiService.getFSApi().downloadFile(body)
    }

    /**
     * Passes the URL straight to the FS API with no request envelope. As above, nothing runs until
     * the Call is executed.
     */
    @Throws(FSException::class)
    fun downloadFileByUrl(url: String): Call<ResponseBody> =
        apiService.getFSApi().downloadFile(url)

    /**
     * Looks up a received support line by the given alias, through the public-id endpoint.
     */
    suspend fun findCloudSupportLine(alias: String): ReceivedSupportLineResponse =
        apiService.getApi().getReceivedSupportLineByPublicID(alias)


    /**
     * Calls for support lines, conference joins, hints, drafts and
     * notification statistics, plus the upload and client setup calls.
     */

    suspend fun arrangeReceivedSupportLine(supportLineId: String) = apiService.getApi().arrangeSupportLine(
        ArrangeReceivedSupportLineRequest(supportLineId)
    )
    /**
     * The id is passed directly, while arrangeReceivedSupportLine above wraps its id in a request
     * object. The return types of these expression-bodied methods are inferred from the API calls,
     * so changing the API changes these signatures too.
     */
    suspend fun removeReceivedSupportLine(supportLineId: String) = apiService.getApi().removeSupportLine(
        supportLineId
    )

    /**
     * Joining is a request with only the conference id, and the joined conference comes back as a
     * ConferenceResponse.
     */
    suspend fun joinConference(id: String): ConferenceResponse = apiService.getApi().joinConference(
        ConferenceJoinRequest(id)
    )
    /**
     * The query is a separate argument, while the session id travels inside UserHintsRequest.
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
     * AddSpecialistDraftRequest is built as sessionId, specialistSessionId, draft, which is not
     * this method's parameter order. All three are Strings, so a swap would compile.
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

    /**
     * Needs only the specialist session id and returns the list of hints for it.
     */
    suspend fun getHintsForMessage(
        specialistSessionId: String,
    ): List<HintForMessageResponse> = apiService.getApi().getHintsForMessage(
        specialistSessionId
    )
    /**
     * Mirrors sendSelectedUserHint, with a SpecialistSelectedHintRequest built from the hint id
     * and then the session id.
     */
    suspend fun sendSelectedSpecialistHint(
        hintId: String,
        sessionId: String
    ) = apiService.getApi().sendSelectedSpecialistHint(
        SpecialistSelectedHintRequest(
            hintId,
            sessionId
        )
    )

    /**
     * Sends one statistic id wrapped in its request. The result type is inferred from the API
     * call.
     */
    suspend fun sendNotificationStatistic(notificationStatisticId: String) = apiService.getApi().sendNotificationStatistic(
        NotificationStatisticRequest(notificationStatisticId)
    )
    /**
     * Not suspend: this returns an unexecuted Call on the upload FS API.
     * UploadRequestBuilder.buildForTicketFile receives the arguments in their declared order, with
     * the data part last.
     */
    @Throws(FSException::class)
    fun uploadTicketFile(
        id: String,
        name: String,
        hash: String,
        requestID: String,
        data: MultipartBody.Part
    ): Call<UploadTicketFileResponse> = apiService.getUploadFSApi().uploadTicketFile(
        UploadRequestBuilder.buildForTicketFile(
            id,
            name,
            hash,
            requestID,
            data
        )
    )

    /**
     * Client setup and teardown are passed straight to ApiService. No method here caches the API
     * object, so later calls go through whatever client ApiService holds at that moment.
     */
    fun createApiClient(url: String) = apiService.createApiClient(url)

    fun destroyApiClient() = apiService.destroyApiClient()

    /**
     * Sets up the FS client from the given URL through createFSApiClient. The download methods go
     * through getFSApi().
     */
    fun prepareFSApi(url: String) = apiService.createFSApiClient(url)

}
