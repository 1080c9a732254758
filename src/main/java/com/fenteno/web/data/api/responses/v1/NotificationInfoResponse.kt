/*
 * Carries the fields of a notification attached to a message response.
 */
package com.fenteno.web.data.api.responses.v1

data class NotificationInfoResponse(
    val hint: String,
    val id: String,
    val text: String,
    val theme: String,
    val url: String
)
