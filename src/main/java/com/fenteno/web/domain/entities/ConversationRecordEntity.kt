/*
 * Pairs a call ID with a record link as a value-equal data class.
 */
package com.fenteno.web.domain.entities

data class ConversationRecordEntity(val callID: String, val recordLink: String)
