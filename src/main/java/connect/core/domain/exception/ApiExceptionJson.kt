package connect.core.domain.exception

import kotlinx.serialization.json.Json

/**
 * Decodes a server error body into the ApiException subclass that describes it.
 */
inline fun <reified T : ApiException> ApiException.Companion.fromJson(json: String): T =
    Json { ignoreUnknownKeys = true }.decodeFromString<T>(json)
