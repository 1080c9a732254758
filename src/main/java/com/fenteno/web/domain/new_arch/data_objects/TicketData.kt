/*
 * Immutable ticket record that refers to its channel, status, kind, type and support line only by
 * string IDs, which are not checked here.
 */
package com.fenteno.web.domain.new_arch.data_objects

/**
 * Equality compares every field, so two copies that differ only in unreadCount or lastReadTime are
 * not equal.
 */
data class TicketData(
    val id: String,
    val ownerID: String,
    val transactionID: String,
    val supportLineID: String,
    val number: String,
    val creationTime: String,
    val updateTime: String?,
    val channelID: String,
    val statusID: String,
    val kindID: String,
    val typeID: String,
    val initiatorID: String,
    val counterpartInitiatorID: String,
    val executorID: String,
    val authorID: String?,
    val description: String?,
    val summary: String?,
    val priority: String?,
    val duration: Int,
    val deadline: String?,
    val result: String?,
    val isSubscribed: Boolean,
    val hasImportantEvents: Boolean,
    val lastReadTime: String?,
    val unreadCount: Int
)
