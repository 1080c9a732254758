/*
 * Carries a short counterpart record parsed by Gson and turns it into the domain CounterpartData
 * through toDataObject.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.CounterpartData
import com.google.gson.annotations.SerializedName

/**
 * toDataObject copies the four fields one to one into CounterpartData, so the JSON region_name
 * value ends up in its nameOfRegion.
 */
data class CounterpartShortResponse(
    val id: String,
    @SerializedName("short_name")
    val shortName: String,
    @SerializedName("brand_name")
    val brandName: String?,
    @SerializedName("region_name")
    val nameOfRegion: String,
) {

    /**
     * brandName may be null.
     */
    fun toDataObject() = CounterpartData(
        id = id,
        shortName = shortName,
        brandName = brandName,
        nameOfRegion = nameOfRegion
    )
}
