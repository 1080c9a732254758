/*
 * Carries an avatar's point and size integer lists, decoded as part of AgentShortResponse.
 */
package connect.core.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class AvatarParamsResponse(
    val point: List<Int>,
    val size: List<Int>
)
