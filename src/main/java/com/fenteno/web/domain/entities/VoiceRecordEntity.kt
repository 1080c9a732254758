/*
 * Exposes a stored voice record's message id, signal and duration as read-only fields.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.VoiceRecordRoom

class VoiceRecordEntity(voiceRecord: VoiceRecordRoom) {
    val messageID = voiceRecord.messageID
    val signal = voiceRecord.signal
    val duration = voiceRecord.duration
}
