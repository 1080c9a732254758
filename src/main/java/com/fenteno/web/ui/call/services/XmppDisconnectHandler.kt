/*
 * Stops the controller, passing false, when the shared XMPP connection is no longer connected;
 * otherwise does nothing.
 */
package com.fenteno.web.ui.call.services

import com.fenteno.web.utils.xmpp.XmppController

internal class XmppDisconnectHandler(
    private val controller: CallController,
) {
    /**
     * Process call disconnect when XMPP disconnected
     */
    suspend fun run() {
        if (!XmppController.isConnected) {
            controller.restoreStatusAndStop(false)
        }
    }
}
