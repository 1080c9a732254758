/*
 * Stores one-to-one file transfers per subscription_id and pages them newest first, limited to the
 * transfer_state values the caller lists; updateStatus changes only the state of one transfer.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.P2PFileTransferRoom

@Dao
abstract class P2PFileTransferDao : BaseDao<P2PFileTransferRoom>() {
    @Query("SELECT * FROM P2PFileTransferRoom WHERE transfer_id = :id")
    abstract fun getByID(id: String): P2PFileTransferRoom?

    @Query("SELECT * FROM P2PFileTransferRoom WHERE subscription_id = :subscriptionID AND timestamp < :time AND transfer_state IN (:statuses) ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getFilesBeforeTime(subscriptionID: String, time: Long, limit: Int, statuses: List<String>): List<P2PFileTransferRoom>

    /**
     * First page with no time bound, e.g. limit 20 returns the 20 newest matching transfers;
     * getFilesBeforeTime continues from a timestamp using a strict less-than.
     */
    @Query("SELECT * FROM P2PFileTransferRoom WHERE subscription_id = :subscriptionID AND transfer_state IN (:statuses) ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getLastFiles(subscriptionID: String, limit: Int, statuses: List<String>): List<P2PFileTransferRoom>

    @Query("DELETE FROM P2PFileTransferRoom WHERE transfer_id = :id")
    abstract fun deleteByID(id: String)

    @Query("UPDATE P2PFileTransferRoom SET transfer_state = :status WHERE transfer_id = :id")
    abstract fun updateStatus(id: String, status: String)
}
