package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IEditableMessage

internal suspend fun <T, M> ChatBasePresenter<T, M>.sendEditedMessage(
    message: IEditableMessage,
    editedMessageText: String
) {

    val originalMessageText = message.originalText

    // Nothing is sent when the text is unchanged. The raw edited value is compared, before
    // getEditedTextToSend transforms it.
    if (editedMessageText != originalMessageText) {
        val messageId = message.messageID
        val editedMessageTextToSend = message.getEditedTextToSend(
            valueAfterEditing = editedMessageText
        )
        provideMessageEdit(
            messageID = messageId,
            newText = editedMessageTextToSend
        )
    }

}
