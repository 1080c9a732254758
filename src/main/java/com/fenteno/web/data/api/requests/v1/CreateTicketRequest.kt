/*
 * Ticket creation payload: an ID set by the caller, snake_case references to channel, status,
 * kind, type, line, initiator and executor, plus text, duration, priority, deadline and optional
 * extra fields.
 */
package com.fenteno.web.data.api.requests.v1

import com.fenteno.web.domain.entities.enums.TicketPriority
import com.google.gson.annotations.SerializedName

data class CreateTicketRequest(
	val id: String,
	@SerializedName("channel_id")
	val channelID: String,
	@SerializedName("status_id")
	val statusID: String,
	@SerializedName("kind_id")
	val kindID: String,
	@SerializedName("type_id")
	val typeID: String,
	@SerializedName("line_id")
	val supportLineID: String,
	@SerializedName("initiator_id")
	val initiatorID: String,
	@SerializedName("executor_id")
	val executorID: String,
	val summary: String?,
	val duration: Int,
	val description: String?,
	val result: String?,
	val priority: TicketPriority,
	val deadline: String?,
	@SerializedName("additional_fields")
	val additionalFields: List<TicketAdditionalFieldResponse>?,
)
