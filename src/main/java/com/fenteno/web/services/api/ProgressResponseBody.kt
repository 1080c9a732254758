/*
 * Wraps an OkHttp response body so that every read from its source reports the running byte count
 * and the declared length to a progress listener. Content length and media type are passed through
 * unchanged from the wrapped body.
 */
package com.fenteno.web.services.api

import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(val responseBody: ResponseBody, val progressListener: DownloadUploadProgressListener): ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        // The counting source is built once and cached, so repeated source() calls share one byte
        // counter and one buffer.
        if(bufferedSource == null){
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(source: Source):Source{
        return object: ForwardingSource(source){
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // At end of stream the read returns -1, which is not added, so the last report
                // repeats the final total.
                if(bytesRead != -1L) totalBytesRead += bytesRead

                // Blocks the reading thread until the listener returns. The total may be -1 when
                // length is unknown.
                runBlocking {
                    progressListener.update(totalBytesRead, responseBody.contentLength())
                }
                return bytesRead
            }
        }
    }
}
