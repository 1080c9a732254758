/*
 * Accepts a permission result and ignores it, whatever the outcome of the request.
 */
package com.fenteno.web.ui.chat.fragments

import com.fenteno.web.runtimepermission.PermissionResult

internal object VoiceRecordingPermissionCallback : (PermissionResult) -> Unit {
    override fun invoke(result: PermissionResult) {
        // Nothing
    }
}
