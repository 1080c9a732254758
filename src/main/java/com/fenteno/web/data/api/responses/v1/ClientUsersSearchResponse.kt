/*
 * Holds the client users from one search response with the total count and the is_end flag.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ClientUsersSearchResponse(
    val users: List<ClientUserResponse>,
    val total: Int,
    @SerializedName("is_end")
    val isEnd: Boolean
)
