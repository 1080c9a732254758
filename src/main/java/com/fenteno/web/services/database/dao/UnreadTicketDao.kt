package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.fenteno.web.data.database.models.UnreadTicketRoom

@Dao
abstract class UnreadTicketDao : BaseDao<UnreadTicketRoom>() {

    /**
     * Counts rows in unreadTickets, one per ticket row stored.
     */
    @Query("select count(*) from unreadTickets")
    abstract fun getUnreadTicketsCount(): Int

    @Query("delete from unreadTickets where ticketID = :ticketID")
    abstract fun removeUnreadTicket(ticketID: String)

    @Query("delete from unreadTickets")
    abstract fun deleteAll()

    /**
     * Rows with a null status are not counted, and neither are Finished tickets.
     */
    @Query("select count(*) from unreadTickets where isCurrentUserTicket = 1 and status is not null and status != 'Finished'")
    abstract fun getUnreadCurrentUserActiveTicketsCount(): Int

    /**
     * Clears the whole table before inserting, so tickets missing from the list are no longer
     * counted.
     */
    @Transaction
    open fun rewriteAll(tickets: Collection<UnreadTicketRoom>) {

        deleteAll()
        insertOrUpdate(tickets)
    }
}
