package com.fenteno.web.domain.new_arch.data_objects

data class VoiceRecordData(
    val messageID: String,
    val signal: List<Int>,
    val duration: Int
)
