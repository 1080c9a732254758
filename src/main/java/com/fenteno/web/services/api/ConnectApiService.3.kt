package com.fenteno.web.services.api

import com.fenteno.web.data.api.requests.v1.MarkConferenceChatAsReadRequest
import com.fenteno.web.data.api.requests.v1.MarkP2PChatAsReadRequest
import com.fenteno.web.data.api.requests.v1.MarkSupportLineChatAsReadRequest
import com.fenteno.web.data.api.requests.v1.MarkTicketAsReadRequest
import com.fenteno.web.data.api.requests.v1.SendConferenceTextMessageRequest
import com.fenteno.web.data.api.requests.v1.SendP2PTextMessageRequest
import com.fenteno.web.data.api.requests.v1.SendSupportLineTextMessageRequest
import com.fenteno.web.data.api.requests.v1.SendTicketTextMessageRequest

/**
 * Each method fetches the API through getApi() at call time rather than holding one instance, so
 * it uses whatever instance ApiService returns then. Nothing here catches exceptions, so network
 * or server errors reach the caller, and any response body is discarded.
 */
class ConnectApiService(
    private val apiService: ApiService
) {

    suspend fun sendP2PTextMessage(senderId: String, receiverId: String, text: String) {
        apiService.getApi().sendP2PTextMessage(
            SendP2PTextMessageRequest(senderId, receiverId, text)
        )
    }

    suspend fun sendConferenceTextMessage(senderId: String, conferenceId: String, text: String) {
        apiService.getApi().sendConferenceTextMessage(
            SendConferenceTextMessageRequest(senderId, conferenceId, text)
        )
    }

    suspend fun sendSupportLineTextMessage(senderId: String, receiverId: String, agentId: String, text: String) {
        apiService.getApi().sendSupportLineTextMessage(
            SendSupportLineTextMessageRequest(senderId, receiverId, agentId, text)
        )
    }

    /**
     * Unlike the other send methods, this one carries no message text; the request is built from
     * the three identifiers alone.
     */
    suspend fun sendTicketTextMessage(senderId: String, userId: String, ticketId: String) {
        apiService.getApi().sendTicketTextMessage(
            SendTicketTextMessageRequest(userId, senderId, ticketId)
        )
    }

    suspend fun markP2PChatAsRead(senderId: String, receiverId: String) {
        apiService.getApi().markP2PChatAsRead(
            MarkP2PChatAsReadRequest(senderId, receiverId)
        )
    }

    suspend fun markConferenceChatAsRead(userId: String, conferenceId: String) {
        apiService.getApi().markConferenceChatAsRead(
            MarkConferenceChatAsReadRequest(userId, conferenceId)
        )
    }

    suspend fun markSupportLineAsRead(userId: String, agentId: String, receiverId: String) {
        apiService.getApi().markSupportLineChatAsRead(
            MarkSupportLineChatAsReadRequest(userId, agentId, receiverId)
        )
    }

    suspend fun markTicketAsRead(userId: String, ticketId: String) {
        apiService.getApi().markTicketAsRead(
            MarkTicketAsReadRequest(userId, ticketId)
        )
    }

    /**
     * Only calls the server; no local session state is cleared here.
     */
    suspend fun logout() {
        apiService.getApi().logout()
    }
}
