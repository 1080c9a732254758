/*
 * Holds a treatment's appointment details as Gson reads them from JSON.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Only specialist is declared nullable; the other fields are non-null strings.
 */
data class AppointedInfoResponse (
    @SerializedName("treatment_id")
    val treatmentID: String,
    @SerializedName("treatment_start")
    val treatmentStart: String,
    val specialist: AgentShortResponse?,
    @SerializedName("specialist_set")
    val specialistSet: String
)
