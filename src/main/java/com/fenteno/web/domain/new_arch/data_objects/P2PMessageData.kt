/*
 * Value holder for one peer-to-peer message sent to a recipient, with its type, text, times and
 * state.
 */
package com.fenteno.web.domain.new_arch.data_objects

/**
 * Times are kept as unparsed Strings; readTime and lastUpdateTime may be null.
 */
data class P2PMessageData(val recipientID: String, val messageID: String, val authorID: String,
                          val messageType: Int,
                          val messageTime: String, val text: String, val state: String,
                          val status: String,
                          val readTime: String?, val lastUpdateTime: String?)
