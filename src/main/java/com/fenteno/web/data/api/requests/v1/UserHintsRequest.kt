/*
 * Request body that carries a user hints search text, which Gson writes under the key q.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class UserHintsRequest(
    @SerializedName("q")
    val query: String,
)
