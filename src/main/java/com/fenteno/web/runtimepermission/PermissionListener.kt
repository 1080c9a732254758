/*
 * Receives the outcome of a request: the granted permissions on acceptance, or the forever-denied
 * and denied lists on denial.
 */
package com.fenteno.web.runtimepermission

interface PermissionListener {
    fun onAccepted(result: PermissionResult, grantedPermissions: List<String>)
    fun onDenied(result : PermissionResult,
                 foreverDeniedPermissions: List<String>,
                 deniedPermissions: List<String>)
}
