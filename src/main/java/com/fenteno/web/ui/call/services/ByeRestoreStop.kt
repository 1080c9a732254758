/*
 * Unregisters the call, then restores status and stops only when restoreStatus is true.
 */
package com.fenteno.web.ui.call.services

import com.fenteno.web.data.sip.Call

suspend fun CallController.byeRestoreStop(call: Call, restoreStatus: Boolean) {
    call.unregister()
    if (restoreStatus)
        restoreStatusAndStop(true,)
}
