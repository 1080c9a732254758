/*
 * JSON body that asks for agents by ID under the "ids" key.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class AgentsListRequest(
	@SerializedName("ids")
	val ids: Collection<String>
)
