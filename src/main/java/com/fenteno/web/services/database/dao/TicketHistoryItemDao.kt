/*
 * Room DAO for ticketHistoryItems that looks up items by id, by a set of ids or by ticket. It
 * finds items whose status is neither Accepted nor None and updates status, never overwriting
 * Accepted.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TicketHistoryItemRoom

@Dao
abstract class TicketHistoryItemDao : BaseDao<TicketHistoryItemRoom>() {

    @Query(QUERY_GET_BY_ID)
    abstract fun getByID(id: String): TicketHistoryItemRoom?

    @Query(QUERY_GET_INTERSECTED)
    abstract fun getByIDs(guids: Collection<String>): List<TicketHistoryItemRoom>

    @Query(QUERY_GET_FOR_TICKET)
    abstract fun getForTicket(ticketID: String): List<TicketHistoryItemRoom>

    @Query(QUERY_GET_IN_PROGRESS)
    abstract fun getMessagesInProgress(): List<TicketHistoryItemRoom>

    @Query(QUERY_UPDATE_STATUS)
    abstract fun updateStatus(id: String, status: String)

    companion object {

        const val QUERY_GET_BY_ID = "SELECT * FROM ticketHistoryItems " +
                "WHERE id = :id"

        const val QUERY_GET_FOR_TICKET = "SELECT * FROM ticketHistoryItems " +
                "WHERE ticketID = :ticketID"

        // Room expands guids into the IN list. An empty collection gives an empty result.
        const val QUERY_GET_INTERSECTED = "SELECT * FROM ticketHistoryItems " +
                "WHERE id IN (:guids)"

        // Every status other than Accepted and None counts as in progress. The double-quoted
        // values act as string literals because SQLite falls back to that when no column has those
        // names.
        const val QUERY_GET_IN_PROGRESS =
                "SELECT * FROM ticketHistoryItems " +
                        "WHERE status NOT IN (\"Accepted\", \"None\")"

        // The guard means Accepted is final: updating an Accepted item changes no rows.
        const val QUERY_UPDATE_STATUS = "UPDATE ticketHistoryItems " +
                "SET status = :status " +
                "WHERE id = :id AND status != 'Accepted'"
    }
}
