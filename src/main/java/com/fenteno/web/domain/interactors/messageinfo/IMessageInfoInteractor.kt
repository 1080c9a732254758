package com.fenteno.web.domain.interactors.messageinfo

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.domain.entities.CommentEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType

/**Интерактор фрагмента отображения информации о сообщении и комментариев к нему*/
interface IMessageInfoInteractor {

    /**Метод предоставления сообщения*/
    suspend fun getMessage(messageID:String,contactType: ChatContactType) : MessageEntity

    /**Метод предоставления списка комментариев для сообщения*/
    suspend fun getCommentsForMessage(messageID: String):List<CommentEntity>

    /**Метод предоставления ID текущего пользователя*/
    suspend fun getCurrentUserID():String

    /**Метод отправки комментария для сообщения*/
    suspend fun sendComment(subscriptionID:String, messageID: String, messageType: ChatMessageType,contactType: ChatContactType, message:String)

    /**Метод отправки отредактированного комментария для сообщения*/
    suspend fun sendEditedComment(subscriptionID:String, messageID: String, messageType: ChatMessageType,contactType: ChatContactType, message:String, commentID:String)

    /**Метод предоставления комментария*/
    suspend fun getComment(commentID: String):CommentEntity
}
