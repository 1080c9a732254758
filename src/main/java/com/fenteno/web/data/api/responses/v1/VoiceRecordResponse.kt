/*
 * Holds the signal values and duration of a voice record as the API returns them.
 */
package com.fenteno.web.data.api.responses.v1

data class VoiceRecordResponse(val signal: List<Int>, val duration: Int)
