/*
 * Decodes a counterpart JSON object with kotlinx.serialization, mapping its snake_case keys to
 * properties and nesting the owner as a CounterpartShortResponse.
 */
package connect.core.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is absent; only brand_name and
 * counterpart_owner may be null.
 */
@Serializable
data class CounterpartResponse(
    val id: String,
    @SerialName("short_name") val shortName: String,
    @SerialName("full_name") val fullName: String,
    @SerialName("brand_name") val brandName: String?,
    @SerialName("region_name") val nameOfRegion: String,
    @SerialName("its_info") val itsInfo: List<ItsInfoResponse>,
    val parameters: List<ParameterResponse>,
    val responsible: List<ResponsiblePersonResponse>,
    val tin: List<String>,
    @SerialName("counterpart_owner") val counterpartOwner: CounterpartShortResponse?
)
