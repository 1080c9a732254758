/*
 * Builds and holds the Retrofit clients that reach the app's servers, and declares their HTTP
 * endpoints. A lazily built Router talks to a gateway. The main Api is made by createApiClient for
 * a given base URL and read through getApi, which suspends until it exists. createFSApiClient
 * makes two FSApi instances for the file server at once: one for streaming downloads and one for
 * uploads with JSON replies. The main and router clients share the injected OkHttpClient, while
 * the file server instances use their own clients with fixed timeouts and interceptors. A client
 * must be created before its getter is used: getFSApi and getUploadFSApi throw at once, while
 * getApi waits first.
 */
package com.fenteno.web.services.api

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
import com.fenteno.web.services.api.converters.EmptyBodyConverterFactory
import com.fenteno.web.services.api.exceptions.FSException
import com.fenteno.web.services.api.interceptors.ApiInterceptor
import com.fenteno.web.services.api.interceptors.UploadInterceptor
import com.fenteno.web.utilities.logs.LogUtils

import connect.core.domain.exception.ApiClientNotInitializedException

import kotlinx.coroutines.delay

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * The injected client carries the main Api and the Router. File server traffic never goes through
 * it.
 */
class ApiService(
    private val client: OkHttpClient,
) {
    /**
     * This is the number of 100 ms polls getApi makes, so a caller waits at most about 10 seconds
     * (100 × 100 ms) before getting ApiClientNotInitializedException.
     */
    private val maxApiClientCreationAttempts = 100

    /**
     * Used only for downloads through fsApi, with 10 s to connect and 30 s per read or write, and
     * ApiInterceptor as its only added interceptor. It is built once with the service, not on each
     * createFSApiClient call, so every rebuilt download instance shares it.
     */
    private val downloadClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(ApiInterceptor())
        .build()

    /**
     * Uses the same timeouts as downloadClient, but adds UploadInterceptor instead of
     * ApiInterceptor. It backs uploadFsApi only.
     */
    private val uploadClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(UploadInterceptor())
        .build()

    /**
     * Null until createApiClient runs, and null again after destroyApiClient. getApi polls this
     * field.
     */
    private var api: Api? = null
    /**
     * Download side of the file server, set by createFSApiClient. Nothing in this class clears it.
     */
    private var fsApi: FSApi? = null

    /**
     * Base URL of the current api. createApiClient compares against it to skip rebuilding, and
     * destroyApiClient leaves it set.
     */
    private var apiUrl: String? = null

    /**
     * Has the same base URL as fsApi, but is built on uploadClient with a Gson converter, so the
     * upload calls can return typed responses.
     */
    private var uploadFsApi: FSApi? = null

    /**
     * Unlike api, the router is built once, at its first use, against the gateway address (the
     * system property fenteno.router.url, by default the fixed gateway). It is therefore usable
     * before createApiClient has run.
     */
    val router: Router by lazy { Retrofit.Builder()
        .baseUrl(System.getProperty("fenteno.router.url", "https://gateway.example/"))
        .client(client)
        .addConverterFactory(EmptyBodyConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Router::class.java) }

    // Waits for createApiClient to be called, polling every 100 ms
    suspend fun getApi(): Api {
        // Checks before each delay and breaks as soon as api is set. Example: if api appears 250
        // ms after the call, the checks at 0, 100 and 200 ms see null and the check at 300 ms
        // breaks, so the caller waits through three delays.
        for (i in 0 until maxApiClientCreationAttempts) {
            if (api != null) {
                break
            }
            LogUtils.i("ApiService", "waiting for api initialization... Attempt: $i")
            delay(100)
        }

        // After the hundredth delay the loop ends without checking again. This line reads api once
        // more, so an api set during the last delay is still returned.
        return api ?: throw ApiClientNotInitializedException()
    }

    /**
     * Does not wait: createFSApiClient must already have run, or FSException is thrown. Returns
     * the download instance, whose calls have no JSON converter.
     */
    fun getFSApi(): FSApi = fsApi ?: throw FSException("File server API wasn't initialized")

    /**
     * Upload calls with typed results must go through this instance, since only it has the Gson
     * converter.
     */
    fun getUploadFSApi(): FSApi = uploadFsApi ?: throw FSException("File server API wasn't initialized")

    /**
     * Rebuilds both file server instances on every call, without the same-URL check that
     * createApiClient does. Retrofit requires url to end with a slash. This first instance adds no
     * converter factory, so only ResponseBody and RequestBody types work on it, since Retrofit
     * handles those itself.
     */
    fun createFSApiClient(url: String) {
        fsApi = Retrofit.Builder()
            .baseUrl(url)
            .client(downloadClient)
            .build()
            .create(FSApi::class.java)

        // If the first builder throws, fsApi is not replaced and this line is never reached, so
        // both instances keep the old URL.
        uploadFsApi = Retrofit.Builder()
            .baseUrl(url)
            .client(uploadClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FSApi::class.java)
    }

    /**
     * Returns without rebuilding when an api already exists for the same url, so repeated calls
     * keep the same instance.
     */
    fun createApiClient(url: String) {
        if (api != null && apiUrl == url) {
            return
        }

        // Stored before the build below. If Retrofit.Builder throws on a malformed url, apiUrl
        // names the new url while api keeps the previous instance.
        apiUrl = url

        // Retrofit asks converter factories in the order they were added, so
        // EmptyBodyConverterFactory sees each body type before Gson does.
        api =
            Retrofit
                .Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(EmptyBodyConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api::class.java)
    }

    /**
     * Clears only api; fsApi, uploadFsApi and apiUrl stay as they are. Later getApi calls poll
     * again, and createApiClient with the previous url rebuilds because api is now null.
     */
    fun destroyApiClient() {
        api = null
    }

    /**
     * Resolved against the gateway base URL, so getRoute posts to its api/ path. The body is sent
     * as given, without Gson conversion.
     */
    interface Router {
        @POST("api/")
        suspend fun getRoute(
            @Body body: RequestBody,
        ): BaseResponse<RouteResponseData>
    }

    interface FSApi {
        @GET
        @Streaming
        fun downloadFile(
            @Url url: String,
        ): Call<ResponseBody>

        /**
         * Second download path: POSTs a prebuilt body to files.php on the base URL instead of
         * fetching a URL.
         */
        @POST("files.php")
        @Streaming
        fun downloadFile(
            @Body body: RequestBody,
        ): Call<ResponseBody>

        /**
         * The four typed uploads need the Gson converter, so they only work on the instance from
         * getUploadFSApi. On getFSApi, Retrofit finds no converter for their response types.
         */
        @POST("app/api/v1/upload/image/")
        fun uploadImage(
            @Body body: RequestBody,
        ): Call<UploadImageResponse>

        @POST("app/api/v1/upload/binary/")
        fun uploadBinary(
            @Body body: RequestBody,
        ): Call<UploadBinaryResponse>

        @POST("app/api/v1/upload/audio/")
        fun uploadAudio(
            @Body body: RequestBody,
        ): Call<UploadAudioResponse>

        @POST("app/api/v1/upload/ticket/")
        fun uploadTicketFile(
            @Body body: RequestBody,
        ): Call<UploadTicketFileResponse>
    }

    interface Api {
        /**
         * Shares its path with getCounterparts: GET with an id fetches one counterpart, while POST
         * with a body returns a list.
         */
        @GET("v1/counterpart/")
        suspend fun getCounterpart(
            @Query("id") id: String?,
        ): CounterpartResponse

        @POST("v1/counterpart/")
        suspend fun getCounterparts(
            @Body request: CounterpartsListRequest,
        ): List<CounterpartResponse>

        @POST("v1/auth/login/")
        suspend fun login(
            @Body request: LoginRequest,
        ): LoginResponse

        /**
         * Sends no body and reads no result; only the call's success matters.
         */
        @POST("v1/auth/logout/")
        suspend fun logout()

        /**
         * Sends a PUT with a JSON body and reads no result.
         */
        @PUT("v1/auth/push/")
        suspend fun registerPushToken(
            @Body request: RegisterPushTokenRequest,
        )

        @PUT("v1/notification/statistic/")
        suspend fun sendNotificationStatistic(
            @Body request: NotificationStatisticRequest,
        )

        @POST("v1/auth/session/")
        suspend fun getAuthSession(
            @Body request: AuthSessionRequest,
        ): AuthSessionResponse

        @GET("v1/list/lines/")
        suspend fun getSupportLines(): SupportLinesListResponse

        @GET("v1/ticket/")
        suspend fun getTicket(
            @Query("id") id: String?,
        ): TicketFullResponse

        /**
         * Ticket create and edit share the v1/ticket/ path with getTicket and are told apart by
         * method: GET reads, PUT creates, PATCH edits.
         */
        @PUT("v1/ticket/")
        suspend fun createTicket(
            @Body request: CreateTicketRequest,
        ): CreateTicketResponse

        @PATCH("v1/ticket/")
        suspend fun editTicket(
            @Body request: EditTicketRequest,
        ): EditTicketResponse

        @PATCH("v1/ticket/read/")
        suspend fun markTicketAsRead(
            @Body request: MarkTicketAsReadRequest,
        )

        @PUT("v1/ticket/send/text/")
        suspend fun sendTicketTextMessage(
            @Body request: SendTicketTextMessageRequest,
        )

        @GET("v1/chat/line/message/")
        suspend fun getSupportLineMessage(
            @Query("user_id") userId: String?,
            @Query("line_id") lineId: String?,
            @Query("message_id") messageId: String?,
        ): MessageResponse

        @GET("v1/chat/p2p/message/")
        suspend fun getP2PMessage(
            @Query("id") id: String?,
            @Query("message_id") messageId: String?,
        ): MessageResponse

        @GET("v1/chat/conference/message/")
        suspend fun getConferenceMessage(
            @Query("id") id: String?,
            @Query("message_id") messageId: String?,
        ): MessageResponse

        /**
         * Paging here uses date_start and dir. limit is nullable and omitted when null, unlike the
         * files endpoints below, where it is always sent.
         */
        @GET("v1/chat/line/")
        suspend fun getSupportLineChatHistory(
            @Query("user_id") userId: String?,
            @Query("line_id") lineId: String?,
            @Query("date_start") dateStart: String?,
            @Query("dir") dir: String?,
            @Query("limit") limit: Int?,
        ): List<MessageResponse>

        @GET("v1/chat/p2p/")
        suspend fun getP2PChatHistory(
            @Query("id") id: String?,
            @Query("date_start") dateStart: String?,
            @Query("dir") dir: String?,
            @Query("limit") limit: Int?,
        ): List<MessageResponse>

        @GET("v1/chat/conference/")
        suspend fun getConferenceChatHistory(
            @Query("id") id: String?,
            @Query("date_start") dateStart: String?,
            @Query("dir") dir: String?,
            @Query("limit") limit: Int?,
        ): List<MessageResponse>

        /**
         * limit is a non-null Int, so it is always sent. after is optional and omitted when null.
         */
        @GET("v1/chat/line/files/")
        suspend fun getSupportLineFiles(
            @Query("line_id") lineId: String?,
            @Query("user_id") userId: String?,
            @Query("direction") direction: String?,
            @Query("limit") limit: Int,
            @Query("after") after: String?,
        ): List<FileInfoResponse>

        @GET("v1/chat/p2p/files/")
        suspend fun getP2PFiles(
            @Query("id") id: String?,
            @Query("direction") direction: String?,
            @Query("limit") limit: Int,
            @Query("after") after: String?,
        ): List<FileInfoResponse>

        @GET("v1/chat/conference/files/")
        suspend fun getConferenceFiles(
            @Query("id") id: String?,
            @Query("direction") direction: String?,
            @Query("limit") limit: Int,
            @Query("after") after: String?,
        ): List<FileInfoResponse>

        @POST("v1/search/received/lines/")
        suspend fun searchReceivedLines(
            @Body request: ReceivedSupportLinesSearchRequest,
        ): ReceivedSupportLinesSearchResponse

        @POST("v1/search/contacts/")
        suspend fun searchContacts(
            @Body request: ContactsSearchRequest,
        ): ContactsSearchResponse

        @POST("v1/search/provided/line/users/")
        suspend fun searchClients(
            @Body request: ClientUsersSearchRequest,
        ): ClientUsersSearchResponse

        @GET("v1/list/contacts/")
        suspend fun getContacts(): ContactsListsResponse

        @PATCH("v1/chat/line/read/")
        suspend fun markSupportLineChatAsRead(
            @Body request: MarkSupportLineChatAsReadRequest,
        )

        @PATCH("v1/chat/p2p/read/")
        suspend fun markP2PChatAsRead(
            @Body request: MarkP2PChatAsReadRequest,
        )

        @PATCH("v1/chat/conference/read/")
        suspend fun markConferenceChatAsRead(
            @Body request: MarkConferenceChatAsReadRequest,
        )

        /**
         * page and limit are required, while the ids, query and sort may be null and are then
         * omitted.
         */
        @GET("v1/chat/line/search/")
        suspend fun searchSupportLineChatMessages(
            @Query("user_id") userId: String?,
            @Query("line_id") lineId: String?,
            @Query("q") q: String?,
            @Query("sort") sort: String?,
            @Query("page") page: Int,
            @Query("limit") limit: Int,
        ): SearchResultResponse

        @GET("v1/chat/p2p/search/")
        suspend fun searchP2PChatMessages(
            @Query("id") id: String?,
            @Query("q") q: String?,
            @Query("sort") sort: String?,
            @Query("page") page: Int,
            @Query("limit") limit: Int,
        ): SearchResultResponse

        @GET("v1/chat/conference/search/")
        suspend fun searchConferenceChatMessages(
            @Query("id") id: String?,
            @Query("q") q: String?,
            @Query("sort") sort: String?,
            @Query("page") page: Int,
            @Query("limit") limit: Int,
        ): SearchResultResponse

        @PUT("v1/chat/line/send/text/")
        suspend fun sendSupportLineTextMessage(
            @Body request: SendSupportLineTextMessageRequest,
        )

        @PUT("v1/chat/p2p/send/text/")
        suspend fun sendP2PTextMessage(
            @Body request: SendP2PTextMessageRequest,
        )

        @PUT("v1/chat/conference/send/text/")
        suspend fun sendConferenceTextMessage(
            @Body request: SendConferenceTextMessageRequest,
        )

        @GET("v1/chat/line/hints/specialist/")
        suspend fun getHintsForMessage(
            @Query("message_id") messageId: String?,
        ): List<HintForMessageResponse>

        /**
         * Combines a line_id query parameter with a JSON body in one POST.
         */
        @POST("v1/chat/line/hints/user/")
        suspend fun getUserHints(
            @Query("line_id") lineId: String?,
            @Body request: UserHintsRequest,
        ): List<UserHintsResponse>

        @PUT("v1/chat/line/hints/user/selected/")
        suspend fun sendSelectedUserHint(
            @Body request: UserSelectedHintRequest,
        )

        @PUT("v1/chat/line/hints/specialist/selected/")
        suspend fun sendSelectedSpecialistHint(
            @Body request: SpecialistSelectedHintRequest,
        )

        @PUT("v1/line/specialist/draft/")
        suspend fun sendSpecialistDraft(
            @Body request: AddSpecialistDraftRequest,
        )

        @GET("v1/list/conferences/")
        suspend fun getConferences(): List<ConferenceResponse>

        @POST("v1/agent/")
        suspend fun getAgents(
            @Body request: AgentsListRequest,
        ): List<AgentResponse>

        @POST("v1/agent/short/")
        suspend fun getAgentsShort(
            @Body request: AgentsListRequest,
        ): List<AgentShortResponse>

        @GET("v1/agent/short/")
        suspend fun getAgentShort(
            @Query("id") id: String?,
        ): AgentShortResponse

        @GET("v1/agent/")
        suspend fun getAgent(
            @Query("id") id: String?,
        ): AgentResponse

        @GET("v1/colleague/")
        suspend fun getColleague(
            @Query("id") id: String?,
        ): ColleagueResponse

        @GET("v1/list/colleagues/")
        suspend fun getColleagues(): List<ColleagueResponse>

        @GET("v1/business_contact/")
        suspend fun getBusinessContact(
            @Query("id") id: String?,
        ): BusinessContactResponse

        @GET("v1/list/ticket/my/")
        suspend fun getMyTickets(
            @Query("date_start") dateStart: String?,
            @Query("date_end") dateEnd: String?,
            @Query("limit") limit: Int?,
            @Query("sort") sort: String?,
            @Query("iam") iam: String?,
        ): List<TicketResponse>

        /**
         * A List in exclude sends the parameter once per element, e.g. ["a", "b"] gives
         * exclude=a&exclude=b. A null or empty list adds none.
         */
        @GET("v1/list/ticket/line/")
        suspend fun getSupportLineTickets(
            @Query("line_id") lineId: String?,
            @Query("date_start") dateStart: String?,
            @Query("date_end") dateEnd: String?,
            @Query("limit") limit: Int?,
            @Query("exclude") exclude: List<String>?,
            @Query("q") q: String?,
        ): List<TicketResponse>

        /**
         * Every filter is optional and omitted when null. The two collections repeat their
         * parameter once per element, e.g. statusIds of ["1", "2"] gives
         * status_ids=1&status_ids=2.
         */
        @GET("v1/list/ticket/")
        suspend fun getTickets(
            @Query("status_ids") statusIds: Collection<String>?,
            @Query("line_id") lineId: String?,
            @Query("user_id") userId: String?,
            @Query("kind_id") kindId: String?,
            @Query("type_id") typeId: String?,
            @Query("executor_id") executorId: String?,
            @Query("counterpart_initiator_id") counterpartInitiatorId: String?,
            @Query("date_start") dateStart: String?,
            @Query("date_end") dateEnd: String?,
            @Query("priority") priority: String?,
            @Query("is_subscribed") isSubscribed: Boolean?,
            @Query("limit") limit: Int?,
            @Query("sort") sort: String?,
            @Query("exclude") exclude: Collection<String>?,
            @Query("q") q: String?,
        ): List<TicketResponse>

        @GET("v1/ticket/executors/")
        suspend fun getTicketExecutors(
            @Query("line_id") lineId: String?,
        ): List<AgentShortResponse>

        @GET("v1/ticket/clients/")
        suspend fun getTicketInitiatorCounterparts(
            @Query("q") q: String?,
            @Query("line_id") lineId: String?,
        ): List<CounterpartShortResponse>

        @GET("v1/ticket/data/")
        suspend fun getTicketsData(
            @Query("owner_id") ownerId: String?,
        ): TicketDataResponse

        @GET("v1/conference/")
        suspend fun getConference(
            @Query("id") id: String?,
        ): ConferenceResponse

        @POST("v1/conference/join/")
        suspend fun joinConference(
            @Body request: ConferenceJoinRequest,
        ): ConferenceResponse

        /**
         * Takes a raw RequestBody, so the caller builds the payload itself; only the
         * ConferenceResponse is converted.
         */
        @PUT("v1/conference/")
        suspend fun createConference(
            @Body body: RequestBody,
        ): ConferenceResponse

        /**
         * Combines the id query parameter with a caller-built body for the update.
         */
        @PATCH("v1/conference/")
        suspend fun editConference(
            @Query("id") id: String?,
            @Body body: RequestBody,
        ): ConferenceResponse

        /**
         * Same path as getReceivedSupportLineByPublicID; only the query name differs: id here,
         * publicId there.
         */
        @GET("v1/line/received/")
        suspend fun getReceivedSupportLine(
            @Query("id") id: String?,
        ): ReceivedSupportLineResponse

        @GET("v1/line/received/")
        suspend fun getReceivedSupportLineByPublicID(
            @Query("publicId") publicId: String?,
        ): ReceivedSupportLineResponse

        @GET("v1/line/provided/")
        suspend fun getProvidedSupportLine(
            @Query("id") id: String?,
        ): ProvidedSupportLineResponse

        @GET("v1/line/provided/user/")
        suspend fun getClientUser(
            @Query("line_id") lineId: String?,
            @Query("user_id") id: String?,
        ): ClientUserResponse

        @GET("v1/line/provided/user/reroute/")
        suspend fun getTreatmentRerouteTargets(
            @Query("user_id") userId: String?,
            @Query("line_id") lineId: String?,
        ): TreatmentRerouteTargetsResponse

        /**
         * A PUT on the same path that getReceivedSupportLine reads and removeSupportLine deletes.
         */
        @PUT("v1/line/received/")
        suspend fun arrangeSupportLine(
            @Body request: ArrangeReceivedSupportLineRequest,
        )

        /**
         * Deletes by query parameter and sends no body.
         */
        @DELETE("v1/line/received/")
        suspend fun removeSupportLine(
            @Query("id") id: String?,
        )
    }

    companion object
}
