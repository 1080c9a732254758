/*
 * Holds one agent record decoded from a JSON response, with each property bound to its JSON key by
 * SerialName and the avatar, department and counterpart objects decoded by their own serializable
 * types.
 */
package connect.core.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so the generated serializer requires every key and decoding fails
 * when one is missing, unless the Json configuration relaxes this; nullable properties accept JSON
 * null. Private properties are still decoded but cannot be read outside this class.
 */
@Serializable
data class AgentResponse(
    @SerialName("id") val id: String,
    @SerialName("login") private val login: String,
    @SerialName("name") val name: String,
    @SerialName("surname") val surname: String,
    @SerialName("patronymic") val patronymic: String,
    @SerialName("phone") val phone: String,
    @SerialName("post") val post: String,
    @SerialName("birthday") val birthday: String,
    @SerialName("avatar_small_url") val avatarSmallUrl: String?,
    @SerialName("avatar_url") val avatarUrl: String?,
    @SerialName("avatar_params") val avatarParams: AvatarParamsResponse?,
    @SerialName("email") val email: String,
    @SerialName("has_mobile_device") private val hasMobileDevice: Boolean,
    @SerialName("department") private val department: DepartmentResponse?,
    @SerialName("counterpart") private val counterpart: CounterpartShortResponse,
    @SerialName("counterpart_owner") private val counterpartOwner: CounterpartShortResponse,
    @SerialName("xmpp_domain") private val xmppDomain: String,
    @SerialName("utc_time_offset") private val utcTimeOffset: Int?,
    @SerialName("time_zone") private val timeZone: String,
    @SerialName("last_session_end") private val lastSessionEnd: String?,
    @SerialName("agent_type") private val agentType: Int,
    @SerialName("is_deleted") private val isDeleted: Boolean,
)
