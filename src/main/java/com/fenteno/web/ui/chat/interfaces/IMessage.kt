/*
 * Base contract: each message has a string ID and DateTime.
 */
package com.fenteno.web.ui.chat.interfaces

import org.joda.time.DateTime

interface IMessage {
    val messageID : String
    val messageTime : DateTime
}
