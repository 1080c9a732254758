/*
 * Holds matched messages, the searched word forms and the total matching row count.
 */
package com.fenteno.web.domain.entities.searchmessages

import com.fenteno.web.domain.entities.messages.MessageEntity

data class SearchResultEntity(
    val messages: List<MessageEntity>,
    val wordForms: List<String>,
    val totalRows: Int
)
