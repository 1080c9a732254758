/*
 * Immutable record of a read mark on one chat message, with every field a string.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class ReadMarkData(
    val chatID: String,
    val chatType: String,
    val messageID: String,
    val messageTime: String,
    val state: String,
)
