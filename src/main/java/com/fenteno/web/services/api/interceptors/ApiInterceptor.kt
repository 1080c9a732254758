/*
 * Adds a bearer Authorization header built from the stored auth token to each outgoing request. It
 * logs the request URL and method, then the response code and the elapsed time. The token is read
 * again from shared preferences on every call, so saving or clearing it affects the very next
 * request.
 */
package com.fenteno.web.services.api.interceptors

import com.fenteno.web.BaseApp
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.fenteno.web.utilities.logs.LogUtils
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class ApiInterceptor : Interceptor {

    companion object {
        private const val LOG_TAG = "API"
    }
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val authToken = SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context)
            .getString("key_auth_token", "")
            ?: ""

        val inputRequest = chain.request()
        val method = inputRequest.method
        LogUtils.i(LOG_TAG, "HTTP request: URL - ${inputRequest.url}, method - $method")

        // An empty or missing token sends the request unchanged, without the header.
        val request = if (authToken.isNotEmpty()) {
            inputRequest.newBuilder()
                .method(method, inputRequest.body)
                .header("Authorization", "Bearer $authToken")
                .build()
        } else {
            inputRequest
        }

        val startTime = System.nanoTime()

        val response = chain.proceed(request)

        // Covers the rest of the chain and the network, for example 250,000,000 ns elapsed is
        // logged as 250 ms.
        val executionTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
        LogUtils.i(LOG_TAG, "HTTP response: URL - ${response.request.url}, code - ${response.code}, duration - $executionTime ms")

        return response
    }
}
