/*
 * JSON body that pairs a question with a draft answer for one line.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class AddSpecialistDraftRequest(
	val answer: String,
	@SerializedName("line_id")
	val lineID: String,
	val question: String,
)
