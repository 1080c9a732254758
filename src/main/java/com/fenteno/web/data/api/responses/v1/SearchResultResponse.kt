/*
 * Message results plus word_forms and total_rows, which Gson maps from snake_case JSON keys.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class SearchResultResponse(
        val results: List<MessageResponse>,

        @SerializedName("word_forms")
        val wordForms: List<String>,

        @SerializedName("total_rows")
        val totalRows: Int
)
