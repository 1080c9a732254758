/*
 * Maps each notification payload field to its exact key string, so code can look up values without
 * hard-coding the keys.
 */
package com.fenteno.web.data.enums

enum class NotificationField(val value: String) {
    CHAT_ID("chatId"),
    CHAT_NAME("chatName"),
    CHAT_TYPE("chatType"),
    MESSAGE_ID("messageId"),
    MESSAGE_TYPE("messageType"),
    MESSAGE_TEXT("messageText"),
    MESSAGE_DATE("messageDate"),
    AUTHOR_ID("authorId"),
    AUTHOR_NAME("authorName"),
    /**
     * Key styles are not uniform: this key is snake_case, MESSAGE_DATA is capitalised, and
     * DESTINATION_USER_ID maps to "userID". The strings must match the payload exactly.
     */
    ANDROID_CHANNEL_ID("android_channel_id"),
    MESSAGE_DATA("MessageData"),
    DESTINATION_USER_ID("userID"),
    CALL_ACTION("callAction"),
    CALL_ID("callId"),
    CALL_VIDEO_AVAILABLE("callVideoAvailable"),
    CALL_WITH_VIDEO("callWithVideo"),
    AUTHOR_RESOURCE("authorResource"),
}
