package com.fenteno.web.ui.tickets.history.presenters

internal suspend fun TicketHistoryPresenter.handleTicketUpdate(ticketID: String) {
    //Если пришло обновление не для текущего открытого тикета, игнорируем
    if (ticketID != initialModel.chatObjectID) return
    // Chat items must be set up before they are shown and marked read.
    onBackground {
        val messages = loadLastMessages(-1).messages
        setupChatItems(messages)
    }
    showChatItemsWithAnchorToBottom(false)
    markChatAsRead(chatMessagesStorage)
}
