/*
 * Holds one Retrofit client for the profile endpoints, built on demand from a base URL and dropped
 * on request. getApi hands that client out, and it throws ApiClientNotInitializedException until
 * createApiClient has run or after destroyApiClient. Calls therefore must follow createApiClient,
 * and a later createApiClient replaces the earlier client.
 */
package connect.remote.okhttp_retrofit

import connect.core.data.remote.request.ChangePasswordRequest
import connect.core.data.remote.response.CurrentUserResponse
import connect.core.domain.exception.ApiClientNotInitializedException
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.PUT

/**
 * REST client of the core module, built on the same REST server address as the app's own
 * ApiService; its bodies are read and written with kotlinx.serialization.
 */
class ApiService(
    private val client: OkHttpClient,
) {
    private var api: Api? = null

    /**
     * Unknown keys in responses are skipped instead of failing decoding, so extra server fields
     * don't break CurrentUserResponse.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun getApi(): Api = api ?: throw ApiClientNotInitializedException()

    fun createApiClient(url: String) {
        // Paths in Api are relative, so they resolve under url. Retrofit rejects a base URL that
        // doesn't end in a slash.
        api = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(Api::class.java)
    }

    fun destroyApiClient() {
        api = null
    }

    interface Api {
        @PATCH("v1/profile/")
        suspend fun editProfile(
            @Body body: MultipartBody,
        ): CurrentUserResponse

        @PUT("v1/profile/password/")
        suspend fun changePassword(
            @Body request: ChangePasswordRequest,
        )
    }
}
