package com.fenteno.web.ui.tickets.history.presenters

internal suspend fun TicketHistoryPresenter.handleTicketSubscriptionChanged(ticketID: String) {
    //Если пришло обновление не для текущего открытого тикета, игнорируем
    if (ticketID != initialModel.chatObjectID) return
    // The field is replaced before awaiting, so other readers see the new deferred.
    chatViewModel = createChatViewModelAsync()
    val chatViewModel = chatViewModel.await()
    setToolbar(chatViewModel)
}
