/*
 * Gives subscription messages the type "subscription" and subtype "add", and delegates everything
 * else to BaseSubscription.
 */
package com.fenteno.web.data.xmpp.messages

import org.jivesoftware.smack.packet.Message

class AddSubscription(message: Message):
    BaseSubscription(message) {

    companion object {
        const val type = "subscription"
        const val subtype: String = "add"
    }
}
