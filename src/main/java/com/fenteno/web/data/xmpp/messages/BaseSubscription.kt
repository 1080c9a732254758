/*
 * Common base for subscription messages that reads the fenteno extension of an incoming Message
 * into the subscription's ids, state, type and dates at construction. Subclasses inherit this
 * parsing, and the timestamp is the local parse time in milliseconds.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.new_arch.enums.SubscriptionState
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

sealed class BaseSubscription(message: Message) : FentenoXmppExt {
    private val extensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp: Long = System.currentTimeMillis()

    /**
     * The explicit String types make construction fail if any of these texts is absent.
     */
    val uid: String = extensionElement.getFirstElement("uid").text
    val userID: String = extensionElement.getFirstElement("user_id").text
    val supportLineID: String = extensionElement.getFirstElement("service_id").text
    val partnerOwnerID: String = extensionElement.getFirstElement("partner_owner_id").text
    /**
     * The numeric subscription_state text is mapped through getInstanceByValue, and non-numeric
     * text throws before the lookup.
     */
    val subscriptionState =
        SubscriptionState.Companion.getInstanceByValue(
            extensionElement.getFirstElement("subscription_state").text.toInt()
        )
    val supportLineType: Int = extensionElement.getFirstElement("service_type").text.toInt()
    val purchaseDate: String = extensionElement.getFirstElement("purchase_date").text
    val expirationDate: String = extensionElement.getFirstElement("expiries_date").text
}
