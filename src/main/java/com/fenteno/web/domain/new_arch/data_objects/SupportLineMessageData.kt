/*
 * Holds one support-line message as an immutable value; its times are unparsed strings, and
 * readTime and lastUpdateTime may be null.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class SupportLineMessageData(
    val supportLineID: String,
    val ownerUserID: String,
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
