/*
 * Stores support-line file transfers and pages them per pair of support_line_id and agent_id,
 * newest first, restricted to caller-listed transfer_state values; updateStatus rewrites one
 * transfer's state.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.SupportLineFileTransferRoom

@Dao
abstract class SupportLineFileTransferDao : BaseDao<SupportLineFileTransferRoom>() {
    @Query("SELECT * FROM SupportLineFileTransferRoom WHERE transfer_id = :id")
    abstract fun getByID(id: String): SupportLineFileTransferRoom?

    @Query("SELECT * FROM SupportLineFileTransferRoom WHERE support_line_id = :supportLineID AND agent_id = :agentID AND timestamp < :time AND transfer_state IN (:statuses) ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getFilesBeforeTime(supportLineID: String, agentID: String, time: Long, limit: Int, statuses: List<String>): List<SupportLineFileTransferRoom>

    /**
     * First page with no time bound; both paging queries need the same supportLineID and agentID,
     * so another agent's transfers on the same line never mix in. For example, limit 10 returns
     * the 10 newest matches.
     */
    @Query("SELECT * FROM SupportLineFileTransferRoom WHERE support_line_id = :supportLineID AND agent_id = :agentID AND transfer_state IN (:statuses) ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getLastFiles(supportLineID: String, agentID: String, limit: Int, statuses: List<String>): List<SupportLineFileTransferRoom>

    @Query("DELETE FROM SupportLineFileTransferRoom WHERE transfer_id = :id")
    abstract fun deleteByID(id: String)

    @Query("UPDATE SupportLineFileTransferRoom SET transfer_state = :status WHERE transfer_id = :id")
    abstract fun updateStatus(id: String, status: String)
}
