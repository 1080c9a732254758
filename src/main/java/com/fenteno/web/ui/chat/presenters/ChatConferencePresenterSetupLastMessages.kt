/*
 * Requests the last 10 messages, passes them to setupChatItems and returns its result.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.messages.BaseMessageModel

suspend fun ChatConferencePresenter.setupLastMessages(): List<BaseMessageModel> {
    val initialHistoryResult = loadLastMessages(10)
    return setupChatItems(initialHistoryResult.messages)
}
