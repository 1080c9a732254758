/*
 * Rebuilds a ticket message from its stored copy through messageFabric.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.messages.BaseMessageModel

/**
 * The !! throws if the interactor returns null for that ID.
 */
suspend fun ChatReceivedSupportLinePresenter.newTicketMessage(ticketMessage: BaseMessageModel) =
    messageFabric.create(
        interactor.getMessageByID(ticketMessage.messageID)!!,
        initialModel.chatContactType,
        failedFileDownloads
    )
