/*
 * Room DAO for tickets. It reads a ticket by id or through a query the caller builds, and updates
 * single columns. It also reads and resets the per-ticket count in unreadPosts and finds a related
 * order id through the orders table.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.fenteno.web.data.database.models.TicketRoom

@Dao
abstract class TicketDao : BaseDao<TicketRoom>() {

    @Query("SELECT * FROM tickets WHERE id = :id")
    abstract fun get(id: String): TicketRoom?

    @Query("DELETE FROM tickets " +
            "WHERE supportLineID = :supportLineID")
    /**
     * Removes every ticket of the line in one statement. Rows in other tables are only affected if
     * the schema cascades.
     */
    abstract fun removeBySupportLine(supportLineID: String)

    @RawQuery
    abstract fun getTickets(supportSQLiteQuery: SupportSQLiteQuery):
            List<TicketRoom>

    @Query("SELECT count FROM unreadPosts WHERE ticketID = :ticketID")
    abstract fun getTicketUnreadCount(ticketID: String): Int

    @Query("update tickets set hasImportantEvents = :value where id = :ticketID")
    abstract fun setHasImportantEvents(ticketID: String, value: Boolean)

    /**
     * Sets count to 0 without deleting the row. No row is created when none exists for the ticket.
     */
    @Query("UPDATE unreadPosts SET count = 0 WHERE ticketID = :ticketID")
    abstract fun resetUnreadCounter(ticketID: String)

    @Query("update tickets set updateDateTime = :updateDateTime where id = :ticketID")
    abstract fun setUpdateTime(ticketID: String, updateDateTime: Long)

    /**
     * Follows the ticket's orderID to its orderGroupID, then returns the id of the newest
     * RetailSales order in that group, which may be the ticket's own order. Gives null if the
     * ticket has no order or the group has no RetailSales order.
     */
    @Query("""
        select o2.id from tickets t
        join orders o1 on t.orderID = o1.id
        join orders o2 on o1.orderGroupID = o2.orderGroupID
        where t.id = :ticketID
            and o2.transactionName = 'RetailSales'
        order by o2.orderDate desc
        limit 1
        """)
    abstract fun getTransactionID(ticketID: String): String?
}
