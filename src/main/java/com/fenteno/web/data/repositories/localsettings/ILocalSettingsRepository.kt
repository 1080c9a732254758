/*
 * Declares per-chat local storage keyed by chat ID: the last dismiss-message time and a text draft
 * with optional replied or edited message IDs.
 */
package com.fenteno.web.data.repositories.localsettings

import com.fenteno.web.domain.entities.ChatDraftEntity

interface ILocalSettingsRepository {

    fun writeLastDismissMessageTime(chatID: String, dateTime: String)

    fun getLastDismissMessageTime(chatID: String): String?

    fun getDraft(chatID: String): ChatDraftEntity?

    fun saveDraft(chatID: String, text: String, repliedMessageID: String?, editedMessageID: String?)

    fun deleteDraft(chatID: String)
}
