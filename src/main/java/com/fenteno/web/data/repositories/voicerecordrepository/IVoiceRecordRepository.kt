/*
 * Contract for storing and reading a message's voice-record duration and signal list, keyed by
 * message ID.
 */
package com.fenteno.web.data.repositories.voicerecordrepository

import com.fenteno.web.domain.entities.VoiceRecordEntity

interface IVoiceRecordRepository {
    // Данные из кэша
    fun writeVoiceRecord(messageID: String, duration: Int, signals: List<Int>)

    fun getVoiceRecord(messageID: String): VoiceRecordEntity?
}
