/*
 * Room DAO that reads the additional field values stored for one ticket, with writes inherited
 * from BaseDao. A ticket without values gives an empty list.
 */
package com.fenteno.web.services.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.fenteno.web.data.database.models.TicketAdditionalFieldValueRoom

@Dao
abstract class TicketAdditionalFieldValueDao : BaseDao<TicketAdditionalFieldValueRoom>() {

    @Query("select * from ticketAdditionalFieldValues where ticketID = :ticketID")
    abstract fun getByTicketID(ticketID: String): List<TicketAdditionalFieldValueRoom>
}
