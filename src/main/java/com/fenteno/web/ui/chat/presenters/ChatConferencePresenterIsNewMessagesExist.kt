/*
 * Reloads the conference messages and reports whether newer ones remain. With full history
 * allowed, it queries around the message in the middle of the screen, may move the oldest-loaded
 * marker, sets up the items and reads the answer from the paging info. Otherwise it clears the
 * chat, shows cached messages and returns false.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.utils.toServer

suspend fun ChatConferencePresenter.isNewMessagesExist(): Boolean {
    chatViewModel.await().let { chatViewModel ->
        return if (chatViewModel.allowViewFullHistory) {
            val middleMessageOnScreenMessageID = middleMessageOnScreen.get()
            val chatItem = middleMessageOnScreenMessageID?.let(::getChatItem)
            val messageTime = chatItem?.messageTime

            // A known middle message anchors an AROUND query so that the visible spot stays
            // loaded; without one, PREVIOUS is used with a null time.
            val queryDirection =
                if (chatItem != null) QueryDirection.AROUND else QueryDirection.PREVIOUS

            loadMessages(messageTime, queryDirection, additionalMessagesCount, true)
                .let { historyResult ->
                    val messages = historyResult.messages

                    val oldestLoadedMessageID = oldestLoadedMessageID
                    // The marker moves only when even the newest message in the batch is older
                    // than the current oldest one, so it ends at that newest message.
                    if (oldestLoadedMessageID != null) {
                        getChatItem(oldestLoadedMessageID)?.let { oldestLoadedMessage ->
                            messages.maxOrNull()?.let { newMaxMessage ->
                                if (newMaxMessage.messageTime
                                        .isBefore(oldestLoadedMessage.messageTime.toServer())
                                ) {
                                    this.oldestLoadedMessageID = newMaxMessage.messageID
                                }
                            }
                        }
                    }

                    setupChatItems(messages)

                    // Only an AROUND result can report newer messages; a PREVIOUS result always
                    // gives false.
                    when (val pagingInfo = historyResult.pagingInfo) {
                        is ChatPagingInfo.Around -> !pagingInfo.isNextEnd
                        is ChatPagingInfo.Previous -> false
                        else -> error("Unknown paging info")
                    }
                }
        } else {
            clearChat()
            getCachedMessagesFromTimeOrLast(initialCachedMessagesCount).let { setupChatItems(it) }

            false
        }
    }
}
