/*
 * Forwards camera-switch notifications, with whether the front camera is active, to the
 * controller's event listener when one is set.
 */
package com.fenteno.web.ui.call.services

internal class CameraSwitchedHandler(
    private val controller: CallController
): (Boolean) -> Unit {
    override fun invoke(isFrontCamera: Boolean) {
        controller.eventListener?.onCameraSwitched(isFrontCamera)
    }
}
