/*
 * Holds a level and registration number, with optional from and to strings.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ItsInfoResponse(
    val from: String?,
    val level: Int,
    @SerializedName("reg_number") val regNumber: String,
    val to: String?,
)
