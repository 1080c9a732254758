/*
 * Returns one batch of chat messages together with the paging info that describes its direction.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.repositories.messages.ChatPagingInfo
import com.fenteno.web.domain.entities.messages.MessageEntity

data class LoadChatHistoryResult(
        val messages: List<MessageEntity>,
        val pagingInfo: ChatPagingInfo
) {
    /**
     * Ready-made empty results for each paging direction, each built with all its paging flags set
     * to true.
     */
    companion object {
        val PREV_EMPTY = LoadChatHistoryResult(emptyList(), ChatPagingInfo.Previous(true))
        val NEXT_EMPTY = LoadChatHistoryResult(emptyList(), ChatPagingInfo.Next(true))
        val AROUND_EMPTY = LoadChatHistoryResult(emptyList(), ChatPagingInfo.Around(true, true))
    }
}
