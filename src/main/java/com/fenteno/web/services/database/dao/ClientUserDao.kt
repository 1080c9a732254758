package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.ClientUserRoom

@Dao
abstract class ClientUserDao : BaseDao<ClientUserRoom>() {
    /**
     * Replaces the whole table: clients missing from list are removed, and an empty list leaves
     * the table empty.
     */
    open fun rewriteAll(list: Collection<ClientUserRoom>) {
        deleteAll()
        insertOrUpdate(list)
    }

    @Query("SELECT * FROM ClientUserRoom ORDER BY full_name ASC")
    abstract fun getAll(): List<ClientUserRoom>

    @Query("SELECT * FROM ClientUserRoom WHERE technical_support_line_id = :supportLineID ORDER BY full_name ASC")
    abstract fun getAllBySupportLine(supportLineID: String): List<ClientUserRoom>

    @Query("SELECT * FROM ClientUserRoom WHERE is_favorite = 1 ORDER BY full_name ASC")
    abstract fun getAllFavorites(): List<ClientUserRoom>

    @Query("SELECT * FROM ClientUserRoom WHERE subscription_id = :subscriptionID")
    abstract fun getBySubscriptionID(subscriptionID: String): ClientUserRoom?

    @Query("SELECT * FROM ClientUserRoom WHERE technical_support_line_id = :agentID ORDER BY is_favorite DESC, full_name ASC")
    abstract fun getAllWithAppointments(agentID: String): List<ClientUserRoom>

    /**
     * Counts rows with is_favorite = 1 on the given line; the unread column is not read here.
     */
    @Query("SELECT COUNT(*) FROM ClientUserRoom WHERE technical_support_line_id = :agentID AND is_favorite = 1")
    abstract fun getUnreadAppointments(agentID: String): Int

    /**
     * One id per row with no DISTINCT, so duplicates appear only if subscription_id repeats in the
     * table.
     */
    @Query("SELECT subscription_id FROM ClientUserRoom")
    abstract fun getAllUniqueClientsIDs(): List<String>

    @Query("DELETE FROM ClientUserRoom")
    abstract fun deleteAll()

    @Query("DELETE FROM ClientUserRoom WHERE subscription_id = :subscriptionID")
    abstract fun deleteBySubscriptionID(subscriptionID: String)

    @Query("DELETE FROM ClientUserRoom WHERE technical_support_line_id = :supportLineID")
    abstract fun deleteAllBySupportLine(supportLineID: String)

    @Query("SELECT SUM(unread) FROM ClientUserRoom")
    abstract fun getUnreadClientsCounter(): Int

    /**
     * Limited to one support line; getUnreadClientsCounter sums over all lines.
     */
    @Query("SELECT SUM(unread) FROM ClientUserRoom WHERE technical_support_line_id = :supportLineID")
    abstract fun getUnreadClientsOnLineCounter(supportLineID: String): Int

    /**
     * Increments in one statement, so concurrent calls do not lose counts; an unknown id has no
     * effect.
     */
    @Query("UPDATE ClientUserRoom SET unread = unread + 1 WHERE subscription_id = :id")
    abstract fun incrementUnreadCounter(id: String)

    @Query("UPDATE ClientUserRoom SET unread = 0 WHERE subscription_id = :id")
    abstract fun resetUnreadCounter(id: String)

    /**
     * Filters on agent_id, unlike the other deletes, which use subscription_id or
     * technical_support_line_id.
     */
    @Query("DELETE FROM ClientUserRoom WHERE agent_id = :agentID")
    abstract fun deleteByAgentID(agentID: String)
}
