/*
 * Adds nothing to BaseSubscription's handling of the message except its own type and subtype
 * constants.
 */
package com.fenteno.web.data.xmpp.messages

import org.jivesoftware.smack.packet.Message

class UpdateSubscription(message: Message) : BaseSubscription(message) {
    companion object {
        const val type = "subscription"
        const val subtype = "update"
    }
}
