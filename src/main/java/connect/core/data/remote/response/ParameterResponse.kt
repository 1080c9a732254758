/*
 * Decodes a parameter's id, name, string value and integer color from JSON.
 */
package connect.core.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class ParameterResponse(
    val id: String,
    val color: Int,
    val name: String,
    val value: String,
)
