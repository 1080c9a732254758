/*
 * Single-method callback for accepted permissions, usable as a Kotlin lambda.
 */
package com.fenteno.web.runtimepermission

fun interface AcceptedCallback {
    fun onAccepted(result: PermissionResult)
}
