/*
 * Gson uses the property name as the JSON key, giving File.
 */
package com.fenteno.web.data.api.requests

data class DownloadFileRequestData(
    val File: String
)
