/*
 * Decoded from remote JSON, with the JSON key reg_number read into regNumber, and from and to
 * allowed to be null.
 */
package connect.core.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItsInfoResponse(
    val from: String?,
    val level: Int,
    @SerialName("reg_number") val regNumber: String,
    val to: String?,
)
