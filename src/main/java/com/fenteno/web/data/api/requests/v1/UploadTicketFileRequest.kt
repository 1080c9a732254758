/*
 * Holds a ticket file's metadata and its part, the same inputs buildForTicketFile takes.
 */
package com.fenteno.web.data.api.requests.v1

import okhttp3.MultipartBody

data class UploadTicketFileRequest(
    val id: String,
    val name: String,
    val hash: String,
    val requestID: String,
    val data: MultipartBody.Part
)
