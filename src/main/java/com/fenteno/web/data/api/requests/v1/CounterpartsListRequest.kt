/*
 * JSON body that asks for counterparts by ID under the "ids" key.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class CounterpartsListRequest(
	@SerializedName("ids")
	val ids: Collection<String>
)
