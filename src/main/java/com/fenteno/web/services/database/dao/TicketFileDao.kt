/*
 * Room DAO for ticketFiles that fetches one file by id, lists a ticket's files oldest first by
 * creationDateTime with name breaking ties, or deletes all of a ticket's files.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TicketFileRoom

@Dao
abstract class TicketFileDao : BaseDao<TicketFileRoom>() {

    @Query("select * from ticketFiles where id = :id")
    abstract fun getFile(id: String): TicketFileRoom?

    @Query("select * from ticketFiles where ticketID = :ticketID order by creationDateTime, name")
    abstract fun getFilesByTicketID(ticketID: String): List<TicketFileRoom>

    @Query("delete from ticketFiles where ticketID = :ticketID")
    abstract fun deleteTicketFiles(ticketID: String)
}
