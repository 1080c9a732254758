/*
 * Builds a filter that keeps text messages written by the chat's owner user.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.ClientUserChatModel
import com.fenteno.web.ui.chat.models.messages.TextMessageModel

/**
 * The owner id is read from chatModel on each call, not copied when the filter is built.
 */
private fun ownerMessageFilter(chatModel: ClientUserChatModel) =
    { model: TextMessageModel -> model.author.id == chatModel.ownerUserID }
