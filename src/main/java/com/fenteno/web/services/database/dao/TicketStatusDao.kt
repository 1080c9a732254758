/*
 * Room DAO for ticketStatuses that reads a status by id, or lists undeleted statuses by id set or
 * by owner, sorted by sequenceNumber.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TicketStatusRoom

@Dao
abstract class TicketStatusDao : BaseDao<TicketStatusRoom>() {

    @Query("SELECT * FROM ticketStatuses WHERE id = :id")
    abstract fun get(id: String): TicketStatusRoom?

    @Query("SELECT * FROM ticketStatuses " +
            "WHERE id IN (:ids) " +
            "AND deleted = 0 " +
            "ORDER BY sequenceNumber")
    /**
     * Skips deleted statuses, so the result can be shorter than ids, while the single-id get
     * returns them. Sorting by sequenceNumber ignores the order of ids.
     */
    abstract fun get(ids: Collection<String>): List<TicketStatusRoom>

    @Query("SELECT * FROM ticketStatuses " +
            "WHERE supportLineOwnerID = :ownerID AND isTransactionDependent = :isTransactionDependent " +
            "AND deleted = 0 " +
            "ORDER BY sequenceNumber")
    /**
     * isTransactionDependent must match exactly, so each call returns one of the two groups.
     */
    abstract fun getByOwnerID(ownerID: String, isTransactionDependent: Boolean): List<TicketStatusRoom>
}
