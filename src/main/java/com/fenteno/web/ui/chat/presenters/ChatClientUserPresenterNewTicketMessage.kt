package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.messages.BaseMessageModel

// Новая модель сообщения тикета
internal suspend fun ChatClientUserPresenter.newTicketMessage(ticketMessage: BaseMessageModel): BaseMessageModel =
    messageFabric.create(
        interactor.getMessageByID(ticketMessage.messageID)!!,
        initialModel.chatContactType,
        failedFileDownloads
    )
