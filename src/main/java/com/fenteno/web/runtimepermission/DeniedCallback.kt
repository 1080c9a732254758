/*
 * Callback that receives the PermissionResult of a denied request.
 */
package com.fenteno.web.runtimepermission

interface DeniedCallback {
    fun onDenied(result: PermissionResult)
}
