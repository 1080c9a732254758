package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.google.gson.annotations.SerializedName

data class TicketResponse(
    val id: String,
    @SerializedName("owner_id") val ownerID: String,
    @SerializedName("transaction_id") val transactionID: String,
    @SerializedName("line_id") val supportLineID: String,
    val number: String,
    @SerializedName("creation_time") val creationTime: String,
    @SerializedName("update_time") val updateTime: String?,
    val channel: TicketChannelResponse,
    val status: TicketStatusResponse,
    val kind: TicketKindResponse,
    val type: TicketTypeResponse,
    val initiator: AgentShortResponse,
    @SerializedName("counterpart_initiator")val counterpartInitiator: CounterpartShortResponse,
    val executor: AgentShortResponse,
    val description: String?,
    val summary: String?,
    val priority: TicketPriority?,
    val duration: Int,
    val deadline: String?,
    @SerializedName("is_subscribed") val isSubscribed: Boolean,
    @SerializedName("has_important_events") val hasImportantEvents: Boolean,
    @SerializedName("last_read_time")val lastReadTime: String?,
    @SerializedName("unread_count")val unreadCount: Int
) {
    /**
     * Nested channel, status, kind, type, initiator, counterpart and executor objects are reduced
     * to their ids. authorID and the unnamed null (result) are always null from this response. The
     * unnamed null and lastReadTime are passed by position, so they rely on TicketData's parameter
     * order. Priority is stored as its enum name, or null when absent.
     */
    fun toDataObject(): TicketData = TicketData(
        id = id,
        ownerID = ownerID,
        transactionID = transactionID,
        supportLineID = supportLineID,
        number = number,
        creationTime = creationTime,
        updateTime = updateTime,
        channelID = channel.id,
        statusID = status.id,
        kindID = kind.id,
        typeID = type.id,
        initiatorID = initiator.id,
        counterpartInitiatorID = counterpartInitiator.id,
        executorID = executor.id,
        authorID = null,
        description = description,
        summary = summary,
        priority = priority?.name,
        duration = duration,
        deadline = deadline,
        null,
        isSubscribed = isSubscribed,
        hasImportantEvents = hasImportantEvents,
        lastReadTime,
        unreadCount = unreadCount
    )
}
