/*
 * Gson model of a page of received support lines, with the total count and the server's is_end
 * flag.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ReceivedSupportLinesSearchResponse(
    val lines: List<ReceivedSupportLineResponse>,
    val total: Int,
    @SerializedName("is_end")
    val isEnd: Boolean
)
