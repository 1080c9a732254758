/*
 * Implements per-chat local settings on the local cache database. Dismiss times and drafts are
 * written as Room models through their DAOs and read back by chat ID. Draft rows are converted to
 * domain entities on the way out.
 */
package com.fenteno.web.data.repositories.localsettings

import com.fenteno.web.data.database.models.ChatDraftRoom
import com.fenteno.web.data.database.models.LastDismissMessageTimeRoom
import com.fenteno.web.domain.entities.ChatDraftEntity
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.preferences.PreferenceService

class LocalSettingsRepository(
    private val dbService: DatabaseService,
    private val preferenceService: PreferenceService
) : ILocalSettingsRepository {

    override fun writeLastDismissMessageTime(chatID: String, dateTime: String) {
        dbService.localCache.lastDismissMessageTimeDao.insertOrUpdate(
            LastDismissMessageTimeRoom(
                chatID,
                dateTime
            )
        )
    }

    override fun getLastDismissMessageTime(chatID: String): String? {
        // Returns null when no row exists for the chat; only the dateTime string is exposed to
        // callers.
        return dbService.localCache.lastDismissMessageTimeDao.get(chatID)?.dateTime
    }

    override fun getDraft(chatID: String): ChatDraftEntity? {
        val room = dbService.localCache.chatDraftDao.get(chatID)
        // A missing row yields null rather than an empty draft, so callers can tell "no draft"
        // apart from a draft with empty text.
        return if (room != null) ChatDraftEntity(room) else null
    }

    override fun saveDraft(chatID: String, text: String, repliedMessageID: String?, editedMessageID: String?) {
        dbService.localCache.chatDraftDao.insertOrUpdate(
            ChatDraftRoom(
                chatID,
                text,
                repliedMessageID,
                editedMessageID
            )
        )
    }

    override fun deleteDraft(chatID: String) {
        dbService.localCache.chatDraftDao.delete(chatID)
    }
}
