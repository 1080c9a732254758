/*
 * Carries a received message with its chat and channel ID to the notification code, tagged with
 * whether it arrived over XMPP or push.
 */
package com.fenteno.web.services.notifications

import com.fenteno.web.domain.entities.IChatEntity
import com.fenteno.web.domain.entities.messages.MessageEntity

data class NotificationActorMessage(val messageEntity: MessageEntity,
                                    val chatEntity: IChatEntity,
                                    val channelID: String,
                                    val source: NotificationSource
) {
    enum class NotificationSource {
        XMPP,
        PUSH
    }
}
