/*
 * Declares notification helpers: fetching the current user, saving and reading a per-chat
 * last-notify time, and finding a chat's latest already-handled message time.
 */
package com.fenteno.web.domain.interactors.notifications

import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.IChatEntity
import org.joda.time.DateTime

interface INotificationsInteractor {
    suspend fun getCurrentUser() : CurrentUserEntity
    fun saveLastNotifyTime(chatID: String, time: Long)
    fun getLastNotifyTime(chatID: String): Long
    fun getLastMessageTimeToShow(chatEntity: IChatEntity) : DateTime?
}
