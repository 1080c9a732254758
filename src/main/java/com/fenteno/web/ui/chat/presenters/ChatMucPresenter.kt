package com.fenteno.web.ui.chat.presenters

import android.content.Context
import android.content.Intent

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
* Абстрактный класс для чат-контроллеров,
* которые используют групповой или мультичат (MUC).
*
* В локальном режиме выполняет вход в комнату при первом подключении
* и при установлении соединения.
* */

abstract class ChatMucPresenter<T : ChatBaseView, M : BaseChatModel>(initialModel: ChatInitialModel) : ChatBasePresenter<T, M>(initialModel) {

    override fun handleIncomingEvent(context: Context, intent: Intent) {
        super.handleIncomingEvent(context, intent)

        when (intent.action) {
            "xmpp.action.message.agent.update" -> {
                // An update without an agent id is ignored.
                val agentID = intent.getStringExtra("key_agent_id") ?: return
                updateMessagesFrom(agentID)
            }
        }
    }

    /**
     * Вызывается из handleIncomingEvent при получении обновления участника чата.
     * */
    protected fun updateMessagesFrom(id : String) {
        //Собираем все сообщения, отправленные этим участником
        val messages = chatMessagesStorage
            .getSortedMessages()
            .asSequence()
            .filter { it.author.id == id }
            .map { it.messageID }
            .toSet()

        //Если они есть
        if (messages.isNotEmpty()) {
            //Соответственно, перерисовываем его сообщения
            eventUpdateMessages(messages)
        }
    }

    /**
     * Runs on every established connection, so the room is joined again after each reconnect.
     */
    override fun onConnectionEstablished() = joinToRoomAsync()

    /**
     * Joins only in local mode, on bgDispatcher. Failures go to handleError, so a failed join does
     * not propagate out of the coroutine.
     */
    private fun joinToRoomAsync() = launch {
        try {
            if (isLocal) {
                withContext(bgDispatcher) {
                    provideJoinToRoom()
                }
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    internal abstract suspend fun provideJoinToRoom()

    /**
     * Errors from the override are passed to handleError.
     */
    fun handleAvatarClick(messageID: String): Job = launch {
        try {
            invokeHandleAvatarClick(messageID)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    protected open suspend fun invokeHandleAvatarClick(messageID: String) {
        //NOP - by default
    }

    /**
     * The room join is launched before the base first-attach work runs and does not wait for it to
     * finish.
     */
    override suspend fun firstAttach() {
        joinToRoomAsync()
        super.firstAttach()
    }

}
