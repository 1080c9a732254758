/*
 * Provides notification bookkeeping from several repositories and a preference store. Last-notify
 * times live in preferences under a fixed prefix plus the chat ID, so each chat has its own slot.
 * The time to show merges two sources: the read mark from the message repository that matches the
 * chat's type, and a dismiss-time string held in local settings. Current-user lookups pass
 * straight to the current-user repository.
 */
package com.fenteno.web.domain.interactors.notifications

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.IChatEntity
import com.fenteno.web.domain.entities.IP2PChatEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.services.preferences.PreferenceService
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime

class NotificationsInteractor(
    private val currentUserRepository: ICurrentUserRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val conferenceMessagesRepository: IConferenceMessageRepository,
    private val supportLineMessagesRepository: ISupportLineMessageRepository,
    private val localSettingsRepository: ILocalSettingsRepository,
    private val preferenceService: PreferenceService
) : INotificationsInteractor {

    override suspend fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override fun saveLastNotifyTime(chatID: String, time: Long) {
        // The key is the prefix plus chatID with no separator, so chat "42" is stored under
        // key_last_notify_time42; a later save for the same chat overwrites it.
        preferenceService.edit().putLong("key_last_notify_time" + chatID, time).apply()
    }

    override fun getLastNotifyTime(chatID: String): Long {
        // A chat that was never saved reads as 0L rather than null.
        return preferenceService.getPref()
            .getLong("key_last_notify_time" + chatID, 0L)
    }

    // Returns the later of the read mark time and the last dismissed message time
    override fun getLastMessageTimeToShow(chatEntity: IChatEntity): DateTime? {
        // Branches are tested top to bottom, so an entity matching several types takes the first
        // match; types not listed yield no read mark.
        val readMarkMessageTime = when (chatEntity) {
            is IP2PChatEntity -> {
                p2pMessagesRepository.getReadMark(chatEntity.chatObjectID)?.messageTime
            }
            is ConferenceEntity -> {
                conferenceMessagesRepository.getReadMark(chatEntity.chatObjectID)?.messageTime
            }
            is ClientUserEntity -> {
                supportLineMessagesRepository.getReadMark(chatEntity.chatObjectID)?.messageTime
            }
            is ReceivedSupportLineEntity -> {
                // Received support lines key their read mark by the current user ID, a hyphen and
                // the chat ID, e.g. user "u1" and line "s7" give "u1-s7".
                supportLineMessagesRepository.getReadMark(
                    currentUserRepository.getCurrentUserID() + "-" + chatEntity.chatObjectID
                )?.messageTime
            }
            else -> null
        }
        var maxTime: DateTime? = null

        val dismissMessageTimeString = localSettingsRepository.getLastDismissMessageTime(chatEntity.chatObjectID)
        val dismissMessageTime = if (dismissMessageTimeString != null) {
            toDateTime(dismissMessageTimeString, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        } else null

        if (readMarkMessageTime != null && dismissMessageTime != null) {
            maxTime =
                if (readMarkMessageTime.isAfter(dismissMessageTime)) readMarkMessageTime else dismissMessageTime
        } else if (readMarkMessageTime != null) {
            maxTime = readMarkMessageTime
        } else if (dismissMessageTime != null) {
            maxTime = dismissMessageTime
        }
        return maxTime
    }
}
