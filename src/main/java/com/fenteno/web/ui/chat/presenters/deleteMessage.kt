/*
 * Removes an in-progress message from the presenter cache, then from chat message storage.
 */
package com.fenteno.web.ui.chat.presenters

internal suspend fun ChatBasePresenter<*, *>.deleteInProgressMessage(messageID: String) {
    removeMessageFromCache(messageID)
    chatMessagesStorage.remove(messageID)
}
