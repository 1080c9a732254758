/*
 * Contact search within an area, which pages by sending the last agent ID as "after" and leaves
 * out excluded IDs.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class ContactsSearchRequest(
    @SerializedName("q")
    val query: String,
    val exclude: Collection<String>,
    @SerializedName("after")
    val lastAgentID: String?,
    val area: String,
)
