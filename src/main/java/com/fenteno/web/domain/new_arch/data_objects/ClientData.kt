/*
 * Holds a client's support-line record as an immutable data class. Both dates, both treatment
 * fields, the appointee and the last active time may be null, while the support line and agent ids
 * may not.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class ClientData(
    val supportLineID: String,
    val agentID: String,
    val purchaseDate: String?,
    val expirationDate: String?,
    val isFavorite: Boolean,
    val treatmentID: String?,
    val treatmentInitialized: String?,
    val appointedID: String?,
    val unreadCounter: Int,
    val lastActiveTime: String?
)
