/*
 * Holds a decoded response pairing provided support lines with received ones.
 */
package com.fenteno.web.data.api.responses.v1

data class SupportLinesListResponse(
    val provided: List<ProvidedSupportLineResponse>,
    val received: List<ReceivedSupportLineResponse>
)
