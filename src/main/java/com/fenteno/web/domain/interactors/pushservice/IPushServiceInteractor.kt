package com.fenteno.web.domain.interactors.pushservice

import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.new_arch.enums.AppType
import com.fenteno.web.services.notifications.data.PushType

/**
 * Sends push tokens and push or info message events to the server. The two suspend calls must run
 * inside a coroutine; handleInfoMessage is a plain call.
 */
interface IPushServiceInteractor {

    /** Отправить на сервер новый Push-токен пользователя */
    suspend fun updateToken(token: String, appType: AppType, pushServiceType: PushServiceType)

    /**
     * Отправка события Push-сообщения на сервер
     * @param pushType тип push-сообщения
     */
    suspend fun handlePushMessage(pushType: PushType, data: Map<String, String>)

    /**
     * Отправка события информационного сообщения на сервер
     * @param title заголовок сообщения
     * @param msg текст сообщения
     * @param imageUrl картинка сообщения
     * @param channelName канал уведомления
     */
    fun handleInfoMessage(title: String?, msg: String?, imageUrl: String?, channelName: String?)
}
