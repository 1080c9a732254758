/*
 * Client user search on one support line, which pages by sending the last seen ID as "after".
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class ClientUsersSearchRequest(
	@SerializedName("q")
	val query: String,
	val limit: Int,
	val exclude: Collection<String>,
	@SerializedName("after")
	val lastID: String?,
	@SerializedName("line_id")
	val supportLineID: String,
)
