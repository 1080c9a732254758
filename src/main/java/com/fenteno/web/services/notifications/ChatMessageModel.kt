/*
 * Immutable data for one chat message shown in a notification: author, text, avatar, time, an
 * optional file preview and comment, and flags.
 */
package com.fenteno.web.services.notifications

import com.fenteno.web.ui.base.models.AvatarModel
import org.joda.time.DateTime

data class ChatMessageModel(
    val messageID: String,
    val authorID: String,
    val authorName: String,
    val messageText: String,
    val authorAvatar: AvatarModel,
    val messageTime: DateTime,
    val filePreview: String?,
    val fileComment: String?,
    val isOwn: Boolean,
    val isReplySupported: Boolean
)
