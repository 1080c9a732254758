/*
 * Wraps a RuntimePermission, starts its request as soon as the wrapper is built, and lets callers
 * chain a decline handler.
 */
package com.fenteno.web.runtimepermission

class KotlinRuntimePermission(private val runtimePermission: RuntimePermission) {
    init {
        runtimePermission.ask()
    }

    fun onDeclined(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        // Calls block only when the result holds denied or forever-denied permissions.
        runtimePermission.onResponse { if (it.hasDenied || it.hasForeverDenied) block(it) }
        return this
    }
}
