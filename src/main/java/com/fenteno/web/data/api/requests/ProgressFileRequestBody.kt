/*
 * Upload body that streams a file and reports progress; the base writeTo opens a fresh stream
 * through getInputStream on each call.
 */
package com.fenteno.web.data.api.requests

import com.fenteno.web.services.api.DownloadUploadProgressListener

import java.io.File
import java.io.InputStream

import okhttp3.MediaType

class ProgressFileRequestBody(
    private val file: File,
    mediaType: MediaType,
    contentLength: Long,
    listener: DownloadUploadProgressListener
) : ProgressRequestBody(mediaType, contentLength, listener) {

    override fun getInputStream(): InputStream = file.inputStream()
}
