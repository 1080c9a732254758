/*
 * Immutable value of ten fields, and data-class equality compares all of them.
 */
package com.fenteno.web.domain.new_arch.data_objects

/**
 * Only readTime and lastUpdateTime accept null, and the other fields are required.
 */
data class ConferenceMessageData(
    val conferenceID: String,
    val messageID: String,
    val authorID: String,
    val messageType: Int,
    val messageTime: String,
    val text: String,
    val state: String,
    val status: String,
    val readTime: String?,
    val lastUpdateTime: String?
)
