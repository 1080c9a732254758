/*
 * OkHttp interceptor that lets the request proceed, then replaces the response body with a
 * ProgressResponseBody so that reading it reports download progress to the listener.
 */
package com.fenteno.web.services.api.interceptors

import com.fenteno.web.services.api.DownloadUploadProgressListener
import com.fenteno.web.services.api.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(private val listener: DownloadUploadProgressListener): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body
        val builder = response.newBuilder()
        // A response without a body is rebuilt unchanged.
        if(body!=null){
            builder.body(
                ProgressResponseBody(body,listener)
            )
        }
        return builder.build()
    }
}
