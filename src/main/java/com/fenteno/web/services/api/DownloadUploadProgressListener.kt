/*
 * Callback that reports bytes transferred so far against the content length.
 */
package com.fenteno.web.services.api

fun interface DownloadUploadProgressListener {
    fun update(
        bytesRead: Long,
        contentLength: Long,
    )
}
