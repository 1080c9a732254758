/*
 * Resets paging after the conference parameters change. It re-enables paging, marks older messages
 * as available and scrolls to the bottom unless full history can be viewed, then sets the
 * newer-messages flag and shows a notice.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.R
import com.fenteno.web.utils.Utils

suspend fun ChatConferencePresenter.endAction(isNewMessagesExist: Boolean) {
    viewState.onPagingEnabledChanged(true)
    moreOldMessagesExist = true

    chatViewModel.await()
        .let { chatViewModel ->
            if (chatViewModel.allowViewFullHistory.not()) {
                viewState.onScrollChatToBottom()
            }
        }
    moreNewMessagesExist = isNewMessagesExist
    viewState.showSnackMessage(Utils.getString(R.string.activity_chat_conference_parameters_changed))
}
