/*
 * Classifies exceptions for IExceptionUtils: a Retrofit HTTP 404, or socket failures including
 * timeouts and unresolved hosts.
 */
package com.fenteno.web.utils

import com.fenteno.web.domain.new_arch.utils.IExceptionUtils

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

class ExceptionUtils : IExceptionUtils {

    override fun isHTTP404(e: Exception): Boolean {
        return e is HttpException && e.code() == 404
    }

    override fun isSocketException(e: Exception): Boolean {
        return e is SocketException
                || e is SocketTimeoutException
                || e is UnknownHostException
    }

}
