/*
 * Holds what the info screen shows for one message: title, parameter rows, whether comments exist,
 * and type.
 */
package com.fenteno.web.ui.messageinfo.models

import com.fenteno.web.domain.new_arch.enums.ChatMessageType

class MessageInfoModel(
    val id: String,
    val title: String,
    val parameters: List<IMessageInfoParameter>,
    val hasComments: Boolean,
    val messageType: ChatMessageType
)
