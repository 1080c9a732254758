/*
 * Groups one chat's messages for a notification with a title, avatar, contact type and flags; the
 * list is mutable, so messages can be appended.
 */
package com.fenteno.web.services.notifications

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.ui.base.models.AvatarModel

data class ChatNotificationModel(
    val chatObjectID: String,
    val chatContactType: ChatContactType,
    val title: String,
    val largeAvatarModel: AvatarModel?,
    val checkVeryNoise: Boolean,
    val isGroup: Boolean,
    val messages: MutableList<ChatMessageModel>
)
