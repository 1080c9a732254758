package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.fenteno.web.data.database.models.ConferenceRoom

@Dao
abstract class ConferenceDao : BaseDao<ConferenceRoom>() {
    /**
     * Replaces the whole table: conferences missing from list are removed, and an empty list
     * leaves it empty.
     */
    @Transaction
    open fun rewriteAll(list: Collection<ConferenceRoom>) {
        deleteAll()
        insertOrUpdate(list)
    }

    @Query("SELECT * FROM ConferenceRoom ORDER BY name ASC")
    abstract fun getAll(): List<ConferenceRoom>

    @Query("SELECT * FROM ConferenceRoom WHERE subscription_id = :id")
    abstract fun getByID(id: String): ConferenceRoom?

    @Query("SELECT name FROM ConferenceRoom WHERE subscription_id = :id")
    abstract fun getName(id: String): String?

    @Query("DELETE FROM ConferenceRoom")
    abstract fun deleteAll()

    @Query("UPDATE ConferenceRoom SET unread = unread + 1 WHERE subscription_id = :id")
    abstract fun incrementUnreadCounter(id: String)

    @Query("UPDATE ConferenceRoom SET unread = 0 WHERE subscription_id = :id")
    abstract fun resetUnreadCounter(id: String)

    /**
     * Each IN subquery checks one member, so only conferences holding both member keys match;
     * passing the same id twice returns all of that member's conferences.
     */
    @Query("SELECT * FROM ConferenceRoom WHERE subscription_id IN (SELECT conference_id FROM ConferenceMemberRoom WHERE member_key = :firstID) AND subscription_id IN (SELECT conference_id FROM ConferenceMemberRoom WHERE member_key = :secondID)")
    abstract fun getMutualConferences(firstID: String, secondID: String): List<ConferenceRoom>

    /**
     * Either flag alone makes a conference unavailable; getOpened needs both flags at 0.
     */
    @Query("SELECT * FROM ConferenceRoom WHERE closed_on_server = 1 OR deleted_by_member = 1")
    abstract fun getNotAvailable(): List<ConferenceRoom>

    @Query("SELECT * FROM ConferenceRoom WHERE closed_on_server = 0 AND deleted_by_member = 0")
    abstract fun getOpened(): List<ConferenceRoom>

    /**
     * Conferences with notifications off are left out of this unread sum.
     */
    @Query("SELECT SUM(unread) FROM ConferenceRoom WHERE notifications_enabled = 1")
    abstract fun getUnreadConferencesCountWithEnabledNotifications(): Int

    /**
     * Counts conferences, not unread messages, with notifications switched off.
     */
    @Query("SELECT count(*) FROM ConferenceRoom WHERE notifications_enabled = 0")
    abstract fun getConferencesCountWithDisabledNotifications(): Int

    @Query("UPDATE ConferenceRoom SET notifications_enabled = :enabled WHERE subscription_id = :conferenceID")
    abstract fun setConferenceNotificationsEnabled(conferenceID: String, enabled: Boolean)

    @Query("SELECT notifications_enabled FROM ConferenceRoom WHERE subscription_id = :conferenceID")
    abstract fun getConferenceNotificationsEnabled(conferenceID: String): Boolean
}
