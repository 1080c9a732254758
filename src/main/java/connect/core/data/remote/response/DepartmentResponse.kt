/*
 * Carries a department's id and name decoded from remote JSON.
 */
package connect.core.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class DepartmentResponse(
    val id: String,
    val name: String,
)
