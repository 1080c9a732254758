package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.SubscribeOnLineRoom
import com.fenteno.web.data.database.models.SupportLineRoom

@Dao
abstract class SupportLineDao : BaseDao<SupportLineRoom>() {
    /**
     * Clears provided and received lines alike, so list must hold every type to be kept.
     */
    open fun rewriteAll(list: Collection<SupportLineRoom>) {
        deleteAll()
        insertOrUpdate(list)
    }

    @Query("SELECT * FROM SupportLineRoom WHERE type = :type ORDER BY name ASC")
    abstract fun getAll(type: Int): List<SupportLineRoom>

    /**
     * The type constant is inlined into the SQL at compile time from SubscribeOnLineRoom.
     */
    @Query("SELECT * FROM SupportLineRoom WHERE subscription_id = :id AND type = ${SubscribeOnLineRoom.TYPE_PROVIDED}")
    abstract fun getProvided(id: String): SupportLineRoom?

    @Query("SELECT * FROM SupportLineRoom WHERE subscription_id = :id AND type = ${SubscribeOnLineRoom.TYPE_RECEIVED}")
    abstract fun getReceived(id: String): SupportLineRoom?

    @Query("SELECT * FROM SupportLineRoom WHERE subscription_id = :id")
    abstract fun getByID(id: String): SupportLineRoom?

    @Query("SELECT * FROM SupportLineRoom WHERE public_id = :publicID")
    abstract fun getReceivedByPublicID(publicID: String): SupportLineRoom?

    @Query("DELETE FROM SupportLineRoom")
    abstract fun deleteAll()

    /**
     * Returns the number of rows deleted, 0 for an unknown id.
     */
    @Query("DELETE FROM SupportLineRoom WHERE subscription_id = :id")
    abstract fun deleteByID(id: String): Int

    @Query("SELECT SUM(unread) FROM SupportLineRoom")
    abstract fun getUnreadLinesCounter(): Int

    /**
     * The outer SELECT wraps a scalar subquery; only received lines with active treatments are
     * summed.
     */
    @Query("SELECT (SELECT SUM(unread) FROM SupportLineRoom WHERE type = ${SubscribeOnLineRoom.TYPE_RECEIVED} AND has_active_treatments = 1)")
    abstract fun getUnreadReceivedLinesWithTreatments(): Int

    @Query("UPDATE SupportLineRoom SET unread = unread + 1 WHERE subscription_id = :id")
    abstract fun incrementUnreadCounter(id: String)

    @Query("UPDATE SupportLineRoom SET unread = 0 WHERE subscription_id = :id")
    abstract fun resetUnreadCounter(id: String)

    @Query("SELECT * FROM SupportLineRoom WHERE has_active_treatments = 1 AND type = ${SubscribeOnLineRoom.TYPE_RECEIVED} ORDER BY name ASC")
    abstract fun getReceivedWithTreatments(): List<SupportLineRoom>

    /**
     * Counts only provided lines that are available.
     */
    @Query("SELECT count(*) FROM SupportLineRoom WHERE is_available = 1 AND type = ${SubscribeOnLineRoom.TYPE_PROVIDED}")
    abstract fun getProvidedSupportLinesCount(): Int

    /**
     * Own company lines of kind1 match when Validated or Confirmed. Otherwise they match only if
     * anyKinds is true and agentID is a colleague id, and then either the status is null, or type
     * is kind2 or kind3 and agentID is a target user on a subscription with invisible_in_feed = 0
     * and is_show = 1.
     */
    @Query("SELECT * FROM SupportLineRoom WHERE type = :kind1 AND is_company = 1 AND is_mine = 1 AND (subscription_status = 'Validated' OR subscription_status = 'Confirmed' OR ((:anyKinds AND :agentID IN (SELECT id FROM ColleagueRoom)) AND (subscription_status IS NULL OR (type = :kind2 OR type = :kind3) AND (:agentID IN(SELECT target_user_id FROM SubscribeOnLineRoom AS s_line LEFT OUTER JOIN Settings AS sett ON s_line.technical_support_line_id = sett.technical_support_line_id WHERE invisible_in_feed = 0 AND is_show = 1) AND EXISTS(SELECT * FROM SubscribeOnLineRoom AS s_line LEFT OUTER JOIN Settings AS sett ON s_line.technical_support_line_id = sett.technical_support_line_id WHERE invisible_in_feed = 0 AND is_show = 1))))) ORDER BY name ASC")
    abstract fun getActiveSupportLinesExistAnyKinds(kind1: Int, kind2: Int, kind3: Int, agentID: String, anyKinds: Boolean): List<SupportLineRoom>
}
