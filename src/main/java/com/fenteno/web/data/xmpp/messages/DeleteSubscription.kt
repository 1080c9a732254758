/*
 * Adds no parsing of its own to BaseSubscription, only the subscription and delete type constants.
 */
package com.fenteno.web.data.xmpp.messages

import org.jivesoftware.smack.packet.Message

class DeleteSubscription(message: Message): BaseSubscription(message) {
    companion object {
        const val subtype = "delete"
        const val type = "subscription"
    }
}
