/*
 * Message supplying rerouteQuoteText as the quote used when rerouting.
 */
package com.fenteno.web.ui.chat.interfaces

interface IReroutableMessage : IMessage {
    val rerouteQuoteText : String
}
