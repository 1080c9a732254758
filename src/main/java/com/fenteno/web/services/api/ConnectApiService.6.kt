package com.fenteno.web.services.api

import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.api.responses.v1.SearchResultResponse
import com.fenteno.web.data.enums.QueryDirection
import com.fenteno.web.domain.entities.enums.SortType

// Calls that load chat histories and search messages for person-to-person, support line and
// conference chats, and calls that load single messages.
class ConnectApiService(private val apiService: ApiService) {

    suspend fun getP2PChatHistory(
        userId: String,
        targetUserId: String,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponse> {
        // The API object is fetched from apiService on every call instead of being kept in a
        // field, so each request uses whatever getApi returns at that moment.
        val api = apiService.getApi()
        // The direction enum is sent as its value, and a null limit is passed on unchanged rather
        // than replaced by a default here.
        return api.getP2PChatHistory(userId, targetUserId, direction.value, limit)
    }

    suspend fun searchP2PChatMessages(
        userId: String,
        targetUserId: String,
        sortType: SortType,
        offset: Int,
        limit: Int
    ): SearchResultResponse {
        val api = apiService.getApi()
        // Search pages by offset and limit, and both are required, unlike the history calls where
        // limit may be null. The sortType is sent as its value.
        return api.searchP2PChatMessages(userId, targetUserId, sortType.value, offset, limit)
    }

    suspend fun getP2PMessage(
        userId: String,
        messageId: String
    ): MessageResponse {
        val api = apiService.getApi()
        return api.getP2PMessage(userId, messageId)
    }

    suspend fun getSupportLineChatHistory(
        userId: String,
        supportLineId: String,
        supportLineChatId: String,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponse> {
        val api = apiService.getApi()
        return api.getSupportLineChatHistory(
            userId,
            supportLineId,
            supportLineChatId,
            direction.value,
            limit
        )
    }

    suspend fun searchSupportLineChatMessages(
        userId: String,
        supportLineId: String,
        supportLineChatId: String,
        sortType: SortType,
        offset: Int,
        limit: Int
    ): SearchResultResponse {
        val api = apiService.getApi()
        return api.searchSupportLineChatMessages(
            userId,
            supportLineId,
            supportLineChatId,
            sortType.value,
            offset,
            limit
        )
    }

    suspend fun getSupportLineMessage(
        userId: String,
        supportLineId: String,
        messageId: String
    ): MessageResponse {
        val api = apiService.getApi()
        // A support line message is addressed by line ID and message ID only. No chat ID is
        // passed.
        return api.getSupportLineMessage(userId, supportLineId, messageId)
    }

    suspend fun getConferenceChatHistory(
        userId: String,
        conferenceId: String,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponse> {
        val api = apiService.getApi()
        // Conference history takes no target user, so the conference ID alone selects the chat.
        return api.getConferenceChatHistory(
            userId,
            conferenceId,
            direction.value,
            limit
        )
    }

    suspend fun searchConferenceChatMessages(
        userId: String,
        conferenceId: String,
        sortType: SortType,
        offset: Int,
        limit: Int
    ): SearchResultResponse {
        val api = apiService.getApi()
        return api.searchConferenceChatMessages(
            userId,
            conferenceId,
            sortType.value,
            offset,
            limit
        )
    }
}
