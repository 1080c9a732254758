/*
 * Stores one-to-one messages by message_id, grouped by subscription_id, and serves paging,
 * delivery-state and read-state queries. History pages backward newest first through getBeforeTime
 * and forward oldest first through the getAfterTime overloads, so pages from the two directions
 * arrive in opposite orders. Rows in the 'Progress' state are listed and later moved on with
 * updateStatus.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.P2PMessageRoom

@Dao
abstract class P2PMessageDao : BaseDao<P2PMessageRoom>() {
    /**
     * Strict less-than on time, e.g. time 1000 with limit 30 returns up to 30 messages stamped 999
     * or earlier, newest first.
     */
    @Query("SELECT * FROM P2PMessageRoom WHERE subscription_id = :subscriptionID AND timestamp < :time ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getBeforeTime(subscriptionID: String, time: Long, limit: Int): List<P2PMessageRoom>

    @Query("SELECT * FROM P2PMessageRoom WHERE subscription_id = :subscriptionID AND timestamp > :time ORDER BY timestamp ASC")
    abstract fun getAfterTime(subscriptionID: String, time: Long): List<P2PMessageRoom>

    @Query("SELECT * FROM P2PMessageRoom WHERE subscription_id = :subscriptionID AND timestamp > :time ORDER BY timestamp ASC LIMIT :limit")
    abstract fun getAfterTime(subscriptionID: String, time: Long, limit: Int): List<P2PMessageRoom>

    @Query("DELETE FROM P2PMessageRoom WHERE message_id = :id")
    abstract fun deleteByID(id: String)

    @Query("SELECT * FROM P2PMessageRoom WHERE subscription_id = :subscriptionID AND message_state = 'Progress'")
    abstract fun getInProgress(subscriptionID: String, limit: Int): List<P2PMessageRoom>

    @Query("SELECT * FROM P2PMessageRoom WHERE message_state = 'Progress' ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getInProgress(limit: Int): List<P2PMessageRoom>

    @Query("UPDATE P2PMessageRoom SET message_state = :status WHERE message_id = :id")
    abstract fun updateStatus(id: String, status: String)

    /**
     * Clears show_status on incoming messages regardless of time but on outgoing ones only if they
     * are older than time, and the messageID row is always left untouched; only rows with
     * show_status 1 change.
     */
    @Query("UPDATE P2PMessageRoom SET show_status = 0 WHERE subscription_id = :subscriptionID AND show_status = 1 AND ((operation = 'Incoming' OR operation = 'IncomingAnswer') OR ((operation = 'Outgoing' OR operation = 'OutgoingAnswer') AND timestamp < :time)) AND message_id != :messageID")
    abstract fun setToRead(subscriptionID: String, time: Long, messageID: String)

    @Query("SELECT * FROM P2PMessageRoom WHERE message_id = :id LIMIT 1")
    abstract fun getByID(id: String): P2PMessageRoom?

    @Query("SELECT * FROM P2PMessageRoom WHERE message_id IN (:ids)")
    abstract fun getByIDs(ids: Collection<String>): List<P2PMessageRoom>

    @Query("SELECT * FROM P2PMessageRoom WHERE subscription_id = :subscriptionID AND operation IN ('Incoming', 'Outgoing') ORDER BY timestamp DESC LIMIT 1")
    abstract fun getLast(subscriptionID: String): P2PMessageRoom?

    @Query("SELECT * FROM P2PMessageRoom WHERE subscription_id = :subscriptionID AND operation IN ('Incoming', 'Outgoing') ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getLastWithLimit(subscriptionID: String, limit: Int): List<P2PMessageRoom>

    /**
     * Returns true when a row with this message_id exists, without loading the row.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM P2PMessageRoom WHERE message_id = :id)")
    abstract fun exists(id: String): Boolean

    /**
     * Spans all subscriptions, newest first, capped at 1000 rows and ignoring answer operations.
     */
    @Query("SELECT * FROM P2PMessageRoom WHERE operation IN ('Incoming', 'Outgoing') ORDER BY timestamp DESC LIMIT 1000")
    abstract fun getLastMessages(): List<P2PMessageRoom>
}
