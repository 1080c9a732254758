/*
 * Stores file transfers per conference by transfer_id and pages them newest first, filtered to a
 * caller-supplied set of transfer_state values; updateFileStatus changes only the state column of
 * one transfer.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.ConferenceFileTransferRoom

@Dao
abstract class ConferenceFileTransferDao : BaseDao<ConferenceFileTransferRoom>() {
    @Query("SELECT * FROM ConferenceFileTransferRoom WHERE transfer_id = :id")
    abstract fun getByID(id: String): ConferenceFileTransferRoom?

    @Query("SELECT * FROM ConferenceFileTransferRoom WHERE conference_id = :conferenceID AND timestamp < :time AND transfer_state IN (:statuses) ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getFilesBeforeTime(conferenceID: String, time: Long, limit: Int, statuses: List<String>): List<ConferenceFileTransferRoom>

    /**
     * Same as getFilesBeforeTime without the time bound, so it gives the first page, e.g. limit 20
     * returns the 20 newest matching rows; getFilesBeforeTime continues from a timestamp with a
     * strict less-than.
     */
    @Query("SELECT * FROM ConferenceFileTransferRoom WHERE conference_id = :conferenceID AND transfer_state IN (:statuses) ORDER BY timestamp DESC LIMIT :limit")
    abstract fun getLastFiles(conferenceID: String, limit: Int, statuses: List<String>): List<ConferenceFileTransferRoom>

    @Query("DELETE FROM ConferenceFileTransferRoom WHERE transfer_id = :id")
    abstract fun deleteByID(id: String)

    @Query("UPDATE ConferenceFileTransferRoom SET transfer_state = :status WHERE transfer_id = :id")
    abstract fun updateFileStatus(id: String, status: String)
}
