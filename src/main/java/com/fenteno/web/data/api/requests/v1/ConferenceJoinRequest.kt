/*
 * JSON body for joining a conference by its public ID.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class ConferenceJoinRequest(
	@SerializedName("publicId")
	val publicID: String,
)
