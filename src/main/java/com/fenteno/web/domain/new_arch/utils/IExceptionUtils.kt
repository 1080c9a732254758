/*
 * Contract for sorting a caught exception into HTTP 404 or socket failure.
 */
package com.fenteno.web.domain.new_arch.utils

interface IExceptionUtils {

    fun isHTTP404(e: Exception): Boolean

    fun isSocketException(e: Exception): Boolean
}
