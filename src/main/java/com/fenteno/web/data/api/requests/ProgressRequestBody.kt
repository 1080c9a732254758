/*
 * Request body that copies a stream from the subclass into the sink in 8192-byte chunks. It
 * reports to the listener each time progress moves on by at least one whole percent.
 */
package com.fenteno.web.data.api.requests

import com.fenteno.web.services.api.DownloadUploadProgressListener

import java.io.InputStream

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

abstract class ProgressRequestBody(
    private val mediaType: MediaType,
    private val contentLength: Long,
    private val listener: DownloadUploadProgressListener
) : RequestBody() {

    private val updatePercentThreshold = 1

    override fun contentType() = mediaType

    override fun contentLength() = contentLength

    abstract fun getInputStream(): InputStream

    override fun writeTo(sink: BufferedSink) {
        val contentLength = this.contentLength

        getInputStream().use { input ->
            val bufferSize = 8192
            val data = ByteArray(bufferSize)
            var read = input.read(data)
            var bytesWritten = 0L
            var uploadLastPercent = 0L
            while (read != -1) {
                // Integer percent of the bytes written before this chunk; for example, 8192 of
                // 100000 gives 8.
                val progress = 100 * bytesWritten / contentLength

                // A report is sent only when progress has risen by at least updatePercentThreshold
                // since the last one, so there is at most one call per percent step.
                if (uploadLastPercent + updatePercentThreshold <= progress) {
                    listener.update(bytesWritten, contentLength)
                    uploadLastPercent = progress
                }

                bytesWritten += read
                sink.write(data, 0, read)
                read = input.read(data)
            }
        }
    }
}
