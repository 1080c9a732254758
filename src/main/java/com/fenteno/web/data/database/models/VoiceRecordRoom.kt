package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.VoiceRecordResponse
import com.fenteno.web.domain.new_arch.data_objects.VoiceRecordData

/**
 * Waveform and length of the voice record attached to a message, keyed by the message id.
 */
class VoiceRecordRoom() : BaseRoom() {
    var messageID: String = ""
    var signal: List<Int> = emptyList()
    var duration: Int = 0

    constructor(messageID: String, duration: Int, signal: List<Int>) : this() {
        this.messageID = messageID
        this.duration = duration
        this.signal = signal
    }

    constructor(messageID: String, response: VoiceRecordResponse) :
            this(messageID, response.duration, response.signal)

    constructor(data: VoiceRecordData) : this(data.messageID, data.duration, data.signal)
}
