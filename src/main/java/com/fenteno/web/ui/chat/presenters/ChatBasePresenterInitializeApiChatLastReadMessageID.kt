package com.fenteno.web.ui.chat.presenters

/**
 * Returns the same value as the cached variant, since both call getLastReadMessageID.
 */
private suspend fun <T : ChatMessageAdapter.ChatItem, M : ChatView<T>> ChatBasePresenter<T, M>.initializeApiChatLastReadMessageID(): String? {
    return getLastReadMessageID()
}
