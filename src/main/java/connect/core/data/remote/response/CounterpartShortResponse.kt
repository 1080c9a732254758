/*
 * Holds the reduced counterpart form that CounterpartResponse nests as its owner.
 */
package connect.core.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four keys are required; only brand_name accepts null.
 */
@Serializable
data class CounterpartShortResponse(
    val id: String,
    @SerialName("short_name") val shortName: String,
    @SerialName("brand_name") val brandName: String?,
    @SerialName("region_name") val nameOfRegion: String
)
