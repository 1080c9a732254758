/*
 * Any broadcast on this path stops the controller with restoreStatusAndStop(false).
 */
package com.fenteno.web.ui.call.services

internal suspend fun callActionReceiverOnReceive(controller: CallController) {
    controller.restoreStatusAndStop(false)
}
