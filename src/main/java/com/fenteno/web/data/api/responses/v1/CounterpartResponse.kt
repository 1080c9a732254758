/*
 * Describes a full counterpart record that Gson builds from JSON, with SerializedName mapping each
 * snake_case key onto its camelCase property.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Of the fields, only counterpartOwner and brandName are nullable; the owner comes as a nested
 * CounterpartShortResponse, and region_name lands in nameOfRegion.
 */
data class CounterpartResponse(
    @SerializedName("full_name")
    val fullName: String,
    val id: String,
    @SerializedName("its_info")
    val itsInfo: List<ItsInfoResponse>,
    val parameters: List<ParameterResponse>,
    @SerializedName("region_name")
    val nameOfRegion: String,
    val responsible: List<ResponsiblePersonResponse>,
    @SerializedName("short_name")
    val shortName: String,
    val tin: List<String>,
    @SerializedName("counterpart_owner")
    val counterpartOwner: CounterpartShortResponse?,
    @SerializedName("brand_name")
    val brandName: String?,
)
