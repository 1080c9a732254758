/*
 * Turns a fetched page of chat messages into end-of-history flags by comparing message counts with
 * the query limit. For around queries, it finds the anchor message whose parsed time equals
 * fromTime. It then judges each side by how many messages lie before the anchor and from it
 * onward.
 */
package com.fenteno.web.data.repositories.messages

import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime

sealed class ChatPagingInfo {

    data class Previous(val isEnd: Boolean) : ChatPagingInfo()

    data class Next(val isEnd: Boolean) : ChatPagingInfo()

    data class Around(val isPrevEnd: Boolean, val isNextEnd: Boolean) : ChatPagingInfo()

    companion object {

        private const val TAG = "ChatPagingInfo"

        fun create(direction: QueryDirection, fromTime: DateTime?, limit: Int, messages: List<MessageResponse>): ChatPagingInfo {
            return when (direction) {
                QueryDirection.PREVIOUS -> {
                    // A page shorter than the limit marks that direction as ended. With limit 50,
                    // 30 returned messages give isEnd true, while exactly 50 give false.
                    Previous(
                        isEnd = messages.size < limit
                    )
                }
                QueryDirection.NEXT -> {
                    Next(
                        isEnd = messages.size < limit
                    )
                }
                QueryDirection.AROUND -> {

                    if (messages.isEmpty())
                        return Around(
                            isPrevEnd = true,
                            isNextEnd = true
                        )

                    val fromMessageIndex = messages.indexOfFirst { message ->
                        message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") == fromTime
                    }

                    // When no message time matches fromTime, both sides are marked as ended, the
                    // same result as an empty page.
                    if (fromMessageIndex == -1) {
                        LogUtils.w(TAG, "Paging info wrong condition")
                        return Around(
                            isPrevEnd = true,
                            isNextEnd = true
                        )
                    }

                    // Example: 40 messages, limit 20, anchor at index 25. isPrevEnd is 25 < 20,
                    // which is false. prevLeft is 40 - 25 = 15, counting the anchor, so isNextEnd
                    // is 15 < 20, which is true.
                    val prevLeft = messages.size - fromMessageIndex

                    Around(
                        isPrevEnd = fromMessageIndex < limit,
                        isNextEnd = prevLeft < limit
                    )
                }
            }
        }
    }
}
