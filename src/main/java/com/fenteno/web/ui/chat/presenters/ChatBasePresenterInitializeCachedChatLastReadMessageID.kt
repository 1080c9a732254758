package com.fenteno.web.ui.chat.presenters

/**
 * Delegates to getLastReadMessageID, like the API variant, and may return null.
 */
internal suspend inline fun <T : ChatMessageAdapter.ChatItem, M : ChatView<T>> ChatBasePresenter<T, M>.initializeCachedChatLastReadMessageID(): String? {
    return getLastReadMessageID()
}
