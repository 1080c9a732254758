/*
 * Call recording details. The private callID still counts toward equals and hashCode.
 */
package com.fenteno.web.ui.chat.models

data class CallRecordModel(
    private val callID: String,
    val recordLink: String,
    val durationInSeconds: Int,
    var fileExists: Boolean
)
