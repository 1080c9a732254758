/*
 * Handles the token the same way as the API interceptor: it reads the auth token from shared
 * preferences for each request and adds a bearer Authorization header when the token is non-empty.
 * It does no logging or timing.
 */
package com.fenteno.web.services.api.interceptors

import com.fenteno.web.BaseApp
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import okhttp3.Interceptor
import okhttp3.Response

class UploadInterceptor : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val authToken = SharedPreferencesUtils.getSharedPrefs(BaseApp.component.context)
            .getString("key_auth_token", "")
            ?: ""

        val inputRequest = chain.request()
        val method = inputRequest.method

        val request = if (authToken.isNotEmpty()) {
            // header() replaces any existing Authorization value rather than adding a second one.
            inputRequest.newBuilder()
                .method(method, inputRequest.body)
                .header("Authorization", "Bearer $authToken")
                .build()
        } else {
            inputRequest
        }

        return chain.proceed(request)
    }
    
}
