/*
 * Abstract base holding mutable group-chat message fields, with empty defaults and a millisecond
 * creation timestamp.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

abstract class ReplicaMUC : FentenoXmppExt {
    var xmppResource: String? = null
    override var timestamp = System.currentTimeMillis()
    var messageId: String = ""
    var authorId: String = ""
    var text: String = ""
}
