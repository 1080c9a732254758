/*
 * Holds a compact agent record decoded from a remote response, including optional avatar data.
 */
package connect.core.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Non-avatar properties are non-nullable without defaults, so a missing key among them fails
 * decoding.
 */
@Serializable
data class AgentShortResponse(
    val id: String,
    val name: String,
    val patronymic: String,
    val phone: String,
    val post: String,
    val surname: String,
    val login: String,
    val birthday: String,
    @SerialName("avatar_small_url")
    val avatarSmallUrl: String?,
    @SerialName("avatar_url")
    val avatarUrl: String?,
    @SerialName("avatar_params")
    val avatarParams: AvatarParamsResponse?,
    val email: String
)
