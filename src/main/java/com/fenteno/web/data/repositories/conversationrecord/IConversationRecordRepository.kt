/*
 * Declares a nullable lookup of a call's recording record and a write of one keyed by call ID.
 */
package com.fenteno.web.data.repositories.conversationrecord

import com.fenteno.web.domain.entities.ConversationRecordEntity

interface IConversationRecordRepository {

    fun getConversationRecord(callID: String): ConversationRecordEntity?

    fun writeConversationRecord(callID: String, recordID: String, recordLink: String)
}
