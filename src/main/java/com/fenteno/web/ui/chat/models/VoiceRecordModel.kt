/*
 * Holds a voice recording's duration in seconds and its signal samples. Equality compares the
 * duration and the signal list element by element.
 */
package com.fenteno.web.ui.chat.models

class VoiceRecordModel(val durationInSeconds: Int, val signal: List<Int>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VoiceRecordModel

        if (durationInSeconds != other.durationInSeconds) return false
        if (signal != other.signal) return false

        return true
    }

    override fun hashCode(): Int {
        return durationInSeconds * 31 + signal.hashCode()
    }
}
